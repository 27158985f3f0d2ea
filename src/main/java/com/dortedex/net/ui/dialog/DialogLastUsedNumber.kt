/*
 * Bottom sheet that lists recent contacts and reports the tapped phone number through
 * Callback.onSelected before closing. show stores the callback on a new instance.
 * onActivityCreated fills the list from populate through LastContactAdapter, whose row listener
 * passes the tapped row back to the fragment through the inner callback. Once the sheet is
 * showing, it is held expanded, and a hidden state closes the dialog.
 */
package com.dortedex.net.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.BaseAdapter
import android.widget.FrameLayout

import com.dortedex.net.R
import com.dortedex.net.models.ContactHistory
import com.dortedex.net.random

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.dialog_phone_history.*
import kotlinx.android.synthetic.main.row_contact_history.view.*

class DialogLastUsedNumber : BottomSheetDialogFragment() {

    companion object {
        /**
         * The callback is a plain field, not saved state, so a sheet recreated by the system has
         * none and a tap only closes it.
         */
        fun show(fm: FragmentManager, tag: String, callback: Callback) {
            val number = DialogLastUsedNumber()
            number.callback = callback
            number.show(fm, tag)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_phone_history, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (context != null) {
            btnClose.setOnClickListener { dismiss() }
            vListContact.adapter = LastContactAdapter(context!!, populate(), object : LastContactAdapter.Callback {
                override fun onClick(data: ContactHistory) {
                    callback?.onSelected(data.phoneNo)
                    dismiss()
                }
            })
            // The bottom sheet container is looked up only once the dialog is showing, when the
            // design_bottom_sheet view is in place for BottomSheetBehavior.from.
            dialog.setOnShowListener {
                val d = dialog as BottomSheetDialog
                val layout: FrameLayout = d.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
                val behavior = BottomSheetBehavior.from(layout)
                behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        if (BottomSheetBehavior.STATE_HIDDEN == newState) {
                            dialog.dismiss()
                        }
                        // Keep the sheet expanded instead of letting it be dragged
                        if (BottomSheetBehavior.STATE_DRAGGING == newState) {
                            behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    }
                })
            }
        }
    }

    private fun populate(): List<ContactHistory> {
        // The number of rows comes from (25..100).random(), and row i gets its index appended to
        // both name and number, so row 3 has 0888888883.
        val max = (25..100).random()
        val contacts: MutableList<ContactHistory> = ArrayList()
        for (i in 1..max) {
            contacts.add(ContactHistory("Pengguna $i", "088888888$i"))
        }
        return contacts
    }

    private var callback: Callback? = null

    private class LastContactAdapter(val context: Context, val data: List<ContactHistory>, val c: Callback) : BaseAdapter() {

        @SuppressLint("InflateParams")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // A recycled row view is reused, and a new one is inflated only when the list has none
            // to give.
            var v = convertView
            if (v == null) {
                val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                v = inflater.inflate(R.layout.row_contact_history, null)
            }
            ViewHolder(v!!, c).bind(data[position])
            return v
        }

        override fun getItem(position: Int): ContactHistory = data[position]

        /**
         * Every row reports id 0, and nothing in this file reads item ids.
         */
        override fun getItemId(position: Int): Long = 0

        override fun getCount(): Int = data.size

        private class ViewHolder(override val containerView: View, val c: Callback) : LayoutContainer {

            /**
             * A new holder is made on every getView, so each bind sets a fresh click listener that
             * captures the current row's data.
             */
            fun bind(data: ContactHistory) {
                containerView.vName.text = data.name
                containerView.vPhoneNumber.text = data.phoneNo
                containerView.vRowContact.setOnClickListener { c.onClick(data) }
            }
        }

        interface Callback {
            fun onClick(data: ContactHistory)
        }
    }

    interface Callback {
        fun onSelected(phoneNo: String)
    }
}
