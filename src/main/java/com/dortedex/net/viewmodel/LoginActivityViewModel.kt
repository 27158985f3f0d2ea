/*
 * Drives an OTP login screen. Sending an OTP starts a two-minute countdown published in seconds.
 * Login requests go to a profile repository whose progress is exposed. An SMS receiver passes
 * received text into the otp LiveData. The receiver has to be registered with listenSms and later
 * removed with unregSMS, using the caller's Context both times.
 */
package com.dortedex.net.viewmodel

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.os.CountDownTimer
import android.support.annotation.MainThread
import com.dortedex.net.dto.SyncProgressDto
import com.dortedex.net.repo.ProfileRepository
import com.dortedex.net.service.SmsBroadcastReceiver
import com.dortedex.net.utils.Log

class LoginActivityViewModel(application: Application) : AndroidViewModel(application), SmsBroadcastReceiver.Listener {


    private var _timer: CountDownTimer? = null
    val timer: MutableLiveData<Long> = MutableLiveData()
    val otp: MutableLiveData<String> = MutableLiveData()
    private val profileRepository: ProfileRepository = ProfileRepository(application)
    private val smsBroadcastReceiver = SmsBroadcastReceiver(this)


    fun startTimer() {
        // Cancelling first keeps just one countdown running when an OTP is sent again.
        _timer?.cancel()
        // The timer runs 120000 ms with 1000 ms ticks. onTick gives whole seconds by integer
        // division, so 119400 ms becomes 119. onFinish posts null to mark expiry.
        _timer = object : CountDownTimer(120000, 1000) {
            override fun onFinish() {
                timer.value = null
            }

            override fun onTick(millisUntilFinished: Long) {
                timer.value = millisUntilFinished/1000
            }

        }.start()
    }

    /**
     * Returns null when no timer was ever started, otherwise Unit from cancel.
     */
    fun stopTimer(): Unit? {
        return _timer?.cancel()
    }

    fun sendOTP(msisdn: String) {
        startTimer()
        Log.d("Login view model -> ", "sent OTP - ".plus(msisdn))
        profileRepository.sendOtp(msisdn)
    }

    fun doLogin(msisdn: String, otp: String) {
        Log.d("Login view model -> ", "Do login - ".plus(msisdn))
        profileRepository.doLogin(msisdn, otp)
    }


    fun stateProgress(): LiveData<SyncProgressDto> = profileRepository.getProgress()

    fun listenSms(context: Context) {
        smsBroadcastReceiver.register(context)
    }

    /**
     * Setting value rather than posting requires this callback to run on the main thread.
     */
    @MainThread
    override fun onTextReceived(text: String?) {
        otp.value = text
    }

    fun unregSMS(context: Context) {
        smsBroadcastReceiver.unreg(context)
    }
}
