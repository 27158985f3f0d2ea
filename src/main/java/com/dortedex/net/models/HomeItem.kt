/*
 * HomeItem is a home-menu tile stored in Realm, and its href decides what a tap does. actionClick
 * compares href exactly against the Consta.MENU constants, and the first matching branch wins.
 * Three of these hrefs switch MainActivity's page through its view model; from any other activity
 * they send the href back as a result and finish. Most other constants open a screen or a
 * notification dialog. An href that matches nothing falls back to a web view when it contains
 * "#WEBVIEW" or "http". clear turns the tile into an empty placeholder.
 */
package com.dortedex.net.models

import android.app.Activity
import android.content.Intent
import android.support.v7.app.AppCompatActivity
import com.dortedex.net.R
import com.dortedex.net.customview.WebView
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.repo.ultron.UltronConfig
import com.dortedex.net.ui.aigo.AigoActivity
import com.dortedex.net.ui.basefare.BaseFareActivity
import com.dortedex.net.ui.dialog.AppDialog
import com.dortedex.net.ui.dialog.DialogNotification
import com.dortedex.net.ui.gigahunt.GigaHuntActivity
import com.dortedex.net.ui.history.HistoryActivity
import com.dortedex.net.ui.login.LoginActivity
import com.dortedex.net.ui.main.MainActivity
import com.dortedex.net.ui.other.AboutActivity
import com.dortedex.net.ui.other.Check4GActivity
import com.dortedex.net.ui.other.LocationActivity
import com.dortedex.net.ui.other.ProfileActivity
import com.dortedex.net.ui.other.QRCodeActivity
import com.dortedex.net.ui.payment.PaymentActivity
import com.dortedex.net.ui.poinplus.PoinPlusActivity
import com.dortedex.net.ui.quickmenu.QuickMenuActivity
import com.dortedex.net.ui.stamp.StampActivity
import com.dortedex.net.ui.wheel.WheelActivity
import com.dortedex.net.utils.Log
import com.dortedex.net.utils.Utils
import com.dortedex.net.utils.security.CryptoTool
import com.dortedex.net.viewmodel.MainViewModel
import com.google.gson.Gson
import com.vicpin.krealmextensions.queryFirst
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Realm needs the class to be open and needs a no-argument constructor; id is the primary key.
 */
open class HomeItem(
        @PrimaryKey
        var id: Int,
        var href: String,
        var label: String,
        var position: Int,
        var image: String
): RealmObject() {
    /**
     * Realm uses this to create instances, giving id 0, position 0 and empty strings.
     */
    constructor(): this(0, "", "", 0, "")
    /**
     * Builds an unsaved tile that carries only an href, for example to call actionClick or
     * isBuyPackage; its id is 0, like any other tile built this way.
     */
    constructor(href: String): this(0, href, "", 0, "")

    /**
     * Keeps id and position, so the slot stays in place and shows the placeholder label; on a
     * Realm-managed object this must run inside a write transaction.
     */
    fun clear() {
        image = ""
        href = ""
        label = "Drop Here"
    }

    fun isBuyPackage() = href == Consta.MENU.HREF_BELI_PAKET

    fun actionClick(activity: Activity) {
        when(href) {
            Consta.MENU.HREF_BELI_PAKET -> {
                if(activity is MainActivity) activity._vm.setPage(MainViewModel.MainPage.BUY_PACKAGE)
                else {
                    // Returns the href as the "href" extra with RESULT_OK, so the activity that
                    // started this one for a result can handle the tap itself.
                    val i = Intent().putExtra("href", href)
                    activity.setResult(Activity.RESULT_OK, i)
                    activity.finish()
                }
            }
            Consta.MENU.HREF_NOTIFICATION -> {
                if(activity is MainActivity) activity._vm.setPage(MainViewModel.MainPage.NOTIF)
                else {
                    val i = Intent().putExtra("href", href)
                    activity.setResult(Activity.RESULT_OK, i)
                    activity.finish()
                }
            }
            Consta.MENU.HREF_ULTRON_OFFER -> {
                if(activity is MainActivity) {
                    activity._vm.setPage(MainViewModel.MainPage.HOME)
                    // Continues only when initUltron returns true; otherwise nothing happens after
                    // the page has switched to HOME.
                    if(activity._vmPP.initUltron(activity as AppCompatActivity)) {
                        // Reads the first stored UltronConfig; if none is stored (null) or it is
                        // not registered, the warning dialog appears instead of PoinPlusActivity.
                        val ultronConfig = UltronConfig().queryFirst()
                        val ultronJson = Gson().toJson(ultronConfig)
                        Log.d("ultronConfig", ultronJson)
                        if(ultronConfig != null && ultronConfig.registered) {
                            PoinPlusActivity.show(activity)
                        } else AppDialog.show(activity.supportFragmentManager, title = "Hi Axiser,", message = Utils.getString(R.string.lbl_onprogressregister_point), icon = R.drawable.graphic_warning)
                    }
                } else {
                    val i = Intent().putExtra("href", href)
                    activity.setResult(Activity.RESULT_OK, i)
                    activity.finish()
                }
            }
            Consta.MENU.HREF_OTHER -> QuickMenuActivity.show(activity)
            Consta.MENU.HREF_STAMP -> StampActivity.show(activity)
            Consta.MENU.HREF_RODA_BAHAGIA -> WheelActivity.show(activity)
            Consta.MENU.HREF_CHECK_AIGO -> AigoActivity.show(activity, AigoActivity.Type.CEK)
            // This branch and the next one open the same top-up payment screen with no extra
            // argument.
            Consta.MENU.HREF_ISI_PULSA -> PaymentActivity.show(activity, PaymentActivity.Type.TOP_UP, null)
            Consta.MENU.HREF_RELOAD_PULSA -> PaymentActivity.show(activity, PaymentActivity.Type.TOP_UP, null)
            Consta.MENU.HREF_POJOK_AXIS -> WebView.show("https://corner.example/")
            Consta.MENU.HREF_CHECK_4G -> Check4GActivity.show(activity)
            Consta.MENU.HREF_GIGA_HUNT -> GigaHuntActivity.show(activity)
            Consta.MENU.HREF_SCAN_AIGO -> AigoActivity.show(activity, AigoActivity.Type.ISI)
            Consta.MENU.HREF_QR_NUMBER -> QRCodeActivity.show(activity)
            Consta.MENU.HREF_INFO_TRANSAKSI -> HistoryActivity.show(activity)
            Consta.MENU.HREF_BASEFARE -> BaseFareActivity.show(activity)
            Consta.MENU.HREF_ABOUT -> AboutActivity.show(activity)
            Consta.MENU.HREF_PROFILE -> ProfileActivity.show(activity)
            Consta.MENU.HREF_TOKO_PULSA -> LocationActivity.show(activity)
            Consta.MENU.HREF_TOKO_PULSA -> DialogNotification(activity, "Fitur ini belum tersedia, coba lain kali yahh...", R.drawable.ic_emoji_sad).show()
            Consta.MENU.HREF_AXIS_SHOP -> DialogNotification(activity, "Fitur ini belum tersedia, coba lain kali yahh...", R.drawable.ic_emoji_sad).show()
            Consta.MENU.HREF_LOGOUT -> {
                // Opens login first and then clears the cached profile; the current activity is
                // not finished here.
                LoginActivity.show(activity)
                ProfileData.clearCache()
            }
            else -> if(href.contains("#WEBVIEW")) {
                // the encrypted URL follows the "|" separator
                try {
                    // With an href like "x#WEBVIEW|abc", only "abc" is decrypted; with no "|",
                    // indexing [1] throws, and the catch shows the error dialog, as it does for a
                    // failed decryption.
                    val url = CryptoTool.decryptStringWithoutSaltKey(href.split("|")[1])
                    WebView.show(url)
                } catch (e: Exception) {
                    DialogNotification(activity, "Oops.. sepertinya ada yang salah.. cobalah beberapa saatlagi..", R.drawable.ic_emoji_sad).show()
                }
            } else if(href.contains("http")) {
                // Any other href containing "http" anywhere is opened as it is; an href that
                // matches nothing is ignored.
                WebView.show(href)
            }
        }
    }
}
