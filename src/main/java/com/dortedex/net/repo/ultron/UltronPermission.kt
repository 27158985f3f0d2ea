/*
 * Checks and requests a fixed set of runtime permissions plus the draw-over-other-apps permission.
 * Each show method opens an AppDialog, and only its positive button starts the system request. The
 * runtime path uses requestPermissions and the overlay path uses startActivityForResult, both with
 * REQUESTCODE. The caller's onRequestPermissionsResult can pass its grant array to
 * isGrantedResult, and hasPermission checks the same array that showAppPermission requests.
 */
package com.dortedex.net.repo.ultron

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AppCompatActivity
import com.dortedex.net.R
import com.dortedex.net.ui.dialog.AppDialog
import com.dortedex.net.utils.Log
import com.dortedex.net.utils.Utils

object UltronPermission {

    /**
     * Both hasPermission and showAppPermission read this array, so adding an entry means it is
     * requested and also required before hasPermission returns true.
     */
    private val PERMISSION = arrayOf(
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.SEND_SMS,
            android.Manifest.permission.CALL_PHONE,
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION
    )

    /**
     * Both request paths share this value, which stays apart because results arrive through two
     * different activity callbacks. It is a var, so any caller can change it.
     */
    var REQUESTCODE = 212

    fun checkOverlayPermission(context: Context): Boolean {
        // Below API 23 the overlay permission is reported as granted without any system check.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Settings.canDrawOverlays exists only from API 23, hence the version guard; the inner
            // return leaves the function directly.
            val granted  = Settings.canDrawOverlays(context)
            Log.d("checkUltronPermission","___________CHECK_ULTRON_PERMISSION_${granted}___________")
            return granted
        } else {
            Log.d("checkUltronPermission","___________CHECK_ULTRON_PERMISSION_true___________")
            true
        }
    }

    fun showAppPermission(context: AppCompatActivity) {
        AppDialog.show(context.supportFragmentManager,
                title = "Hi Axiser,",
                message = Utils.getString(R.string.lbl_request_permission_point),
                icon = R.drawable.graphic_warning,
                callback = object : AppDialog.OnActionClick {
                    override fun onPositiveButtonClicked() {
                        // The grant array reaches the activity's onRequestPermissionsResult under
                        // REQUESTCODE, where isGrantedResult can evaluate it.
                        ActivityCompat.requestPermissions(context,
                                PERMISSION,
                                REQUESTCODE)
                    }

                    override fun onNegativeButtonClicked() {
                    }
                })
    }


    fun hasPermission(context: AppCompatActivity): Boolean {
        var hasPermission = true

        // Stops at the first permission not granted, so one missing permission makes the whole
        // check false.
        for (permission in PERMISSION) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false
                break
            }
        }

        return hasPermission
    }

    fun showRequestOverlay(context: AppCompatActivity) {
        AppDialog.show(context.supportFragmentManager,
                title = "Hi Axiser,",
                message = Utils.getString(R.string.lbl_requestoverlay_point),
                icon = R.drawable.graphic_warning,
                callback = object : AppDialog.OnActionClick {
                    override fun onPositiveButtonClicked() {
                        // The package: URI opens this app's own overlay settings page instead of
                        // the list of all apps.
                        val myIntent = Intent(
                                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + context.packageName))
                        // The result arrives in onActivityResult, which carries no grant state, so
                        // checkOverlayPermission must be called again to learn the outcome.
                        context.startActivityForResult(myIntent, REQUESTCODE)
                    }

                    override fun onNegativeButtonClicked() {
                    }
                })
    }

    /**
     * An empty array, which Android delivers when a request is interrupted, yields false here.
     */
    fun isGrantedResult(grantResults: IntArray): Boolean {
        // For example, [0, -1] starts as true, then -1 (PERMISSION_DENIED) sets it to false and
        // stops the loop.
        var isAllowed = grantResults.isNotEmpty()
        for (result in grantResults)
            if (result != PackageManager.PERMISSION_GRANTED) {
                isAllowed = false
                break
            }

        return isAllowed
    }

}
