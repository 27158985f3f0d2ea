/*
 * Lets the user pick a top-up amount. It shows the balance and phone number from the first locally
 * stored BalanceModel and ProfileData records, plus a grid of fixed amount labels. The
 * activity-scoped PaymentViewModel is obtained in onCreateView, and initVM, called from
 * onActivityCreated, wires the next button to move that view model to PAYMENT_METHOD. AdapterPulsa
 * keeps the selection on the PulsaWrapper items themselves. A tap clears every flag, sets the
 * tapped one and redraws the grid, so at most one item is selected, and getselected reads it back.
 */
package com.dortedex.net.ui.payment

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.dortedex.net.R
import com.dortedex.net.api.response.balance.BalanceModel
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.toEditable
import com.dortedex.net.utils.GaUtils
import com.dortedex.net.utils.Utils
import com.dortedex.net.viewmodel.PaymentViewModel
import com.vicpin.krealmextensions.queryFirst

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.fragment_isi_pulsa.*
import kotlinx.android.synthetic.main.row_pulsa.*

class TopUpFragment : Fragment() {

    // Assigned in onCreateView; initVM needs it set before the next button is pressed.
    lateinit var _vm: PaymentViewModel

    override fun onResume() {
        super.onResume()
        // Same screen reporting and toolbar update as the other payment fragments; the host must
        // be a PaymentActivity.
        GaUtils.setScreen(activity!!, "TOP UP")
        (activity as PaymentActivity).setToolbarTitle(PaymentViewModel.Page.TOP_UP)
    }

    companion object {
        fun getInstance(): TopUpFragment {
            val mFragmentProfile = TopUpFragment()
            return mFragmentProfile
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity?.let {
            // Shares the view model instance with the activity and its other fragments.
            _vm = ViewModelProviders.of(it).get(PaymentViewModel::class.java)
        }


        return inflater.inflate(R.layout.fragment_isi_pulsa, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after the layout is inflated, so the synthetic view references in initVM resolve.
        initVM()
    }

    fun initVM() {
        context?.let {
            vBtnNext.setOnClickListener {
                // Only changes the shared page; the grid selection is not read or passed here.
                _vm.changePage(PaymentViewModel.Page.PAYMENT_METHOD)
            }
            BalanceModel().queryFirst()?.let {
                // Leaves the balance view unchanged when no BalanceModel is stored.
                vPulsa.text = Utils.getPriceString(it.balance.toDouble(), "id")
            }
            ProfileData().queryFirst()?.let {
                it.msisdn?.let {
                    // The phone field stays as laid out when there is no profile or it has no
                    // msisdn.
                    vIPhone.text = it.toEditable()
                }
            }
            // Each call builds a new adapter over a fresh list, so every amount starts unselected.
            vGrid.adapter = AdapterPulsa(it, Populate())
        }
    }

    // Six fixed labels in display order, each unselected through the one-argument constructor.
    fun Populate(): List<PulsaWrapper> {
        val list = mutableListOf<PulsaWrapper>()
        list.add(PulsaWrapper("25K"))
        list.add(PulsaWrapper("50K"))
        list.add(PulsaWrapper("100K"))
        list.add(PulsaWrapper("125K"))
        list.add(PulsaWrapper("150K"))
        list.add(PulsaWrapper("200K"))
        return list
    }

    // selected is mutable so the adapter can flag the chosen amount in place.
    class PulsaWrapper(val lbl: String, var selected: Boolean) {
        constructor(v: String) : this(v, false)
    }

    class AdapterPulsa(val context: Context, val items: List<PulsaWrapper>) : BaseAdapter() {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var convertView: View? = convertView
            // Reuses a recycled cell when given one and otherwise inflates row_pulsa without a
            // parent.
            if (convertView == null) {
                val inflater = LayoutInflater.from(context)
                convertView = inflater.inflate(R.layout.row_pulsa, null)
            }
            // A new Holder is built on every call rather than cached on the view.
            val holder = Holder(convertView)
            convertView?.let {
                // The listener is replaced on every bind so that it captures this cell's current
                // position.
                it.setOnClickListener {
                    selectItem(position)
                }
            }
            holder.bind(getItem(position))
            return convertView!!
        }

        /**
         * For example, with item 0 selected, tapping item 2 clears 0, sets 2 and redraws every
         * cell.
         */
        fun selectItem(position: Int) {
            unselect()
            items[position].selected = true
            notifyDataSetChanged()
        }

        fun getselected(): String {
            // Returns an empty string when nothing is selected.
            return items.firstOrNull { it.selected == true }?.lbl ?: ""
        }

        fun unselect() {
            for (item in items) {
                item.selected = false
            }
        }

        override fun getItem(position: Int): PulsaWrapper {
            return items.get(position)
        }

        override fun getCount(): Int {
            return items.size
        }

        override fun getItemId(position: Int): Long {
            // The position doubles as the id, so ids follow list order.
            return position.toLong()
        }

        private class Holder(override val containerView: View?) : LayoutContainer {

            fun bind(bg: PulsaWrapper) {
                // Background and text are both set on every bind because a recycled view may carry
                // the previous item's state.
                if (bg.selected) {
                    vLbl.setBackgroundResource(R.drawable.outline_pulsa_selected)
                } else {
                    vLbl.setBackgroundResource(R.drawable.outline_pulsa)
                }
                vLbl.text = bg.lbl

            }
        }
    }

}
