/*
 * Reads device state for profile use and turns each failure into a fallback value rather than an
 * exception.
 */
package com.dortedex.net.models.profile

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.support.v4.app.ActivityCompat
import android.telephony.TelephonyManager

import com.dortedex.net.utils.Log

object ProfileUtils{
    internal var TAG = ProfileUtils::class.java.simpleName

    @SuppressLint("HardwareIds")
    fun getICCID(mContext : Context) : String{
        val telephonyManager: TelephonyManager = mContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return try {
            // Without READ_PHONE_STATE the serial is not read at all; that case, a null serial and
            // any exception all return "0".
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) return "0"
            telephonyManager?.simSerialNumber ?: "0"
        } catch (e: Exception) {
            "0"
        }
    }


    fun getIsWifi(mContext : Context) : Boolean{
        return try {
            val connectivityManager: ConnectivityManager = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // The !! throws when there is no Wi-Fi network info; the catch logs that and returns
            // false, as it does for any other exception.
            val wifiInfo: NetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)!!
            return wifiInfo.isConnected
        }catch (e : Exception){
            Log.eStackTrace(e)
            false
        }
    }
}
