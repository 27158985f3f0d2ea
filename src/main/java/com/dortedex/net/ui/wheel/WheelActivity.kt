/*
 * Declares an activity with no overrides and a companion helper that starts it from another
 * activity through an explicit Intent.
 */
package com.dortedex.net.ui.wheel

import android.app.Activity
import android.content.Intent
import android.support.v7.app.AppCompatActivity

class WheelActivity : AppCompatActivity(){
    companion object {
        fun show(source: Activity){
            source.startActivity(Intent(source,WheelActivity::class.java))
        }
    }
}
