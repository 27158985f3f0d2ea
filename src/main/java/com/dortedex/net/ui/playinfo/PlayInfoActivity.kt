/*
 * Shows a three-tab pager of play information for one Type chosen by the caller. show puts the
 * Type into the launching Intent, onCreate reads it back and hands it to PlayInfoAdapter, and the
 * adapter passes it to each tab fragment's factory. onResume reports the screen name with the type
 * appended.
 */
package com.dortedex.net.ui.playinfo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.dortedex.net.R
import com.dortedex.net.ui.BaseActivity
import com.dortedex.net.utils.GaUtils
import kotlinx.android.synthetic.main.activity_playinfo.*

class PlayInfoActivity : BaseActivity() {
    private lateinit var type: Type

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_playinfo)
        // The non-null cast throws if the extra is absent, so this screen should be started
        // through show.
        type = intent.getSerializableExtra("type") as Type
        setToolbar("INFORMASI", true) {
            finish()
        }

        // The tab layout is linked after the adapter is set, so the tab labels come from
        // getPageTitle.
        vPagerGiga.adapter = PlayInfoAdapter(this, type, supportFragmentManager)
        vInfoTab.setupWithViewPager(vPagerGiga)
    }

    override fun onResume() {
        super.onResume()
        // The template uses the enum name, so STAMP reports "INFORMASI STAMP".
        GaUtils.setScreen(this, "INFORMASI $type")
    }

    enum class Type {
        GIGAHUNT,
        STAMP,
        POINTPLUS
    }

    companion object {
        fun show(source: Activity, type: Type) {
            source.startActivity(Intent(source, PlayInfoActivity::class.java).apply {
                putExtra("type", type)
            })
        }
    }

    private class PlayInfoAdapter(val activity: Activity,
                                  val type: Type,
                                  val fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {
                0 -> "Cara Main"
                1 -> "Syarat Ketentuan"
                2 -> "FAQ"
                else -> ""
            }
        }

        /**
         * Positions must stay in the same order as getPageTitle, so that tab 1 is labelled and
         * filled as terms.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> HowToPlayFragment.createInstance(type)
                1 -> TAndCFragment.createInstance(type)
                2 -> FAQFragment.createInstance(type)
                else -> HowToPlayFragment()
            }
        }

        /**
         * This count must match the branches in getPageTitle and getItem.
         */
        override fun getCount(): Int {
            return 3
        }

    }
}
