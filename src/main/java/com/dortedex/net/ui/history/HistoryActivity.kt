/*
 * Shows a tabbed history screen: onCreate builds two HistoryData entries and hands them to a
 * FragmentStatePagerAdapter that creates one HistoryFragment per entry, keyed by its type string.
 * The pager is then linked to the tab layout so each tab shows that entry's page name.
 */
package com.dortedex.net.ui.history

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import com.dortedex.net.R
import com.dortedex.net.ui.BaseActivity
import com.dortedex.net.utils.GaUtils

import kotlinx.android.synthetic.main.activity_history.*

class HistoryActivity : BaseActivity() {
    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on first creation, so returning to this screen reports it
        // to GaUtils again.
        GaUtils.setScreen(this,"HISTORY")
    }

    companion object {
        fun show(source: Activity) {
            Intent(source, HistoryActivity::class.java).run {
                source.startActivity(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)
        setToolbar("HISTORY",true){finish()}
        // _adapter is lateinit, so nothing may read it before this assignment.
        _adapter = HistoryPagerAdapter(this, populate(), supportFragmentManager)
        vHistoryPager.adapter = _adapter
        // setupWithViewPager takes the tab titles from getPageTitle, so the adapter has to be set
        // on the pager first.
        vHistoryTab.setupWithViewPager(vHistoryPager)
    }

    // List order is tab order, so "usage" is the first tab and "reload" the second.
    private fun populate():List<HistoryData>{
        return mutableListOf<HistoryData>().apply {
            add(HistoryData("Pemakaian","usage"))
            add(HistoryData("Transaksi","reload"))
        }
    }

    lateinit var _adapter :HistoryPagerAdapter

    class HistoryPagerAdapter(val context: Context, val items: List<HistoryData>,fm: FragmentManager):FragmentStatePagerAdapter(fm){
        override fun getItem(position: Int): Fragment {
            // The pager may destroy and later recreate pages, so a fresh fragment is built each
            // time, carrying only the type string.
            return HistoryFragment.getInstance(items[position].type)
        }

        override fun getCount(): Int = items.size

        override fun getPageTitle(position: Int): CharSequence? {
            return items[position].pagename
        }

    }

    class HistoryData(val pagename: String, val type: String)
}
