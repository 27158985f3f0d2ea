/*
 * Runs the payment step where the user picks the phone number to pay for: it shares the host
 * activity's PaymentViewModel, fills a package summary from that model's menu data, and fills the
 * number field from the stored profile, a recent-number dialog or the system contact picker. `_vm`
 * is lateinit, so `onCreateView` must obtain it before `onActivityCreated` registers the observer
 * in `initViewModel`. The Next button only switches the shared model's page to CONFIRM.
 */
package com.dortedex.net.ui.payment

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.database.Cursor
import android.provider.ContactsContract
import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import axis.net.lib.view.NumPadView
import com.dortedex.net.R
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.toEditable
import com.dortedex.net.fromHtml
import com.dortedex.net.utils.GaUtils
import com.dortedex.net.utils.Log
import com.dortedex.net.utils.Utils
import com.dortedex.net.viewmodel.PaymentViewModel
import com.dortedex.net.ui.dialog.DialogLastUsedNumber
import com.thefinestartist.Base
import com.thefinestartist.utils.content.ContextUtil
import com.vicpin.krealmextensions.queryFirst
import android.os.Bundle

class InputPhoneFragment: Fragment() {
    private lateinit var _vm: PaymentViewModel
    /**
     * Request code that `onActivityResult` matches to tell the contact-picker result apart from
     * other results.
     */
    private val PICK_CONTACT = 98

    override fun onResume() {
        super.onResume()
        GaUtils.setScreen(activity!!, "PAYMENT INPUT PHONE")
        (activity as PaymentActivity).setToolbarTitle(PaymentViewModel.Page.PHONE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in `onCreate`, before `onActivityResult` calls `ContextUtil.getContentResolver()`.
        context?.let { Base.initialize(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity?.let {
            // Scoping to the activity gives this fragment the same PaymentViewModel instance as
            // the activity and any other fragment that asks for it the same way.
            _vm = ViewModelProviders.of(it).get(PaymentViewModel::class.java)
        }
        return inflater.inflate(R.layout.fragment_payment_phone, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        context?.let {
            view!!.findViewById<AppCompatTextView>(R.id.btnOpenContact).setOnClickListener {
                val contactPickerIntent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
                startActivityForResult(contactPickerIntent, PICK_CONTACT);
            }
            view!!.findViewById<AppCompatButton>(R.id.btnNext).setOnClickListener {
                // No check of the typed number happens here.
                _vm.changePage(PaymentViewModel.Page.CONFIRM)
            }

            view!!.findViewById<AppCompatImageView>(R.id.btnHistory).setOnClickListener {
                // Whatever number the user picks from the history dialog replaces the current text
                // of the phone field.
                DialogLastUsedNumber.show(childFragmentManager, "CONTACT_HISTORY", object: DialogLastUsedNumber.Callback {
                    override fun onSelected(phoneNo: String) {
                        view!!.findViewById<AppCompatEditText>(R.id.vIPhone).setText(phoneNo.toEditable())
                    }

                })
            }
            initViewModel()
        }
    }

    fun initViewModel(){
        // The observer is bound to this fragment's lifecycle and runs on each `type` emission, but
        // it draws nothing unless both `type` and `menuModel` are non-null, so a `menuModel` set
        // after `type` shows only when `type` emits again.
        _vm.type.observe(this, Observer { type ->
            type?.let {
                _vm.menuModel?.let { paket ->
                    view!!.findViewById<AppCompatEditText>(R.id.vIPhone).setText(ProfileData().queryFirst()?.msisdn)
                    Log.d("TYPE ",it.toString())
                    view!!.findViewById<AppCompatTextView>(R.id.vPackageTitle).text = if (it == PaymentActivity.Type.PACKAGE_UPSELL) paket.titleUpsell else paket.menuName
                    view!!.findViewById<AppCompatTextView>(R.id.vTipe).text = paket.group
                    // For upsell, `confirmDescUpsell` is shown; otherwise `confirmDesc` is shown,
                    // or `desc` when `confirmDesc` is empty; the chosen string is then rendered as
                    // HTML.
                    view!!.findViewById<AppCompatTextView>(R.id.vDesc).text = (if(it == PaymentActivity.Type.PACKAGE_UPSELL) paket.confirmDescUpsell else {if(paket.confirmDesc.isNotEmpty()) paket.confirmDesc else paket.desc}).fromHtml()
                    // The zero test reads `price` for every type, so an upsell whose `price` is 0
                    // hides the price row even when `priceUpsell` is not 0.
                    if(paket.price != 0){
                        view!!.findViewById<AppCompatTextView>(R.id.vAmount).text = Utils.getPriceString(if(it == PaymentActivity.Type.PACKAGE_UPSELL) paket.priceUpsell.toDouble() else paket.price.toDouble(), "id")
                    }else{
                        view!!.findViewById<RelativeLayout>(R.id.vLayPrice).visibility = View.GONE
                    }
                    // Both claim types hide the number pad.
                    if (it == PaymentActivity.Type.CLAIMAIGO || it == PaymentActivity.Type.CLAIMSTAMP)
                        view!!.findViewById<NumPadView>(R.id.vNumpad).visibility = View.GONE
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or any other request code does nothing here.
        if (requestCode == PICK_CONTACT && resultCode == Activity.RESULT_OK){
            val cursor1: Cursor
            val cu = ContextUtil.getContentResolver()
            // Use the picked contact when the picker returned one
            cursor1 = cu.query(data?.data ?: ContactsContract.Contacts.CONTENT_URI, null, null, null, null)!!
            // With no data URI, the query lists all contacts and the first row is used; an empty
            // cursor leaves the field unchanged.
            if (cursor1.moveToFirst()) {
                val contactId = cursor1.getString(cursor1.getColumnIndex(ContactsContract.Contacts._ID))
                /*
                * Get all phone numbers of the contact
                * */
                val phoneCursor = cu.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null
                )

                // Each number overwrites the field, so the last row wins: a contact with two
                // numbers ends up showing the second.
                while (phoneCursor!!.moveToNext()) {
                    val phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1))

                    view!!.findViewById<AppCompatEditText>(R.id.vIPhone).setText(phoneNumber.toEditable())
                }

                phoneCursor.close()
            }

            // Closed only after the phone cursor, since `contactId` comes from this cursor.
            cursor1.close()

        }
    }

    companion object {

        /**
         * Takes no arguments; the fragment gets its data from the shared ViewModel instead.
         */
        fun getInstance(): InputPhoneFragment{
            return InputPhoneFragment()
        }
    }
}
