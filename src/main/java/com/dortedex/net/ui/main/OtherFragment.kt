/*
 * Builds the "other" tab of the main screen from two vertical lists whose labels come from string
 * arrays. Each row reports its index to clickTop or clickBottom, which opens a screen, runs a
 * reset or signs out. The activity-scoped MainViewModel is fetched in onCreateView, the lists are
 * wired in onActivityCreated, and onResume reports the screen and marks OTHER as the current page.
 * The when branches match rows by position, so entry order in other_menu_top and other_menu_bottom
 * decides each row's action.
 */
package com.dortedex.net.ui.main

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.arch.lifecycle.ViewModelProviders

import com.dortedex.net.R
import com.dortedex.net.models.Consta
import com.dortedex.net.models.HomeItem
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.ui.ShowCase
import com.dortedex.net.ui.history.HistoryActivity
import com.dortedex.net.ui.login.LoginActivity
import com.dortedex.net.ui.other.AboutActivity
import com.dortedex.net.ui.other.ProfileActivity
import com.dortedex.net.ui.producttour.ProductTourActivity
import com.dortedex.net.utils.GaUtils
import com.dortedex.net.viewmodel.MainViewModel

import kotlinx.android.extensions.LayoutContainer

class OtherFragment : MainFragment() {

    /**
     * Shared with the other main fragments through the host activity; it is set only when activity
     * was non-null in onCreateView, and onResume reads it afterwards.
     */
    private lateinit var _mvm: MainViewModel

    override fun onResume() {
        super.onResume()
        GaUtils.setScreen(activity!!, "OTHER")
        _mvm.setPage(MainViewModel.MainPage.OTHER)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        if (activity != null) {
            _mvm = ViewModelProviders.of(activity!!).get(MainViewModel::class.java)
        }
        return inflater.inflate(R.layout.fragment_more, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        context?.let { c ->

            view!!.findViewById<RecyclerView>(R.id.vTopMenu).let {
                it.layoutManager = LinearLayoutManager(c, LinearLayoutManager.VERTICAL, false)
            }

            view!!.findViewById<RecyclerView>(R.id.vBotMenu).let {
                it.layoutManager = LinearLayoutManager(c, LinearLayoutManager.VERTICAL, false)
            }

            // The handler is passed as a function reference, so a tap on row n calls clickTop(n)
            // here and clickBottom(n) for the bottom list.
            view!!.findViewById<RecyclerView>(R.id.vTopMenu).let {
                it.adapter = OtherMenuAdapter(c,
                        c.resources.getStringArray(R.array.other_menu_top), ::clickTop)
            }

            view!!.findViewById<RecyclerView>(R.id.vBotMenu).let {
                it.adapter = OtherMenuAdapter(c,
                        c.resources.getStringArray(R.array.other_menu_bottom), ::clickBottom)
            }

        }
    }

    /**
     * Rows 0 and 1 open the profile and history screens; any other index falls through the when
     * and does nothing.
     */
    fun clickTop(pos: Int) {
        when (pos) {
            0 -> ProfileActivity.show(activity!!)
            1 -> HistoryActivity.show(activity!!)
        }
    }

    fun clickBottom(pos: Int) {
        when (pos) {
            0 -> HomeItem(Consta.MENU.HREF_POJOK_AXIS).actionClick(activity!!)
            // Calls clear on the product tour and the show case, then sets the shared page to HOME
            // so observers of the view model see the home tab as current.
            1 -> {
                ProductTourActivity.clear(context!!)
                ShowCase.clear(context!!)
                _mvm.setPage(MainViewModel.MainPage.HOME)
            }
            2 -> AboutActivity.show(activity!!)
            // Opens login, drops the cached profile data, then finishes the host activity so it is
            // not left beneath the login screen.
            3 -> {
                LoginActivity.show(activity!!)
                ProfileData.clearCache()
                activity!!.finish()
            }
        }
    }

    class OtherMenuAdapter(private var context: Context, private var items: Array<String>, val click: (Int) -> Unit) : RecyclerView.Adapter<OtherMenuAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.row_more_option, parent, false)
            return ViewHolder(view, click)
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemId(position: Int): Long = position.toLong()

        class ViewHolder(override val containerView: View, val click: (Int) -> Unit) : RecyclerView.ViewHolder(containerView), LayoutContainer {

            fun bind(s: String) {
                containerView.findViewById<AppCompatTextView>(R.id.vTitle).text = s

                // adapterPosition is read at tap time, not at bind time, so the index passed to
                // click matches the row's current place; each bind replaces the listener.
                containerView.setOnClickListener { click(adapterPosition) }
            }
        }
    }

    companion object {
        fun getInstance(): OtherFragment {

            return OtherFragment()
        }
    }
}
