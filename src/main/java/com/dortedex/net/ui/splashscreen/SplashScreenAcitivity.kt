/*
 * Shows the splash layout, passes the launching intent's data to the deeplink checker, then after
 * 1.5 s gets SplashScreenViewModel and decides where to go. If the view model reports no task to
 * sync, BoardingActivity opens at once; otherwise the activity observes the progress LiveData and
 * reacts to completed, need-update and failed states. The isAlreadyChangePage flag is shared by
 * both navigation methods, so this instance starts BoardingActivity at most once. A Firebase
 * performance trace starts when the activity is constructed and is stopped when a completed or
 * failed result is logged.
 */
package com.dortedex.net.ui.splashscreen

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.widget.Toast
import com.dortedex.net.R
import com.dortedex.net.dto.Progress
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.models.profile.Version
import com.dortedex.net.ui.boarding.BoardingActivity
import com.dortedex.net.ui.main.DeeplinkListener
import com.dortedex.net.utils.GaUtils
import com.dortedex.net.viewmodel.SplashScreenViewModel
import com.google.firebase.perf.metrics.Trace
import com.vicpin.krealmextensions.executeTransaction

class SplashScreenAcitivity : AppCompatActivity() {

    lateinit var splashScreenViewModel : SplashScreenViewModel
    /**
     * getTrace already starts this trace, so timing begins at construction; GaUtils.setLoading
     * stops it.
     */
    val ssTrack : Trace = GaUtils.getTrace(TAG)

    private val splashHandler = Handler()
    /**
     * Kept as a field so onDestroy can remove the same Runnable instance that onCreate posted.
     */
    private val splashInit = Runnable { init() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splashscreen)

        initDeeplink()

        // init runs 1500 ms later on the main thread.
        splashHandler.postDelayed(splashInit,1500)

    }

    override fun onResume() {
        super.onResume()
        GaUtils.setScreen(this, TAG)
    }

    override fun onDestroy() {
        // Removing the pending Runnable keeps init from running on an activity that is already
        // destroyed.
        splashHandler.removeCallbacks(splashInit)
        super.onDestroy()
    }

    /**
     * Set by the first navigation call; later calls from the observer then return early.
     */
    private var isAlreadyChangePage = false

    fun initDeeplink(){
        DeeplinkListener.DeepLinkChecker.checkExtrasInit(intent.data,this)
    }

    fun init(){
        splashScreenViewModel = ViewModelProviders.of(this).get(SplashScreenViewModel::class.java)
        // When no sync task is reported, the progress LiveData is never observed.
        if(!splashScreenViewModel.anyTaskSync()){
            goToHomePage()
        } else {
            splashScreenViewModel.stateProgress().observe(this, Observer {
                when(it?.status){
                    Progress.COMPLETED -> {
                        GaUtils.setLoading(ssTrack,TAG,"SUCCESS GET PROFILE",it?.msg ?: "")
                        goToHomePage()
                        // Removing the observers stops later emissions from re-running this
                        // branch.
                        splashScreenViewModel.stateProgress().removeObservers(this)
                    }
                    Progress.NEED_UPDATE -> {
                        // Only shows a toast and leaves the observer attached. Null or other
                        // statuses fall through the when and are ignored.
                        it?.version?.let { showNeedUpdate(it) }
                    }
                    Progress.FAILED -> {
                        GaUtils.setLoading(ssTrack,TAG,"FAIL GET PROFILE",it?.msg ?: "")
                        // Deletes every stored ProfileData inside one Realm transaction before
                        // leaving the screen.
                        executeTransaction {
                            it.delete(ProfileData::class.java)
                        }
                        goToLogin()
                        splashScreenViewModel.stateProgress().removeObservers(this)
                    }
                }
            })
        }
    }

    private fun goToHomePage() {
        if(isAlreadyChangePage){ return }

        isAlreadyChangePage = true
        BoardingActivity.show(this)
    }

    /**
     * Opens BoardingActivity, the same destination as goToHomePage, behind the same guard flag.
     */
    private fun goToLogin(){
        if(isAlreadyChangePage){ return }

        isAlreadyChangePage = true
        BoardingActivity.show(this)
    }

    private fun showNeedUpdate(version: Version) {
        Toast.makeText(this,"Need Update..", Toast.LENGTH_LONG).show()
    }

    companion object {
        const val TAG = "SPLASH SCREEN"
    }
}
