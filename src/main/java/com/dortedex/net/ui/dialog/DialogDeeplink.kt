/*
 * Shows a prompt for a DeepLink and acts on the user's answer. The companion show sets the
 * deeplink field before the fragment is shown. onCreateView inflates a transparent, untitled
 * layout, and onActivityCreated fills its texts and binds the three buttons. Both initView and
 * actionPositive check the link kinds in the same order, promo service first, so the first
 * matching kind decides both the labels and what the yes button does.
 */
package com.dortedex.net.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatTextView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import com.dortedex.net.R
import com.dortedex.net.models.Consta
import com.dortedex.net.models.DeepLink
import com.dortedex.net.models.HomeItem
import com.dortedex.net.ui.payment.PaymentActivity

class DialogDeeplink : DialogFragment() {

    /**
     * Only show sets this field, and the fragment reads it once its view exists, so it must be
     * assigned before the dialog is shown.
     */
    var deeplink: DeepLink? = null

    companion object {
        fun show(fm: FragmentManager, tag: String, bundle: DeepLink) {
            val deeplink = DialogDeeplink()
            deeplink.deeplink = bundle
            deeplink.show(fm, tag)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Both window calls run here, before the layout is returned, so the dialog frame shows
        // only the inflated layout.
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_deeplink, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With no context or deeplink, the view stays as inflated and none of the buttons gets a
        // listener.
        if (context != null && deeplink != null) {
            initView(deeplink!!)

            view!!.findViewById<AppCompatButton>(R.id.vBtnYes).setOnClickListener { actionPositive() }
            view!!.findViewById<AppCompatButton>(R.id.vBtnNo).setOnClickListener { actionNegative() }
            view!!.findViewById<AppCompatTextView>(R.id.vBtnCancel).setOnClickListener { dismiss() }
        }
    }

    fun initView(deeplink: DeepLink) {
        view!!.findViewById<AppCompatTextView>(R.id.vTitle).text = "Halo Axiser,"
        // A link that is not a promo service, content or HREF closes the dialog at once, so a URL
        // link is never shown even though actionPositive has a branch for it.
        when {
            deeplink.isPromoService() -> {
                view!!.findViewById<AppCompatTextView>(R.id.vInfo).text = deeplink.getPromoServiceData().desc
                view!!.findViewById<AppCompatButton>(R.id.vBtnYes).text = "Beli"
                view!!.findViewById<AppCompatButton>(R.id.vBtnNo).text = "Paket Lainnya"
            }
            deeplink.isContent() -> {
                view!!.findViewById<AppCompatTextView>(R.id.vInfo).text = deeplink.destination
                view!!.findViewById<AppCompatButton>(R.id.vBtnYes).visibility = View.GONE
                view!!.findViewById<AppCompatButton>(R.id.vBtnNo).visibility = View.GONE
            }
            deeplink.isHREF() -> {
                view!!.findViewById<AppCompatButton>(R.id.vBtnYes).text = "Ketujuan"
                view!!.findViewById<AppCompatButton>(R.id.vBtnNo).visibility = View.GONE
            }
            else -> {
                dismiss()
            }
        }
    }

    internal fun actionPositive() {
        deeplink?.let {
            when {
                it.isPromoService() -> {
                    PaymentActivity.show(activity!!, PaymentActivity.Type.PACKAGE, it.getPromoServiceData())
                    dismiss()
                }
                it.isContent() -> {
                    dismiss()
                }
                it.isHREF() -> {
                    val destination = it.destination
                    // An HREF with a null destination does nothing here, and the dialog stays
                    // open.
                    if (destination != null) {
                        val data = HomeItem(destination)
                        data.actionClick(activity!!)
                        dismiss()
                    }
                }
                it.isUrl() -> {
                    dismiss()
                }
                else -> {
                    dismiss()
                }
            }
        }
    }

    fun actionNegative() {
        if (deeplink != null) {
            deeplink?.let {
                // Only a promo service link opens the package menu item, and every kind then
                // reaches the dismiss below.
                if (it.isPromoService()) {
                    val data = HomeItem(Consta.MENU.HREF_BELI_PAKET)
                    data.actionClick(activity!!)
                }
            }
        }
        dismiss()
    }

}
