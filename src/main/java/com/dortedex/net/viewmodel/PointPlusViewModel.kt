/*
 * Holds the LiveData state for a points and offers screen and drives it through UltronRepository.
 * Activities first clear the runtime and overlay permission checks, then initUltron starts the
 * repository and fetches a token. registerToken starts a GlobalScope polling chain that pushes the
 * stored profile token to the repository and, once registration succeeds, loads points and posts
 * COMPLETED to isRegistered. getOffers and redeemOffers both report through syncState.
 * getUltronToken gates offers and points on a registered UltronConfig plus a non-empty profile
 * token.
 */
package com.dortedex.net.viewmodel

import android.app.Activity
import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.support.annotation.MainThread
import android.support.v7.app.AppCompatActivity
import android.widget.Toast
import com.dortedex.net.dto.Progress
import com.dortedex.net.dto.SyncProgressDto
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.repo.UltronTokenRepository
import com.dortedex.net.repo.ultron.UltronConfig
import com.dortedex.net.repo.ultron.UltronPermission
import com.dortedex.net.repo.ultron.UltronRepository
import com.dortedex.net.repo.ultron.model.UltronOffer
import com.dortedex.net.repo.ultron.model.UltronPoint
import com.dortedex.net.utils.Log
import com.dortedex.net.utils.SetterValue
import com.dortedex.net.worker.Tag
import com.vicpin.krealmextensions.queryFirst
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PointPlusViewModel (application: Application) : AndroidViewModel(application) {
   /**
    * A single repository obtained from getInstance; initUltron asks it for a token once permission
    * is held.
    */
   val ultronTokenRepository = UltronTokenRepository.getInstance(application)
   val ultronPoint: MutableLiveData<UltronPoint>  = MutableLiveData()
   /**
    * Only setProgressValue writes this, using the prgRegister progress object.
    */
   val isRegistered: MutableLiveData<SyncProgressDto>  = MutableLiveData()
   /**
    * getOffers and redeemOffers both post here, using prgSync and prgClaim, which are built with
    * different Tag values.
    */
   val syncState:  MutableLiveData<SyncProgressDto> = MutableLiveData()
   val isOptin:  MutableLiveData<Boolean> = MutableLiveData()
    val ultronOffer: MutableLiveData<List<UltronOffer>> = MutableLiveData()
   var selectedUltronOffer: UltronOffer? = null
    var prgRegister : SyncProgressDto = SyncProgressDto(Progress.IDLE, Tag.GET_ULTRONREGISTER_STATUS_WORKER)
    var prgSync : SyncProgressDto = SyncProgressDto(Progress.IDLE, Tag.GET_ULTRON_SYNC_WORKER)
    var prgClaim : SyncProgressDto = SyncProgressDto(Progress.IDLE, Tag.GET_ULTRON_CLAIM_WORKER)
    /**
     * Volatile because checkRegister reassigns it from a coroutine thread, while registerToken and
     * onCleared read and cancel it.
     */
    @Volatile
    private var registerJob: Job? = null
   @MainThread
   private fun  setProgressValue(newValue: SyncProgressDto) {
       // checkRegister calls this from a GlobalScope coroutine. The doAsync/uiThread hop moves the
       // assignment onto the main thread, which LiveData's value setter requires.
       doAsync {
           uiThread { _ ->
               this@PointPlusViewModel.isRegistered.value = newValue
               Log.d("PointPlusVM isRegistered STATE ", newValue.status.toString())
           }
       }
   }

    /**
     * Passes this view model itself to the repository along with the requested subscription state.
     */
    fun doOptin(activity: Activity, isSuscribe: Boolean) {
        Log.d("doOptin ", isSuscribe.toString())
        UltronRepository.changeSuscribe(activity, this, isSuscribe)
    }

   @MainThread
   fun  setOptin(newValue: Boolean) {
       // Uses the same hop onto the main thread as setProgressValue before setting isOptin.
       doAsync {
           uiThread { _ ->
               this@PointPlusViewModel.isOptin.value = newValue
               Log.d("PointPlusVM OPTin ", newValue.toString())
           }
       }
   }
    @MainThread
    private fun  setPoint(newValue: UltronPoint?)  {
            // Sets the value directly with no thread hop. A null point is still posted; only the
            // log is skipped.
            this.ultronPoint.value = newValue
            newValue?.let { Log.d("PointPlus POINT ", it.point) }
    }
    fun initUltron(context: AppCompatActivity): Boolean {
        // Returns true only when permission is already held. Otherwise it shows the permission
        // prompt and returns false.
        return if(UltronPermission.hasPermission(context)) {
            UltronRepository.initUltron(context)
            ultronTokenRepository.getToken()
            true
        } else {
            UltronPermission.showAppPermission(context)
            false
        }

    }
    fun checkResult(context: AppCompatActivity, grantResults: IntArray ) {
        // A denied result prompts again. A granted result goes back through initUltron, which
        // rechecks permission; its Boolean is dropped here.
        if(!UltronPermission.isGrantedResult(grantResults)){
            UltronPermission.showAppPermission(context)
        } else {
            initUltron(context)
        }
    }
    fun checkOverLay(context: AppCompatActivity): Boolean {
        // Returns true only when overlay permission is already held. Otherwise it requests it and
        // returns false.
        if(!UltronPermission.checkOverlayPermission(context)) {
            UltronPermission.showRequestOverlay(context)
        }
        else {
             return true
        }
        return false
    }
    // Polls every 10 seconds until the stored ultron token is registered
    private  fun  checkRegister(){
        // Each round launches a fresh coroutine after the delay, so even the first check waits
        // 10000 ms. Polling ends once registered, when no ProfileData row exists, or when cancelled.
        registerJob = GlobalScope.launch {
            delay(10000)
            val proile = ProfileData().queryFirst()
            proile?.let {
                Log.d(" REGISTER token ultron ", it.token_ulton)
                // Each round re-sends the profile token before asking the repository whether
                // registration went through.
                UltronRepository.updateToken(getApplication(), it.token_ulton)
                if (UltronRepository.isRegistered(getApplication())  ) {
                    Log.d(" REGISTER token ultron ","REGISTERED")
                    getPoints()
                    setProgressValue(prgRegister.setProgress(Progress.COMPLETED, ""))
                } else {
                  // Posts LOADING only when it is not already shown, so the rounds of one chain
                  // post it once. The recursive call stores its new job in registerJob, so a later
                  // cancel hits the newest round. The isActive check stops the chain if this round
                  // was cancelled while it ran.
                  if(this@PointPlusViewModel.isRegistered.value?.status != Progress.LOADING) setProgressValue(prgRegister.setProgress(Progress.LOADING, ""))
                  if (isActive) checkRegister()
                }
            }
        }

    }
    fun registerToken() {
        Log.d(" REGISTER token ultron ", "CALLED")
        // Resets to IDLE so the LOADING check in checkRegister posts LOADING again. Every call
        // replaces any running polling chain.
        setProgressValue(prgRegister.setProgress(Progress.IDLE, ""))
        registerJob?.cancel()
        checkRegister()
    }

    override fun onCleared() {
        registerJob?.cancel()
        super.onCleared()
    }
    fun checkStatus(activity: AppCompatActivity)  {
       UltronRepository.getSuscribe(activity,this)
    }
    fun  getOffers() {

        // LOADING is posted first. The request goes out only if getUltronToken yields a non-empty
        // token.
        SetterValue.set(syncState, prgSync.setProgress(Progress.LOADING, "LOADING..."))
        val token = getUltronToken()
        if(token != null && token.isNotEmpty()  ){
            UltronRepository.getOffers(token, { succes, message, offer ->
                if(succes) {
                    // On both outcomes the message text stays "LOADING..."; failure details go to
                    // a Toast instead.
                    SetterValue.set(syncState, prgSync.setProgress(Progress.COMPLETED, "LOADING..."))
                    ultronOffer.value = offer
                } else {
                    SetterValue.set(syncState, prgSync.setProgress(Progress.FAILED, "LOADING..."))
                    Toast.makeText(getApplication<Application>(), message, Toast.LENGTH_LONG).show()
                }
            })
        }

    }

    fun redeemOffers(ultronOffer :UltronOffer) {
        SetterValue.set(syncState, prgClaim.setProgress(Progress.LOADING, "LOADING"))
        // Needs a ProfileData row for both ultron tokens. Without one, no request is made.
        ProfileData().queryFirst()?.let {
            UltronRepository.redeemOffer(getApplication(), ultronOffer.offerId, it.token_ulton, it.access_token_ultron,
                { succes, message ->
                    val progress = if (succes) {
                        Progress.COMPLETED
                    } else {
                        Progress.FAILED
                    }
                    SetterValue.set(syncState, prgClaim.setProgress(progress, message!!))
                })
        }
    }

    fun getPoints() {
        var token = getUltronToken()
        if(token != null && token.isNotEmpty()  ){
            // Failed responses are ignored, so ultronPoint keeps its previous value.
            UltronRepository.getPoints(token) { succes, message, ultronPoint ->
                if(succes) {
                    setPoint(ultronPoint)
                }
            }
        }
    }

    fun getUltronToken(): String? {
        // Example: a registered config whose profile token is "" returns null, and so does a
        // missing or unregistered config.
        val config = UltronConfig().queryFirst()
        if(config != null  && config.registered) {
            val profile = ProfileData().queryFirst()
            if(profile != null && !profile.token_ulton.isNullOrEmpty()) return profile.token_ulton

        }
        return null
    }

}
