/*
 * Shows the "play" tab: a label with the user's point count, kept current from the activity-scoped
 * PointPlusViewModel, and four cards that each open a HomeItem built from a Consta.MENU link.
 * onCreateView fetches both shared view models, onActivityCreated observes the points and attaches
 * the card listeners, and onResume records the screen for analytics and marks PLAY as the current
 * page.
 */
package com.dortedex.net.ui.main

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.CardView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dortedex.net.R
import com.dortedex.net.models.Consta
import com.dortedex.net.models.HomeItem
import com.dortedex.net.repo.ultron.model.UltronPoint
import com.dortedex.net.utils.GaUtils
import com.dortedex.net.viewmodel.MainViewModel
import com.dortedex.net.viewmodel.PointPlusViewModel

class PlayFragment : MainFragment() {

    private lateinit var _vmPP: PointPlusViewModel
    private lateinit var _mvm: MainViewModel

    override fun onResume() {
        super.onResume()
        GaUtils.setScreen(activity!!, "PLAY")
        _mvm.setPage(MainViewModel.MainPage.PLAY)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        if (activity != null) {
            _mvm = ViewModelProviders.of(activity!!).get(MainViewModel::class.java)
            _vmPP = ViewModelProviders.of(activity!!).get(PointPlusViewModel::class.java)

        }

        return inflater.inflate(R.layout.fragment_play, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        context?.let {
            activity?.let { a ->
                _vmPP.ultronPoint.observe(viewLifecycleOwner, Observer<UltronPoint> {
                    it?.let {
                        view!!.findViewById<AppCompatTextView>(R.id.vJmlhPoin)?.text = "Jumlah poin+: ${it.point}"
                    }
                })

                // Each tap builds a new HomeItem from its link and hands the activity to
                // actionClick.
                view!!.findViewById<CardView>(R.id.vCardPoin).setOnClickListener {
                    HomeItem(Consta.MENU.HREF_ULTRON_OFFER).actionClick(activity!!)
                }

                view!!.findViewById<CardView>(R.id.vCardStamp).setOnClickListener {
                    HomeItem(Consta.MENU.HREF_STAMP).actionClick(activity!!)
                }

                view!!.findViewById<CardView>(R.id.vCardWheel).setOnClickListener {
                    HomeItem(Consta.MENU.HREF_RODA_BAHAGIA).actionClick(activity!!)
                }

                view!!.findViewById<CardView>(R.id.vCardGigaHunt).setOnClickListener {
                    HomeItem(Consta.MENU.HREF_GIGA_HUNT).actionClick(activity!!)
                }
            }
        }
    }

    companion object {

        fun getInstance(): PlayFragment {
            return PlayFragment()
        }
    }
}
