/*
 * Shows the dialog_aigo_info layout as a full-screen dialog that closes when its vDialog view is
 * tapped; each companion show call builds and shows a new instance.
 */
package com.dortedex.net.ui.aigo

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import com.dortedex.net.R
import kotlinx.android.synthetic.main.dialog_aigo_info.*

class AigoInfoDialog(context: Context?) : Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {

    companion object {
        fun show(context: Context?) {
            AigoInfoDialog(context).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.dialog_aigo_info)

        vDialog.setOnClickListener {
            dismiss()
        }
    }
}
