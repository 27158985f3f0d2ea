/*
 * Shows a menu package's name and HTML description in a titleless dialog with a transparent window
 * background, closed by its button. The companion's show builds the fragment, hands it the model
 * directly and displays it under the caller's tag, and onActivityCreated then fills the views from
 * that model.
 */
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
import com.dortedex.net.api.response.menubuypackage.MenuModel

import kotlinx.android.synthetic.main.dialog_package_info.*

class DialogInfoPackage : DialogFragment() {

    // Assigned only by show and never saved, so it exists only on the instance that show created;
    // reading it on any other instance throws.
    lateinit var menuModel: MenuModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog.window.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_package_info, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A recreated dialog has no model, since it is not kept in the arguments; close it instead.
        if (savedInstanceState != null) {
            dismiss()
            return
        }
        if (context != null) {
            vPackageTitle.text = menuModel.menuName
            // The name is shown as plain text, while the description goes through fromHtml.
            vPackageDesc.text = menuModel.desc.fromHtml()
            vBtnClose.setOnClickListener { this@DialogInfoPackage.dismiss() }
        }
    }

    companion object {
        fun show(fm: FragmentManager, tag: String, model: MenuModel) {
            val dip = DialogInfoPackage()
            dip.menuModel = model
            val args = Bundle()
            dip.arguments = args
            dip.show(fm, tag)
        }
    }
}
