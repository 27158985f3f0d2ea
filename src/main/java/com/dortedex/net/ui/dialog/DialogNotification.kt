/*
 * Titleless dialog pinned to the top of the screen without dimming, showing a message, an optional
 * image and a close button. setup runs before setContentView because window features must be
 * requested before content is added.
 */
package com.dortedex.net.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager

import com.dortedex.net.R

import kotlinx.android.synthetic.main.dialog_notification.*

class DialogNotification(context: Context?, var message: String, var img: Int) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setup()
        setContentView(R.layout.dialog_notification)
        // An img of 0 means no image, which leaves whatever the layout shows.
        if (img != 0) {
            vImg.setImageResource(img)
        }
        vMessage.text = message
        vBtnClose.setOnClickListener { this@DialogNotification.dismiss() }
    }

    fun setMsg(msg: String) {
        // Only the view changes, not the message field, and the safe call does nothing if the view
        // cannot be found.
        vMessage?.text = msg
    }

    fun setimg(img: Int) {
        vImg?.setImageResource(img)
    }

    private fun setup() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val wmlp = window!!.attributes
        wmlp.gravity = Gravity.TOP
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wmlp.width = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes = wmlp
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }
}
