package com.dortedex.net.ui.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import com.dortedex.net.R
import com.dortedex.net.fromHtml

import kotlinx.android.synthetic.main.dialog_info.*

class DialogInfo : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A transparent window background lets the layout's own shape show; the title feature is
        // dropped before the view is inflated.
        dialog.window.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_info, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A dialog restored after the process was killed brings its own title and message back.
        savedInstanceState?.run { _title = getString("title", ""); _msg = getString("msg", "") }
        if (context != null) {
            vPackageTitle.text = _title.fromHtml()
            vDesc.text = _msg.fromHtml()
            vBtnOk.setOnClickListener { this@DialogInfo.dismiss() }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("title", _title)
        outState.putString("msg", _msg)
    }

    companion object {
        /**
         * Title and message live in the companion, so every instance reads whichever values the
         * latest show call stored; each dialog also keeps its own in its saved state.
         */
        lateinit var _title: String
        lateinit var _msg: String

        fun show(fm: FragmentManager, title: String, msg: String) {
            _title = title
            _msg = msg
            val dip = DialogInfo()
            dip.show(fm, DialogInfo::class.java.simpleName)
        }
    }
}
