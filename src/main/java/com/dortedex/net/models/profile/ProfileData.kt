/*
 * Stores the signed-in subscriber's profile as a Realm object keyed by msisdn, and decides whether
 * a saved profile is still usable. setProfileData stamps a profile with the current SIM ICCID,
 * login time and Wi-Fi state. isValidProfile later compares those stamps with the device's present
 * state and the login age. The companion object reads the stored profile rows and clears them,
 * together with the WorkerStamp store.
 */
package com.dortedex.net.models.profile

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.dortedex.net.AxisApplication
import com.dortedex.net.utils.Log
import com.dortedex.net.worker.WorkerStamp
import com.vicpin.krealmextensions.executeTransaction
import com.vicpin.krealmextensions.queryFirst
import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.PrimaryKey

/**
 * Every field has a default so Realm can build instances with no arguments; msisdn is the primary
 * key, so a second save with the same msisdn replaces that row.
 */
open class ProfileData (
        @PrimaryKey var msisdn: String = "",
        var token: String = "",
        var msisdn_type: String = "",
        var name: String = "",
        var fullname: String = "",
        var email: String = "",
        var lang: String = "",
        var location: String = "",
        var regional: String = "",
        var Status: String = "",
        var email_notify: String = "",
        var push_notify: String = "",
        var address: String = "",
        var address2: String = "",
        var address3: String = "",
        var city: String = "",
        var gender: String = "",
        var birth: String = "",
        var postcode: String = "",
        var fb_link: String = "",
        var autologin: String = "",
        var idcard_type: String = "",
        var idcard_number: String = "",
        var place_birth: String = "",
        var other_phone: String = "",
        var operator: String = "",
        var flag_xvaganza: String = "",
        var active_end_date: String = "",
        var balance_value: String = "",
        var subscriber_type: String = "",
        var statBalance: String = "",
        var mothersName: String = "",
        var nik_number: String = "",
        var kk_number: String = "",
        var validated: String = "",
        var wording_red_box: String = "",
        var url_red_box:String = "",
        var ICCID: String = "",
        var token_ulton:String = "",
        var access_token_ultron:String="",
        var isTimeout:Boolean = false,
        var axis_play:Boolean = false,
        var home_page_flag : Long = 0,
        var check_quota_flag : Long = 0,
        var last_login: Long = 0,
        var access_token_ultron_expired: Long = 0,
        var token_ultron_expired: Long = 0,
        var isWIFI : Boolean = false,
        var Ultron_Registered: Boolean = false,
        var HOUR: Long = 60L * 60L * 1000L,
        var deeplink:String = ""


)
    : RealmObject() {

    // The default expiry of 0 counts as already expired, so a token is treated as expired until a
    // future expiry time is stored.
    fun isAccess_token_ultron_expired():Boolean{
        return this.access_token_ultron_expired <= System.currentTimeMillis()

    }

    fun isExpire(): Boolean {
        // profile expires 30 days after the last login
        var ExpireTime = 24 * 30
        // The window is HOUR * 720; with the default HOUR of 3,600,000 ms that is 2,592,000,000
        // ms, and because HOUR is a stored field, a different saved value changes the window.
        return (this.last_login + this.HOUR * ExpireTime) < System.currentTimeMillis()

    }

    // Fills and returns the argument m rather than this; if m is a managed Realm object, this must
    // run inside a write transaction.
    fun setProfileData(mContext: Context, m: ProfileData) : ProfileData{
        m.ICCID = ProfileUtils.getICCID(mContext)
        m.last_login = System.currentTimeMillis()
        m.isWIFI = ProfileUtils.getIsWifi(mContext)
        return m
    }

    fun isValidProfile(context: Context): Boolean {
        var isSameICCID = false
        var isSameNetwork = false
        isSameICCID = isSameICCID(context)
        // The network check runs only after the ICCID check passes, and each failure logs which
        // check failed.
        if(isSameICCID){
            isSameNetwork = isSameNetwork(context)
            if(isSameNetwork){
                return true
            }else{
                Log.d(ProfileUtils.TAG, "NOT isSameNetwork")
                return false
            }
        }else{
            Log.d(ProfileUtils.TAG, "NOT isSameICCID")
            return false
        }

    }

    fun isSameICCID(mContext: Context): Boolean {
        var isValid = true
        try{
            // A valid result needs both a matching ICCID and an unexpired login.
            isValid = (ProfileUtils.getICCID(mContext) == this.ICCID) && !isExpire()
        }catch (e: Exception){
            // If reading the ICCID throws, the SIM comparison is skipped and only the login age
            // decides.
            isValid = !isExpire ()
        }
        return isValid
    }

    fun getIsWifi(mContext: Context): Boolean {
        var isWIFI = false
        try {
            val connManager: ConnectivityManager = mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo: NetworkInfo? = connManager.activeNetworkInfo
            if (networkInfo != null) {
                // Only TYPE_WIFI gives true; mobile data, no active network or a thrown exception
                // all give false.
                when (networkInfo.type) {
                    ConnectivityManager.TYPE_WIFI -> {
                        isWIFI = true
                    }
                }
            }
        } catch (e: Exception) {
            Log.eStackTrace(e)
        }
        return isWIFI
    }

    fun isSameNetwork(mContext: Context): Boolean {
        // A profile saved over Wi-Fi fails once the device switches to mobile data, and a profile
        // saved over mobile data fails once it switches to Wi-Fi.
        val isValid = (this.isWIFI) == getIsWifi(mContext)
        return isValid
    }



    companion object {
        fun getProfileAsync(realm: Realm) : RealmResults<ProfileData>{
            return realm.where(ProfileData::class.java).findAll()
        }

        fun getProfile(): ProfileData? {
            var m: ProfileData? = null
            // Returns the first stored profile, or null when the table is empty.
            m = ProfileData().queryFirst()
            return m
        }

        fun getProfileFirsAsync(realm: Realm): ProfileData? {
            return (realm.where(ProfileData::class.java).findFirst())
        }

        fun clearCache() {
            WorkerStamp.getInstance(AxisApplication.instance).clear()
            executeTransaction {
                // deleteAll removes every Realm class, not just profiles, after the WorkerStamp
                // store is cleared.
                it.deleteAll()
            }
        }

        fun clear() {
            WorkerStamp.getInstance(AxisApplication.instance).clear()
            // Removes only ProfileData rows and leaves other Realm data in place.
            executeTransaction { it.delete(ProfileData::class.java) }
        }

    }
}
