package com.dortedex.net.ui.payment

import android.support.v4.app.Fragment

/**
 * A page of the payment flow that PaymentActivity can show (PaymentViewModel.Page.XL_TUNAI_PIN); nothing asks for it
 * yet, so it has no content of its own.
 */
class XLTunaiPinFragment : Fragment() {
    companion object {
        /** Each read builds a new fragment, as the other payment pages do. */
        val instance: XLTunaiPinFragment
            get() = XLTunaiPinFragment()
    }
}
