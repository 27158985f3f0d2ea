/*
 * Shows a confirmation dialog for buying a package described by a MenuModel. show stores the model
 * in the arguments Bundle and the purchase callback on the instance. onCreateView reads the model
 * back into packageInfo, and onActivityCreated fills the views and wires the buy and cancel
 * buttons.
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
import com.dortedex.net.api.response.menubuypackage.MenuModel
import com.dortedex.net.fromHtml
import com.dortedex.net.utils.Utils
import kotlinx.android.synthetic.main.dialog_buy_package.*

class DialogBuyPackage : DialogFragment() {

    // Set in onCreateView and read in onActivityCreated, so it relies on that call order.
    private lateinit var packageInfo: MenuModel

    // Runs only on the buy button; cancel never calls it.
    private var callback: () -> Unit = {}

    fun setCallback(callback: () -> Unit) {
        this.callback = callback
    }

    companion object {
        fun show(fm: FragmentManager, menuModel: MenuModel, callback: () -> Unit) =
            DialogBuyPackage().let {
                it.setCallback(callback)
                it.arguments = Bundle().apply {
                    putParcelable("package", menuModel)
                }
                it.show(fm, "DIALOG_BUY_PACKAGE")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Missing arguments or a missing package entry make this cast throw, so the Bundle must be
        // built as show builds it.
        packageInfo = arguments?.getParcelable<MenuModel>("package") as MenuModel
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_buy_package, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        context?.let {
            vPackageTitle.text = packageInfo.menuName
            // The price label is fixed text, not taken from the model.
            vTipe.text = "Harga"
            vBenefit.text = packageInfo.desc.fromHtml()
            vDetail.text = packageInfo.duration
            vAmount.text = Utils.getPriceStringnoRP(packageInfo.price, "id")
            vBtnBuy.setOnClickListener {
                // The dialog is dismissed first, so the callback runs after dismissal has begun.
                dismiss()
                callback.invoke()
            }
            vBtnCancel.setOnClickListener {
                dismiss()
            }
        }
    }
}
