/*
 * Displays one history list, chosen by a type string stored in the fragment arguments. The view
 * model is taken from the host activity, so every history tab shares one HistoryViewModel and its
 * single state live data. onViewCreated asks the repository to load this type, then reacts only to
 * progress events whose tag matches the type by toggling the spinner and the empty message. It
 * also binds the matching list into a RecyclerView through NotifListAdapter.
 */
package com.dortedex.net.ui.history

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dortedex.net.R
import com.dortedex.net.api.response.history.InfoTransactionDetailModel
import com.dortedex.net.viewmodel.HistoryViewModel
import com.dortedex.net.dto.Progress
import com.dortedex.net.dto.SyncProgressDto
import com.dortedex.net.worker.Tag

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.view_history.view.*

class HistoryFragment : Fragment() {
    lateinit var _vm: HistoryViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity?.let {
            _vm = ViewModelProviders.of(it).get(HistoryViewModel::class.java)
        }
        return inflater.inflate(R.layout.view_history,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no arguments or no context, nothing is requested or observed, and the inflated
        // layout stays as it is.
        if(arguments==null || context == null)return

        // This is the value given to getInstance, for example "usage" or "reload" from
        // HistoryActivity, and it selects both the request and the tag to match.
        val type    = arguments?.getString("type","")
        _vm.historyRepository.getHistory(type!!)

        // State is shared by all tabs, so statuses for the other tab arrive here too, and the tag
        // comparison filters them out.
        _vm.state.observe(this, Observer<SyncProgressDto>{
            _status->

            if(_status != null && _status.tag == Tag.GET_LIST_HISTORY(type))
            when(_status.status){
                Progress.LOADING -> {
                    this@HistoryFragment.view!!.vEmpty.visibility = View.GONE
                    this@HistoryFragment.view!!.vPrg.visibility = View.VISIBLE
                }
                Progress.FAILED -> {
                    this@HistoryFragment.view!!.vPrg.visibility = View.GONE
                    this@HistoryFragment.view!!.vEmpty.visibility = View.VISIBLE
                    // The repository's failure message is shown in place of the list.
                    this@HistoryFragment.view!!.vEmpty.text = _status.msg
                }
                Progress.COMPLETED -> {
                    this@HistoryFragment.view!!.vPrg.visibility = View.GONE
                    this@HistoryFragment.view!!.vEmpty.visibility = View.GONE
                }
            }
            // getData(type) supplies the list live data for this tab's type only.
            val vHistory = _vm.getData(type)
            vHistory.observe(this, Observer<List<InfoTransactionDetailModel>> {
                // A null list is skipped, which leaves any earlier adapter in place.
                _data -> _data?:return@Observer
                // Each non-null list installs a new layout manager and adapter rather than
                // updating the existing adapter.
                this@HistoryFragment.view!!.vRecView.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
                this@HistoryFragment.view!!.vRecView.adapter = NotifListAdapter(context!!,_data)
            })
        })
    }

    companion object {
        /**
         * Passing type through the arguments bundle lets the framework restore it when the pager
         * recreates the fragment.
         */
        fun getInstance(type: String): HistoryFragment {
            return HistoryFragment().apply {
                arguments = Bundle().apply {
                    putString("type",type)
                }
            }
        }
    }

    // Binds each InfoTransactionDetailModel to a row_history view, and the list reference is fixed
    // when the adapter is built.
    class NotifListAdapter(val context: Context,val items: List<InfoTransactionDetailModel>) :RecyclerView.Adapter<NotifListAdapter.ViewHolder>(){
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.row_history,parent,false)

            )
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(items[position])
        }

        class ViewHolder(override val containerView: View?) : RecyclerView.ViewHolder(containerView),LayoutContainer{
            fun bind(h: InfoTransactionDetailModel){
                // Views are looked up by id on every bind rather than cached in the holder.
                containerView!!.findViewById<AppCompatTextView>(R.id.message).text = h.typeLabel
                containerView.findViewById<AppCompatTextView>(R.id.vDate).text = h.time
                containerView.findViewById<AppCompatTextView>(R.id.amount).text = h.charging
            }
        }
    }
}
