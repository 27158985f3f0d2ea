/*
 * Runs a three-page onboarding pager that ends by asking for SMS, phone-state and location
 * permissions, then routes to login or the main screen. The companion's show uses a boolean in the
 * "Boarding" preferences to decide whether to skip the pager entirely, and init sets that flag
 * once onboarding completes. CURRENT_PAGE is the shared position: the Next and Skip buttons, the
 * back key and the pager's page listener all read or write it, and setView restyles the buttons
 * from it. Completion always runs init, then goNext, then finish, so a later show call jumps
 * straight past onboarding.
 */
package com.dortedex.net.ui.boarding

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatDelegate
import android.view.View

import com.dortedex.net.R
import com.dortedex.net.getEmojiByUnicode
import com.dortedex.net.ui.BaseActivity
import com.dortedex.net.ui.login.LoginActivity
import com.dortedex.net.ui.main.MainActivity
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.utils.GaUtils
import com.rd.PageIndicatorView
import com.vicpin.krealmextensions.queryFirst

import kotlinx.android.synthetic.main.activity_boarding.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BoardingActivity : BaseActivity() {

    companion object {
        /**
         * Entry point for a launching activity; the caller is finished in both branches, here
         * after starting onboarding or later inside goNext.
         */
        fun show(source: Activity){
            if(isInit(source)){
                goNext(source)
            }else{
                source.startActivity(Intent(source, BoardingActivity::class.java))
                source.finish()
            }
        }

        fun goNext(source : Activity){
            // Runs in the global coroutine scope after a 200 ms pause, and the choice between
            // login and main depends only on whether queryFirst finds any ProfileData row.
            GlobalScope.launch {
                delay(200)
                // No stored profile means the user still has to log in
                val profileData = ProfileData().queryFirst()
                if(profileData == null){
                    LoginActivity.show(source)
                    source.finish()
                }else{
                    MainActivity.show(source)
                    source.finish()
                }
            }
        }

        fun getPref(context: Context): SharedPreferences {
            return context.getSharedPreferences("Boarding", Context.MODE_PRIVATE)
        }

        /**
         * Returns false until init has run, because the flag defaults to false when it is absent.
         */
        fun isInit(context: Context): Boolean {
            return getPref(context).getBoolean("Boardingshow", false)
        }

        fun init(context: Context){
            getPref(context).edit().putBoolean("Boardingshow", true).apply()
        }

    }

    /**
     * Mirrors the pager position in the range 0..2; onPageSelected keeps it in sync, and the
     * buttons and back key also change it directly.
     */
    private var CURRENT_PAGE = 0

    private val PERMISSION = arrayOf(
        android.Manifest.permission.RECEIVE_SMS,
        android.Manifest.permission.READ_SMS,
        android.Manifest.permission.READ_PHONE_STATE,
        android.Manifest.permission.ACCESS_FINE_LOCATION
    )
    /**
     * Request code passed to the permission dialog opened from page 2.
     */
    private val PERM_REQ_CODE = 11

    override fun onResume() {
        super.onResume()

        GaUtils.setScreen(this, "ONBOARDING")
    }

    /**
     * Runs at construction, before onCreate inflates vector drawables such as the arrow icon used
     * on the last page.
     */
    init {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_boarding)

        vPager.adapter = SliderPagerAdapter(this, supportFragmentManager)
        // The indicator follows the pager and shows three dots, matching the adapter's fixed count
        // of 3.
        vPagerIndicator.setViewPager(vPager)
        vPagerIndicator.count = 3

        // On pages 0 and 1, Next only advances, so from page 1 it moves to page 2. On page 2 the
        // first branch no longer matches, and Next opens the permission dialog.
        vBtnNext.setOnClickListener {
            when {
                CURRENT_PAGE < 2 -> {
                    CURRENT_PAGE++
                    vPager.setCurrentItem(CURRENT_PAGE, true)
                }
                CURRENT_PAGE == 1 -> shouldRequestPermission()
                CURRENT_PAGE == 2 -> showAppPermission()
            }
        }

        // Skip completes onboarding at once if the checked permissions are already granted,
        // otherwise it jumps to the permission page.
        vBtnSkip.setOnClickListener {
            shouldRequestPermission()
        }

        vPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Swipes land here as well as button presses, so setView's styling always follows the
            // visible page.
            override fun onPageSelected(position: Int) {
                CURRENT_PAGE = position
                vPagerIndicator.selection = CURRENT_PAGE
                setView()
            }
        })

    }

    /**
     * Completes onboarding only when every checked permission is granted; otherwise it sends the
     * user to page 2 to grant them.
     */
    private fun shouldRequestPermission() {
        if(!checkAppPermission()){
            CURRENT_PAGE = 2
            vPager.setCurrentItem(CURRENT_PAGE, true)
        }else{
            init(this)
            goNext(this)
            finish()
        }
    }

    /**
     * Pages 0 and 1 look the same. Page 2 hides Skip and the indicator and turns Next into an OK
     * button with a trailing arrow drawn 70 px from the text.
     */
    private fun setView(){
        vPagerIndicator.visibility = View.VISIBLE
        when(CURRENT_PAGE){
            0 -> {
                vBtnSkip.visibility = View.VISIBLE
                vBtnNext.text = getString(R.string.lbl_next)
                vBtnNext.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
            1 -> {
                vBtnSkip.visibility = View.VISIBLE
                vBtnNext.text = getString(R.string.lbl_next)
                vBtnNext.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
            2 -> {
                vBtnSkip.visibility = View.GONE
                vBtnNext.text = getString(R.string.lbl_ok)
                vBtnNext.compoundDrawablePadding = 70
                vPagerIndicator.visibility = View.GONE
                vBtnNext.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.ic_arrow_forward_white_18dp), null)
            }
        }
    }

    private fun showAppPermission(){
        ActivityCompat.requestPermissions(this, PERMISSION, PERM_REQ_CODE)
    }

    /**
     * Returns true only when READ_SMS, READ_PHONE_STATE and ACCESS_FINE_LOCATION all report
     * PERMISSION_GRANTED.
     */
    private fun checkAppPermission(): Boolean {
        val res1 = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_SMS)
        val res2 = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE)
        val res3 = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
        return res1 == PackageManager.PERMISSION_GRANTED
                && res2 == PackageManager.PERMISSION_GRANTED
                && res3 == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Back steps the pager one page left and leaves the activity only from page 0.
     */
    override fun onBackPressed() {
        if(CURRENT_PAGE > 0){
            CURRENT_PAGE--
            vPager.setCurrentItem(CURRENT_PAGE, true)
        }else{
            super.onBackPressed()
        }
    }

    /**
     * Builds pages on demand: positions 0 and 1 are plain slides, and position 2 is the permission
     * slide, whose description has an emoji from getEmojiByUnicode appended after a space.
     */
    private class SliderPagerAdapter(val context: Context, fm: FragmentManager?) : FragmentStatePagerAdapter(fm){

        override fun getItem(position: Int): Fragment {
            return when(position){
                0 -> SliderFragment.getInstance(context.getString(R.string.slider_1_title), context.getString(R.string.slider_1_desc), R.drawable.graphic_onboarding_1)
                1 -> SliderFragment.getInstance(context.getString(R.string.slider_2_title), context.getString(R.string.slider_2_desc), R.drawable.graphic_onboarding_2)
                2 -> SliderPermissionFragment.getInstance(context.getString(R.string.perm_title), context.getString(R.string.perm_desc) + " " + getEmojiByUnicode(0x1F618), R.drawable.graphic_onboarding_3)
                else -> Fragment()
            }
        }

        /**
         * Must stay equal to the indicator count set in onCreate and to the positions handled in
         * getItem.
         */
        override fun getCount(): Int {
            return 3
        }
    }

    /**
     * Whatever the user grants or denies, onboarding is marked done and the app moves on, so the
     * pager is not shown again.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        init(this)
        goNext(this)
        finish()
    }

}
