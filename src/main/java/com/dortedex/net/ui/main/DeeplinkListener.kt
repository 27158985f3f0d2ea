package com.dortedex.net.ui.main

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.support.v7.app.AppCompatActivity
import com.dortedex.net.api.conn.DeeplinkConn
import com.dortedex.net.customview.WebView
import com.dortedex.net.models.DeepLink
import com.dortedex.net.models.HomeItem
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.ui.dialog.DialogDeeplink
import com.dortedex.net.ui.payment.PaymentActivity
import com.dortedex.net.utils.Log

/**
 * Deep links: the splash keeps the keyword of the link the app was opened with, and the main
 * screen asks the server what it stands for and opens it (a promo package, a content text, a
 * screen of the app or a web page).
 */
class DeeplinkListener(private val activity: AppCompatActivity) {

    object DeepLinkChecker {
        private const val PREFS = "DEEPLINK"
        private const val KEYWORD = "keyword"

        /** Keeps the keyword of the launch link (its keyword parameter, else its last path segment). */
        fun checkExtrasInit(uri: Uri?, activity: Activity) {
            val keyword = uri?.getQueryParameter(KEYWORD) ?: uri?.lastPathSegment ?: return
            Log.d("DeeplinkListener", "keyword $keyword")
            prefs(activity).edit().putString(KEYWORD, keyword).apply()
        }

        internal fun take(context: Context): String? {
            val keyword = prefs(context).getString(KEYWORD, null)
            prefs(context).edit().remove(KEYWORD).apply()
            return keyword
        }

        private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    }

    /** Resolves the kept keyword, if any, with the server and shows what it stands for. */
    fun checkDeeplink() {
        val profile = ProfileData.getProfile() ?: return
        val keyword = DeepLinkChecker.take(activity) ?: return
        DeeplinkConn.getDeeplinkData(keyword, profile, object : DeeplinkConn.InterfacaceGetDeeplink {
            override fun onSuccess(isSuccess: Boolean, data: DeepLink?, msg: String) {
                // The answer comes on the network thread; the screens open on the main one.
                if (isSuccess && data != null) activity.runOnUiThread { proccessDeeplink(data, false) }
                else Log.d("DeeplinkListener", "no deeplink for $keyword: $msg")
            }
        })
    }

    /**
     * Opens a deep link. direct (the user already chose it, e.g. on the featured promo) opens it at
     * once; otherwise DialogDeeplink asks first. A web page opens at once either way.
     */
    fun proccessDeeplink(deeplink: DeepLink, direct: Boolean) {
        when {
            deeplink.isUrl() -> deeplink.destination?.let { WebView.show(it) }
            direct && deeplink.isPromoService() ->
                PaymentActivity.show(activity, PaymentActivity.Type.PACKAGE, deeplink.getPromoServiceData())
            direct && deeplink.isHREF() -> deeplink.destination?.let { HomeItem(it).actionClick(activity) }
            else -> DialogDeeplink.show(activity.supportFragmentManager, "DEEPLINK", deeplink)
        }
    }
}
