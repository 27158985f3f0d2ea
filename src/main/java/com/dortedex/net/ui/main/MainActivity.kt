/*
 * Hosts the main bottom-navigation screen and swaps one page fragment at a time into vFrameMain. A
 * tap on the bottom navigation only asks MainViewModel for a page, and the observer of currentPage
 * then swaps the fragment, records the page and syncs the selected item. The activity also
 * observes the loading state, the token progress that triggers registration, and the unread inbox
 * count that drives a badge on the item at index 3. Back presses go first to the current fragment,
 * then return to HOME, then finish the activity.
 */
package com.dortedex.net.ui.main

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.design.internal.BottomNavigationItemView
import android.support.design.internal.BottomNavigationMenuView
import android.support.v4.app.FragmentManager
import android.support.v7.widget.AppCompatTextView
import android.transition.Fade
import android.view.LayoutInflater
import android.view.View

import com.dortedex.net.R
import com.dortedex.net.disableShiftMode
import com.dortedex.net.isLollipopOrAbove
import com.dortedex.net.api.response.inbox.ResponseInbox
import com.dortedex.net.dto.Progress
import com.dortedex.net.models.HomeItem
import com.dortedex.net.ui.BaseActivity
import com.dortedex.net.ui.quickmenu.QuickMenuActivity
import com.dortedex.net.utils.Log
import com.dortedex.net.utils.RealmUtils
import com.dortedex.net.viewmodel.MainViewModel
import com.dortedex.net.viewmodel.MainViewModel.MainPage
import com.dortedex.net.viewmodel.PointPlusViewModel

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity() {
    lateinit var _vm : MainViewModel
    private var _currentPage : MainViewModel.MainPage? = null
    private var _currentFragment : MainFragment? = null
    lateinit var _vmPP: PointPlusViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        _vm = ViewModelProviders.of(this).get(MainViewModel::class.java)
        _vmPP = ViewModelProviders.of(this).get(PointPlusViewModel::class.java)

        initDeeplink()
        vBottomNav.disableShiftMode()

        // The order matters here, because changePage compares p with the previous _currentPage;
        // setting _currentPage first would turn every page change into a no-op.
        _vm.currentPage.observe(this, Observer { p ->
            if (p != null) {
                changePage(p)
                _currentPage = p
                handleBottomNav(p)
            }
        })

        _vm.apply {
            // _currentPage is still null at this point, so this first HOME emission always loads
            // the home fragment.
            setPage(MainPage.HOME)
        }

        // A null tint list makes the items show their icons' own colors instead of a shared tint.
        vBottomNav.itemIconTintList = null

        // The listener only requests a page, and the swap happens in the currentPage observer; it
        // returns true for every id, including ones not matched below.
        vBottomNav.setOnNavigationItemSelectedListener { p ->
            when (p.itemId) {
                R.id.action_beranda -> {
                    _vm.setPage(MainPage.HOME)
                }

                R.id.action_package -> {
                    _vm.setPage(MainPage.BUY_PACKAGE)
                }

                R.id.action_play -> {
                    _vm.setPage(MainPage.PLAY)
                }

                R.id.action_notif -> {
                    _vm.setPage(MainPage.NOTIF)
                }

                R.id.action_my_axis -> {
                    _vm.setPage(MainPage.OTHER)
                }
            }
            true
        }

        setupBadge()

        _vm.loadingState.observe(this, Observer {
            if (it != null) {
                showDialogLoading(it)
            }
        })

        // Token registration runs only once the repository reports COMPLETED; every other status
        // is ignored.
        _vmPP.ultronTokenRepository.progress.observe(this, Observer { it ->
            if(it != null){
                when(it.status){
                    Progress.COMPLETED -> {
                        _vmPP.registerToken()
                    }
                }
            }
        })

        _vm.listenNotif().observe(this, Observer {

            // The badge follows the unread value of the first ResponseInbox in the emitted
            // results; if there is none, the badge keeps its last state.
            val notif = RealmUtils<ResponseInbox>().getFirst(it)
            if (notif != null){
                com.dortedex.net.utils.Log.d("listenNotif unread ",notif.unread)
                addBadge(notif.unread)
            }

        })

    }

    fun initDeeplink(){
        val deeplink = DeeplinkListener(this)
        deeplink.checkDeeplink()
    }

    fun setupBadge() {

        // The menu view is the BottomNavigationView's first child, and each menu item is one of
        // its children, so index 3 is the fourth item.
        val bottomNavigationMenuView = vBottomNav.getChildAt(0) as BottomNavigationMenuView

        // bottom item message
        val v = bottomNavigationMenuView.getChildAt(3)
        if (v != null){

            val itemMessage = v as BottomNavigationItemView

            // The badge is inflated against the menu view for layout params but not attached to
            // it, then appended as the item's last child, hidden until addBadge shows it.
            val badge = LayoutInflater.from(this)
                    .inflate(R.layout.notification_badge, bottomNavigationMenuView, false)

            badge.visibility = View.GONE

            itemMessage.addView(badge)
        }
    }

    fun addBadge(notif: String?) {

        val bottomNavigationMenuView = vBottomNav.getChildAt(0) as BottomNavigationMenuView

        // bottom item message
        val v = bottomNavigationMenuView.getChildAt(3)
        if (v != null){

            val itemMessage = v as BottomNavigationItemView

            // The badge is found by position as the item's last child, so setupBadge must have run
            // first; otherwise this would pick one of the item's own views.
            val badge = itemMessage.getChildAt(itemMessage.childCount - 1)
            if (badge != null){
                // Example: "7" shows 7, "99" shows 99, and "150" (length 3) shows "99+"; a null,
                // "" or "0" value hides the badge and resets its text to "0".
                if (!notif.isNullOrEmpty() && "0" != notif) {
                    badge.visibility = View.VISIBLE
                    val count: AppCompatTextView = badge.findViewById(R.id.vNotificationBadge)
                    count.text = if (notif?.length!! > 2) "99+" else notif
                } else {
                    badge.visibility = View.GONE
                    val count: AppCompatTextView = badge.findViewById(R.id.vNotificationBadge)
                    count.text = "0"
                }
            }

        }
    }

    // This maps a page back to its menu id, so the highlighted item follows page changes made from
    // code, such as the back press switching to HOME.
    fun handleBottomNav(p: MainViewModel.MainPage) {
        when(p){
            MainPage.HOME -> vBottomNav.selectedItemId = R.id.action_beranda
            MainPage.BUY_PACKAGE ->  vBottomNav.selectedItemId = R.id.action_package
            MainPage.PLAY ->  vBottomNav.selectedItemId = R.id.action_play
            MainPage.NOTIF ->  vBottomNav.selectedItemId = R.id.action_notif
            MainPage.OTHER ->  vBottomNav.selectedItemId = R.id.action_my_axis
        }
    }

    fun changePage(p : MainViewModel.MainPage){
        // Only a real page change rebuilds anything, and each change takes a fragment from that
        // page's getInstance.
        if (p != _currentPage) {
            Log.d("CURRENT_PAGE","CURRENT: ${_currentPage.toString()}, IT: ${p.toString()}")
            val fragment = when (p) {
                MainViewModel.MainPage.HOME -> {
                    HomeFragment.getInstance()
                }

                MainViewModel.MainPage.BUY_PACKAGE -> {
                    BuyPackageFragment.getInstance()
                }

                MainViewModel.MainPage.PLAY -> {
                    PlayFragment.getInstance()
                }

                MainViewModel.MainPage.NOTIF -> {
                    NotifFragment.getInstance()
                }

                MainViewModel.MainPage.OTHER -> {
                    OtherFragment.getInstance()
                }
            }

            val current = supportFragmentManager.findFragmentById(R.id.vFrameMain)
            with(supportFragmentManager.beginTransaction()){
                // From Lollipop on, fragment Fade transitions are used; below it, slide animations
                // are set in enter, exit, popEnter and popExit order.
                if(isLollipopOrAbove()){
                    current?.exitTransition = Fade()
                    fragment.apply {
                        enterTransition = Fade()
                        returnTransition = Fade()
                        reenterTransition = Fade()
                        allowEnterTransitionOverlap = true
                        allowReturnTransitionOverlap = true
                    }
                } else {
                    setCustomAnimations(
                            R.anim.enter_from_right,
                            R.anim.exit_to_left,
                            R.anim.enter_from_left,
                            R.anim.exit_to_right
                    )
                }

                // The HOME fragment is never added to the back stack, so it stays as the root;
                // when one tagged "HOME" exists, popping every entry inclusively brings it back
                // instead of creating a new one.
                if(p == MainViewModel.MainPage.HOME && supportFragmentManager.findFragmentByTag(p.name) != null){
                    supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                } else {
                    // Every other page is pushed onto the back stack and tagged with its enum
                    // name, which is how the HOME lookup above finds its fragment.
                    if(p != MainViewModel.MainPage.HOME)
                        addToBackStack(null)
                    replace(R.id.vFrameMain, fragment,p.name)
                    commit()
                }
                _currentFragment = fragment
            }
        }
    }

    companion object {
        fun show(source : Activity){
            source.startActivity(Intent(source,MainActivity::class.java))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The home menu is rebuilt after any result; only an OK result for the quick menu's
        // request code, with data, goes on to act on the returned "href".
        _vm.setupHomeMenu()
        if(requestCode == QuickMenuActivity.RESULT_CODE && resultCode == Activity.RESULT_OK && data != null){
            val href = data.getStringExtra("href")
            HomeItem(href).actionClick(this)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The grant results from any permission request are passed to PointPlusViewModel to decide
        // the outcome.
        _vmPP.checkResult(this,grantResults)
    }

    override fun onBackPressed() {
        // The fragment's onBackPressed returning true consumes the press. Otherwise a non-HOME
        // page goes to HOME, which through changePage pops the back stack, and HOME itself
        // finishes the activity.
        if(_currentFragment == null || !_currentFragment!!.onBackPressed()){
            if(_currentPage != MainViewModel.MainPage.HOME){
                _vm.setPage(MainViewModel.MainPage.HOME)
            } else {
                finish()
            }
        }

    }


}
