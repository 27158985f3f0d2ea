/*
 * Lets the user pick a payment method and reports the choice through the activity's shared
 * PaymentViewModel. The view model is fetched in onCreateView and the click handlers are wired in
 * onActivityCreated, so the handlers rely on that order. The credit card option opens a web page
 * and closes the activity. The Axis credit option is hidden for top-ups and otherwise moves the
 * flow to the confirmation page.
 */
package com.dortedex.net.ui.payment

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dortedex.net.R
import com.dortedex.net.api.URL
import com.dortedex.net.customview.WebView
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.utils.GaUtils
import com.dortedex.net.utils.security.CryptoTool
import com.dortedex.net.viewmodel.PaymentViewModel
import kotlinx.android.synthetic.main.fragment_payment_method.*

class PaymentMethodFragment : Fragment() {

    // The same instance PaymentActivity uses, because both ask the activity-scoped provider.
    private lateinit var _vm : PaymentViewModel

    override fun onResume() {
        super.onResume()
        // Restores this page's title when it becomes visible again, for example after backing out
        // of a later page.
        GaUtils.setScreen(activity!!,"PAYMENT METHOD")
        (activity as PaymentActivity).setToolbarTitle(PaymentViewModel.Page.PAYMENT_METHOD)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (activity != null) {
            _vm = ViewModelProviders.of(activity!!).get(PaymentViewModel::class.java)
        }
        return inflater.inflate(R.layout.fragment_payment_method, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (context != null) {

            vKartuKredit.setOnClickListener {
                showCCpage()
            }

            // For other types, the click requests CONFIRM, which PaymentActivity's observer turns
            // into a new fragment.
            if(_vm.type.value == PaymentActivity.Type.TOP_UP) {
                vPulsaAxis.visibility = View.GONE
            } else {
                vPulsaAxis.setOnClickListener {
                    _vm.changePage(PaymentViewModel.Page.CONFIRM)
                }
            }

        }
    }

    fun showCCpage() {
        // The query holds the profile's msisdn (empty when there is no profile), paymentid=0 and
        // lang=id; it is passed through CryptoTool.encryptAPI and appended as p.
        WebView.show(URL.Axis_OUTBOUND + "payment/partner/mkartu/?p=" + CryptoTool.encryptAPI("msisdn=" + (ProfileData.getProfile()?.msisdn ?: "") + "&paymentid=0&lang=id"))
        // Ends the payment activity once the web page is opened, so back does not return to this
        // flow.
        activity!!.finish()
    }

    companion object {
        /**
         * The getter builds a new fragment on every read.
         */
        val instace : PaymentMethodFragment
            get() = PaymentMethodFragment()
    }
}
