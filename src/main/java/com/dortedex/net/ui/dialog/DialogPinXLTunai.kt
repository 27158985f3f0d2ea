/*
 * Dialog fragment with only a show helper; onCreateView defers to the base DialogFragment, so no
 * layout of its own is inflated here.
 */
package com.dortedex.net.ui.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class DialogPinXLTunai : DialogFragment() {

    companion object {
        fun show(fm: FragmentManager, tag: String) {
            val d = DialogPinXLTunai()
            d.show(fm, tag)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
