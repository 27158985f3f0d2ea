/*
 * Wraps Firebase Performance traces and the application's Firebase Analytics instance. getTrace
 * creates and starts a trace. setLoading tags that trace with result and value attributes, logs a
 * matching analytics event through setEvent, then stops it. setUser copies msisdn, name and email
 * from a profile into analytics user properties.
 */
package com.dortedex.net.utils

import android.app.Activity
import android.os.Bundle
import com.dortedex.net.AxisApplication
import com.dortedex.net.models.profile.ProfileData
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace

object GaUtils {
    fun setLoading(perfTrace: Trace, tag: String, type: String, value: String){
        perfTrace.putAttribute("${tag}_result", type)
        perfTrace.putAttribute("${tag}_value", value)
        setEvent(tag, type, value)
        perfTrace.stop()
    }

    fun getTrace(name: String) : Trace{
        val perfTrace = FirebasePerformance.getInstance().newTrace(name)
        perfTrace.start()
        return perfTrace
    }

    fun setScreen(activity: Activity, screen: String){
        // A null class override leaves the screen class to Analytics' default.
        AxisApplication.mFirebaseAnalytics.setCurrentScreen(activity, screen, null)
    }

    fun setUser(profile: ProfileData){
        AxisApplication.mFirebaseAnalytics.setUserProperty("msisdn",profile.msisdn)
        AxisApplication.mFirebaseAnalytics.setUserProperty("name",profile.name)
        AxisApplication.mFirebaseAnalytics.setUserProperty("email",profile.email)
    }

    fun setEvent(tag: String, type: String, value: String){
        val bundle = Bundle()
        bundle.putString("response",type)
        // The value is cut by trimresult before it is logged; the full value stays on the trace
        // attribute.
        bundle.putString("result", trimresult(value))
        AxisApplication.mFirebaseAnalytics.logEvent(tag, bundle)
    }

    fun trimresult(result: String): String {
        // Keeps at most the first 19 characters, so a 25-character message loses its last 6.
        if(result.length > 19){
            return result.substring(0, 19)
        }else{
            return result
        }
    }
}
