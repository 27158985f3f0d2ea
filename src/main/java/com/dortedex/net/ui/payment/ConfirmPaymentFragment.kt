/*
 * Shows the confirmation step of a payment flow using a PaymentViewModel shared with the hosting
 * activity, which supplies the chosen menu and the payment type. It fills in the title, price,
 * cached balance and the msisdn of the first stored profile, and decides whether paying is
 * allowed. The confirm button sets paying and calls doPay. The state observer then acts on
 * progress: it shows loading, shows an error dialog that finishes the activity, or moves to the
 * receipt page. onActivityCreated reads _vm, so the assignment in onCreateView must already have
 * run.
 */
package com.dortedex.net.ui.payment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatTextView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.dortedex.net.R
import com.dortedex.net.fromHtml
import com.dortedex.net.api.response.balance.BalanceModel
import com.dortedex.net.dto.Progress
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.ui.BaseActivity
import com.dortedex.net.ui.dialog.DialogNotification
import com.dortedex.net.utils.GaUtils
import com.dortedex.net.utils.Log
import com.dortedex.net.utils.Utils
import com.dortedex.net.viewmodel.PaymentViewModel
import com.dortedex.net.worker.Tag
import com.dortedex.net.worker.WorkerStamp
import com.vicpin.krealmextensions.queryFirst

class ConfirmPaymentFragment : Fragment() {
    companion object {
        fun getInstace(): ConfirmPaymentFragment {
            return ConfirmPaymentFragment()
        }
    }

    private lateinit var _vm: PaymentViewModel
    /**
     * Starts true, so it stays true when there is no balance record or the price is zero; only the
     * comparison in onActivityCreated can make it false.
     */
    var balanceEnuf = true
    /** Set when the user confirms: a state left by an earlier request (the card or promo load) is not this payment's. */
    private var paying = false


    override fun onResume() {
        super.onResume()
        GaUtils.setScreen(activity!!, "PAYMENT CONFIRM")
        (activity as PaymentActivity).setToolbarTitle(PaymentViewModel.Page.CONFIRM)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The model is scoped to the activity, so every page of the flow sees the same menu, type
        // and state; if activity were null here, _vm would stay unassigned and the first read
        // would throw.
        if (activity != null) _vm = ViewModelProviders.of(activity!!)[PaymentViewModel::class.java]
        return inflater.inflate(R.layout.fragment_payment_confirmation, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (context != null) {
            val menu = _vm.menuModel
            if (menu != null) {
                // CLAIMAIGO shows the HTML confirmDesc and CLAIMSTAMP shows menuName, and both
                // hide the payment method row before returning; every other type falls through to
                // the title choice below.
                _vm.type.observe(this, Observer {
                    when (it) {
                        PaymentActivity.Type.CLAIMAIGO -> {
                            view!!.findViewById<AppCompatTextView>(R.id.vPackageTitle).text =
                                menu.confirmDesc.fromHtml()
                            view!!.findViewById<LinearLayout>(R.id.vLayPM).visibility =
                                View.GONE
                            return@Observer
                        }
                        PaymentActivity.Type.CLAIMSTAMP -> {
                            view!!.findViewById<AppCompatTextView>(R.id.vPackageTitle).text =
                                menu.menuName
                            view!!.findViewById<LinearLayout>(R.id.vLayPM).visibility =
                                View.GONE
                            return@Observer
                        }
                    }
                    view!!.findViewById<AppCompatTextView>(R.id.vPackageTitle).text =
                        if (PaymentActivity.Type.PACKAGE_UPSELL == _vm.type.value) menu.titleUpsell else menu.menuName
                })
                // The zero test reads menu.price for every type, while the total shown uses
                // priceUpsell for PACKAGE_UPSELL.
                if (menu.price == 0) view!!.findViewById<LinearLayout>(R.id.vLayPrice).visibility =
                    View.GONE
                else view!!.findViewById<AppCompatTextView>(R.id.vTotal).text = Utils.getPriceString(
                    if (PaymentActivity.Type.PACKAGE_UPSELL == _vm.type.value) menu.priceUpsell.toDouble() else menu.price.toDouble(),
                    "id"
                )

                // Reads the first cached balance record; with balance 5000 and a price of 10000
                // the comparison below sets balanceEnuf to false, and with no record the balance
                // text and flag stay as they were.
                val model = BalanceModel().queryFirst()
                if (model != null) {
                    view!!.findViewById<AppCompatTextView>(R.id.vSaldo).text =
                        Utils.getPriceString(model.balance.toDouble(), "id")
                    // Paying is only allowed when the balance covers the package price
                    if (menu.price > 0) balanceEnuf = model.balance.toDouble() >=
                        if (PaymentActivity.Type.PACKAGE_UPSELL == _vm.type.value) menu.priceUpsell.toDouble() else menu.price.toDouble()
                    Log.d(this.javaClass.simpleName, model.balance)
                }

                view!!.findViewById<AppCompatTextView>(R.id.vTarget).text =
                    ProfileData().queryFirst()?.msisdn
            }
            // Observed with the fragment as owner, so updates stop when its lifecycle ends;
            // statuses other than the four handled are ignored.
            _vm.getState().observe(this, Observer {
                if (it != null && paying) when (it.status) {
                    Progress.COMPLETED -> successPayment()
                    Progress.FAILED -> {
                        GaUtils.setEvent(
                            "PAYMENT",
                            "FAILED",
                            "${_vm.menuModel?.pkgId ?: ""} - ${it.msg}"
                        )
                        (activity as BaseActivity).showDialogLoading(false)
                        (activity as BaseActivity).showErrorDIalog(it.msg) {
                            // Dismissing the error closes the whole payment activity rather than
                            // returning to an earlier page.
                            activity!!.finish()
                        }
                    }

                    Progress.LOADING -> {
                        (activity as BaseActivity).showDialogLoading(true)
                    }

                    Progress.SUCCESS_REDEEM_AIGO -> successPayment()
                }
            })

            view!!.findViewById<AppCompatButton>(R.id.btnConfirm).setOnClickListener {
                // With too little balance only a notification is shown and doPay is not called, so
                // paying stays unchanged.
                if (balanceEnuf) {
                    paying = true
                    _vm.doPay()
                } else {
                    DialogNotification(
                        context,
                        getString(R.string.lbl_pulsa_not_enought),
                        R.drawable.emoji_sad
                    ).show()
                }
            }

            view!!.findViewById<AppCompatTextView>(R.id.vBtnPaymentMethod).setOnClickListener {
                // Page changes go through the shared model, which the activity is expected to
                // follow.
                _vm.changePage(PaymentViewModel.Page.PAYMENT_METHOD)
            }
        }
    }

    /**
     * Reached from both COMPLETED and SUCCESS_REDEEM_AIGO; it writes 0L as the stamp for the
     * package/quota and balance worker tags, hides the loading dialog, then switches to the
     * receipt page.
     */
    fun successPayment() {
        GaUtils.setEvent("PAYMENT", "SUCCESS", _vm.menuModel?.pkgId ?: "")
        WorkerStamp.getInstance(activity!!).update(Tag.GET_PAKETNQUOTA_WORKER, 0L)
        WorkerStamp.getInstance(activity!!).update(Tag.GET_BALANCE_WORKER, 0L)
        (activity as BaseActivity).showDialogLoading(false)
        _vm.changePage(PaymentViewModel.Page.RECEIPT)
    }

}
