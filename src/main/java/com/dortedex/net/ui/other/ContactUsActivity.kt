/*
 * Contact screen: onCreate sets the layout and a toolbar whose back action finishes the activity,
 * then fills the subject spinner from a fixed array. Each resume reports the screen to GaUtils.
 */
package com.dortedex.net.ui.other

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.AppCompatSpinner
import android.widget.ArrayAdapter
import com.dortedex.net.R
import com.dortedex.net.ui.BaseActivity
import com.dortedex.net.utils.GaUtils

class ContactUsActivity : BaseActivity() {
    companion object {
        fun show(source: Activity) {
            source.startActivity(Intent(source, ContactUsActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        GaUtils.setScreen(this, "CONTACT US")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_us)
        setToolbar("HUBUNGI KAMI", true) { finish() }

        findViewById<AppCompatSpinner>(R.id.vSpinnerSubjek).apply {
            adapter = ArrayAdapter(
                this@ContactUsActivity,
                android.R.layout.simple_spinner_dropdown_item,
                subjects
            )
        }

    }

    /**
     * onCreate runs after construction, so this array is already set when the adapter reads it.
     * The first entry is a prompt, and it shows first because the spinner starts at position 0.
     */
    val subjects = arrayOf<String>("Pilih Subjek", "Subjek 1", "Subjek 2", "Subjek 3")

}
