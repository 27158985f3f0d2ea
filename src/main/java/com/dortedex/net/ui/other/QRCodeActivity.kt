/*
 * Shows the user's phone number and a QR code image of it. QRCodeViewModel supplies a live Realm
 * query for the profile. Each time the query emits, the first record fills vPhoneNumber, and its
 * msisdn is built into a chart URL that Glide loads into vQRCode. The observer is bound to this
 * activity's lifecycle, so updates stop when the activity is destroyed.
 */
package com.dortedex.net.ui.other

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import com.dortedex.net.R
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.module.GlideApp
import com.dortedex.net.ui.BaseActivity
import com.dortedex.net.utils.GaUtils
import com.dortedex.net.utils.RealmUtils
import com.dortedex.net.utils.Utils
import kotlinx.android.synthetic.main.activity_qrcode.*

class QRCodeActivity : BaseActivity() {

    private lateinit var _vm: QRCodeViewModel

    override fun onResume() {
        super.onResume()
        GaUtils.setScreen(this, "QR CODE")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fetched before setContentView because the observe call below needs it;
        // ViewModelProviders returns the same instance across configuration changes, so the Realm
        // it opens is kept through rotation.
        _vm = ViewModelProviders.of(this).get(QRCodeViewModel::class.java)

        setContentView(R.layout.activity_qrcode)
        setToolbar("", true) {finish()}
        vToolbar.navigationIcon = resources.getDrawable(R.drawable.ic_chevron_left_white)

        _vm.getProfileData().observe(this, Observer {
            it?.let {
                val profileData = RealmUtils<ProfileData>().getFirst(it)
                profileData?.let {
                    // isValid is false once the record has been deleted or its Realm closed, and
                    // the number then shows as "-".
                    vPhoneNumber.text = if(it.isValid) it.msisdn else "-"
                    // A chart service (its address pointed at this machine by the HOST setting)
                    // renders the msisdn as a 420x420 pixel QR code. Glide loads it and scales it
                    // to fit the view.
                    val qrCodeURL = Utils.toThisMachine("https://chart.googleapis.com/chart?cht=qr&chs=420x420&chl=${it.msisdn}")
                    GlideApp
                            .with(this)
                            .load(qrCodeURL)
                            .fitCenter()
                            .into(vQRCode)
                }
            }
        })

    }

    companion object {
        fun show(source : Activity) {
            source.startActivity(Intent(source, QRCodeActivity::class.java))
        }
    }
}
