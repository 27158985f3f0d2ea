/*
 * Non-cancelable, titleless loading dialog with a transparent background, which the caller must
 * dismiss.
 */
package com.dortedex.net.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window

import com.dortedex.net.R
import com.dortedex.net.utils.Log

class DialogLoading(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window setup failures are only logged, so the layout is still set and the dialog still
        // cannot be cancelled.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } catch (e: Exception) {
            Log.eStackTrace(e)
        }
        setContentView(R.layout.dialog_loading)
        setCancelable(false)
    }
}
