/*
 * Shows the buy-package screen, with one tab per menu group. On activity creation it asks the
 * activity-scoped MainViewModel to fetch the menu, then observes two LiveData streams. The data
 * stream takes the first stored ResponseMenu and turns its group-distinct entries into ViewPager
 * tabs. The progress stream toggles the progress bar, shows a dialog on failure, and schedules a
 * delayed refetch when sync completes but nothing is stored. _mvm is lateinit and set in
 * onCreateView, so it must be assigned before initViewModel or onResume touch it.
 */
package com.dortedex.net.ui.main

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dortedex.net.R
import com.dortedex.net.api.response.menubuypackage.MenuModel
import com.dortedex.net.api.response.menubuypackage.ResponseMenu
import com.dortedex.net.dto.Progress
import com.dortedex.net.dto.SyncProgressDto
import com.dortedex.net.ui.dialog.AppDialog
import com.dortedex.net.utils.GaUtils
import com.dortedex.net.viewmodel.MainViewModel
import com.vicpin.krealmextensions.queryFirst

import io.realm.RealmResults

import kotlinx.android.synthetic.main.fragment_buy_package.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BuyPackageFragment: MainFragment() {

    private lateinit var _mvm: MainViewModel

    private val retryHandler = Handler(Looper.getMainLooper())

    /**
     * Resets the menu repository, then fetches again; it is posted on the main looper, so it runs
     * on the UI thread once the delay ends.
     */
    private val retryMenu = Runnable {
        _mvm.buyPaketMenuRepository.reset()
        _mvm.getBuyPaketMenu()
    }

    override fun onDestroyView() {
        // Drops any pending retry so it cannot fire after the view has been destroyed.
        retryHandler.removeCallbacks(retryMenu)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        GaUtils.setScreen(activity!!, "BELI PAKET")
        _mvm.setPage(MainViewModel.MainPage.BUY_PACKAGE)
    }

    companion object {
        fun getInstance(): BuyPackageFragment {
            val fragment = BuyPackageFragment()
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Scoped to the activity, so this fragment shares one MainViewModel with the activity's
        // other fragments.
        if(activity != null) _mvm = ViewModelProviders.of(activity!!).get(MainViewModel::class.java)

        return inflater.inflate(R.layout.fragment_buy_package,container,false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if(context != null) initViewModel()
    }

    /**
     * Both observers use viewLifecycleOwner, so they stop delivering once this fragment's view is
     * destroyed.
     */
    fun initViewModel() {
        _mvm.getBuyPaketMenu()
        LoadData()
        _mvm.getStateProgressBuyPaket().observe(viewLifecycleOwner, Observer<SyncProgressDto>{
            it?.let {
                when (it.status) {
                    Progress.COMPLETED -> {
                        // Reads the first stored ResponseMenu from Realm. A null result means sync
                        // reported completion but no menu was saved.
                        val data = ResponseMenu().queryFirst()
                        if (data == null) {
                            // nothing stored yet: refetch the menu after a short wait
                            retryHandler.removeCallbacks(retryMenu)
                            // Removing the callback first keeps at most one retry pending, so two
                            // COMPLETED events within 5000 ms still cause a single refetch.
                            retryHandler.postDelayed(retryMenu, 5000)
                        } else {
                            vProgressbar.visibility = View.GONE
                        }
                    }
                    Progress.FAILED -> {
                        vProgressbar.visibility = View.GONE
                        // An empty message falls back to the fixed text, and the dialog is
                        // attached to this fragment's childFragmentManager.
                        AppDialog.show(childFragmentManager, AppDialog.Type.SINGLE,
                                "Opps",
                                if (it.msg.isEmpty()) "Terjadi kesalahan yang tidak diinginkan. Silahkan coba beberapa saat lagi" else it.msg,
                                R.drawable.graphic_warning,
                                "Tutup"
                        )
                    }
                    Progress.LOADING -> {
                        vProgressbar.visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    fun LoadData(){
        _mvm.getBuyPaketData().observe(viewLifecycleOwner, Observer<List<ResponseMenu>>{
            // Only the first row is used, and only while its Realm object is still valid.
            it?.firstOrNull()?.let {
                if (it.isValid) {
                    it.groupBuyPackageMenus?.run {
                        where()?.run {distinct("group")?.run {findAll()?.let {

                            // The query keeps one MenuModel per distinct group. For example,
                            // entries in groups A, A and B give two tabs, A and B. Each emission
                            // replaces the previous adapter.
                            vPagerPackage.invalidate()
                            vPagerPackage.adapter = PackageItemPagerAdapter(it, context!!, childFragmentManager)
                            vTabPackage.setupWithViewPager(vPagerPackage)
                        }}}
                    }
                }
            }
        })
    }

    /**
     * Pages index directly into the RealmResults, so the page count and titles follow its current
     * size.
     */
    private class PackageItemPagerAdapter( var list: RealmResults<MenuModel>, val context: Context, fm: FragmentManager?) : FragmentStatePagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            // A null entry at this position would throw here.
            return BuyPackageItemFragment.getInstance(list[position]!!.group, position)
        }

        override fun getCount(): Int = list.size

        override fun getPageTitle(position: Int): CharSequence? {
            // If the lookup yields null, the tab is titled "OTHERS".
            return list[position]?.group ?: "OTHERS"
        }
    }


}
