/*
 * Presents an upsell offer for a menu package and sends the user's choice on to PaymentActivity.
 * The companion show() stores the MenuModel in _mm before showing the fragment, and
 * onActivityCreated later reads it to fill the texts and wire the buttons. The model is held only
 * in a field, not in fragment arguments, so retaining the instance is what carries it across
 * configuration changes.
 */
package com.dortedex.net.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import com.dortedex.net.R
import com.dortedex.net.api.response.menubuypackage.MenuModel
import com.dortedex.net.ui.payment.PaymentActivity
import com.dortedex.net.utils.Utils

import kotlinx.android.synthetic.main.dialog_special_package.*

class DialogSpecialPackage: DialogFragment() {

    var _mm: MenuModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    override fun onDestroyView() {
        // Clears the dialog's dismiss message before the view is torn down, so destroying the view
        // of a retained instance does not send the dismiss callback.
        if (retainInstance) dialog?.setDismissMessage(null)
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Both window tweaks happen before the layout is inflated, because requestWindowFeature
        // must be called before any content is added to the dialog.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_special_package, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without a model nothing is wired, so the buttons get no listeners and the texts keep
        // their layout defaults.
        if (context!=null && _mm!=null){
            // Declining the upsell still opens payment, with the plain PACKAGE type, while the Yes
            // button passes PACKAGE_UPSELL with the same model.
            vBtnNo.setOnClickListener {
                activity!!.let {
                    PaymentActivity.show(it, PaymentActivity.Type.PACKAGE, _mm)
                }
                dismiss()
            }
            vBtnYes.setOnClickListener {
                activity!!.let {
                    PaymentActivity.show(it, PaymentActivity.Type.PACKAGE_UPSELL, _mm)
                }
                dismiss()
            }
            vBtnCancel.setOnClickListener {
                dismiss()
            }
            // The upsell price is converted to a Double and formatted by Utils.getPriceString with
            // the "id" argument.
            vAmount.text = Utils.getPriceString(_mm?.priceUpsell?.toDouble()!! ,"id")
            vInfo.text = _mm?.confirmDescUpsell
            vDesc.text = _mm?.titleUpsell
        }
    }

    companion object {

        fun show(fm: FragmentManager, tag: String, bundle: MenuModel){
            DialogSpecialPackage().let {
                it._mm = bundle
                it.show(fm, tag)
            }
        }
    }
}
