/*
 * An activity with no setup of its own; its companion show starts it by explicit intent.
 */
package com.dortedex.net.ui.other

import android.app.Activity
import android.content.Intent
import android.support.v7.app.AppCompatActivity

class Check4GActivity : AppCompatActivity() {

    companion object {
        fun show(source: Activity) {
            source.startActivity(Intent(source, Check4GActivity::class.java))
        }
    }
}
