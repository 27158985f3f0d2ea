/*
 * Shows the receipt for the payment held in the activity-scoped PaymentViewModel that it shares
 * with its host PaymentActivity. onCreateView fetches that view model, and onActivityCreated reads
 * its menuModel and type to fill in the title, price, target number, time and id. For CLAIMAIGO it
 * swaps the package section for a message taken from the view model's state. The confirm button
 * reports RESULT_OK and closes the host activity.
 */
package com.dortedex.net.ui.payment

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dortedex.net.R
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.utils.GaUtils
import com.dortedex.net.utils.Utils
import com.dortedex.net.viewmodel.PaymentViewModel
import com.vicpin.krealmextensions.queryFirst

import kotlinx.android.synthetic.main.fragment_payment_receipt.*

class ReceiptFragment : Fragment() {

    // Set only in onCreateView, so onActivityCreated depends on it having run with a non-null
    // activity.
    private lateinit var _vm: PaymentViewModel

    override fun onResume() {
        super.onResume()
        // Runs each time the fragment becomes visible; the cast requires the host to be a
        // PaymentActivity.
        GaUtils.setScreen(activity!!, "PAYMENT RECEIPT")
        (activity as PaymentActivity).setToolbarTitle(PaymentViewModel.Page.RECEIPT)
    }

    companion object {
        fun getInstance(): ReceiptFragment {
            val mFragmentReceipt = ReceiptFragment()
            return mFragmentReceipt
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity?.let {
            // Scoping to the activity returns the same instance that the other payment fragments
            // use, which is how earlier choices reach this screen.
            _vm = ViewModelProviders.of(it).get(PaymentViewModel::class.java)
        }
        return inflater.inflate(R.layout.fragment_payment_receipt, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        context?.let {
            _vm.menuModel?.let { menuModel ->
                vPackageTitle.text = if (_vm.type.value == PaymentActivity.Type.PACKAGE_UPSELL) menuModel.titleUpsell else menuModel.menuName
                // A price of 0 hides the whole price row even for PACKAGE_UPSELL; for example,
                // price 0 with priceUpsell 5000 shows no total.
                if (menuModel.price == 0)
                    vLayPrice.visibility = View.GONE
                else
                    vTotal.text = Utils.getPriceString(if (_vm.type.value == PaymentActivity.Type.PACKAGE_UPSELL) menuModel.priceUpsell.toDouble() else menuModel.price.toDouble(), "id")
                // Takes the msisdn of the first stored ProfileData and shows null text if there is
                // none.
                vTarget.text = ProfileData().queryFirst()?.msisdn
                vTgglTrx.text = Utils.getThisTimeformated()
                vCodeAigo.text = menuModel.id
                if (_vm.type.value == PaymentActivity.Type.CLAIMAIGO) {
                    // Bound to this fragment's lifecycle; each non-null state hides the package
                    // block, shows its msg and the code row, and retitles with menuModel.desc.
                    _vm.getState().observe(this, Observer {
                        it?.let {
                            vLayPackage.visibility = View.GONE
                            vLayDesc.visibility = View.VISIBLE
                            vDesc.text = it.msg
                            vLayKode.visibility = View.VISIBLE
                            vPackageTitle.text = menuModel.desc
                        }
                    })
                }
            }
            btnConfirm.setOnClickListener {
                // RESULT_OK tells whoever started the activity that the flow completed.
                activity!!.setResult(Activity.RESULT_OK)
                activity!!.finish()
            }
            // Outside the menuModel block, so the payment-method row is hidden for CLAIMAIGO even
            // when menuModel is null.
            if (_vm.type.value == PaymentActivity.Type.CLAIMAIGO)
                vLayPM.visibility = View.GONE
        }
    }
}
