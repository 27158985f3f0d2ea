/*
 * Shows a two-column grid of campaigns stored in Realm and, on a tap, requests that campaign and
 * reports the outcome in a notification dialog. onCreate builds the dialog and calls init, which
 * waits for the repository fetch and then queries visible Campaign rows and hands them to
 * populate. The adapter draws from those live RealmResults, so the grid follows later database
 * changes. The activity's Realm instance is opened at construction and closed in onDestroy, and
 * msg is shared between the request callback and a delayed refresh in click.
 */
package com.dortedex.net.ui.poinplus

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dortedex.net.R
import com.dortedex.net.module.GlideApp
import com.dortedex.net.repo.ultron.UltronRepository
import com.dortedex.net.repo.ultron.model.Campaign
import com.dortedex.net.ui.BaseActivity
import com.dortedex.net.ui.dialog.DialogNotification
import com.dortedex.net.utils.Log

import io.realm.OrderedRealmCollection
import io.realm.Realm
import io.realm.RealmRecyclerViewAdapter
import io.realm.RealmResults

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.activity_poin_plus_campaign.*
import kotlinx.android.synthetic.main.row_ultron_campaign.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.jetbrains.anko.doAsync

class PointPlusCampaignActivity : BaseActivity() {

    companion object {
        fun show(source: Activity) {
            source.startActivity(
                Intent(source, PointPlusCampaignActivity::class.java)
            )
        }
    }



    /**
     * Built in onCreate before init runs, so click can rely on it being set.
     */
    lateinit var dialogNotification: DialogNotification
    /**
     * Replaced by the text returned from getCampaign; the delayed block in click reads it, so if
     * the request has not answered within two seconds the dialog shows this default text.
     */
    var msg = "Content sedang di siapkan, ditunggu beberapa saat lagi ya..."
    /**
     * The query results and the adapter depend on this instance staying open until onDestroy.
     */
    val realm = Realm.getDefaultInstance()!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_poin_plus_campaign)
        vToolbar?.setNavigationOnClickListener { finish() }
        dialogNotification = DialogNotification(this, msg, 0)
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        if(!realm.isClosed) realm.close()
    }

    fun init() {
        showDialogLoading(true)
        vGrid.layoutManager = GridLayoutManager(this, 2)
        UltronRepository.getPreviousCampaign { state, msg ->
            if (realm.isClosed) return@getPreviousCampaign Unit
            showDialogLoading(false)
            val realmQuery = realm.where(Campaign::class.java)
            realmQuery.equalTo("show", true)
            val list = realmQuery.findAll()

            // For example, state false with ten cached rows still shows the empty view, because
            // success and a non-empty list are both required.
            if(state && list != null && !list.isEmpty()) {
                populate(list)
            }else{
                vEmpty.visibility = View.VISIBLE
            }
        }
    }

    fun populate(list: RealmResults<Campaign>) {
        Log.d(javaClass.simpleName, "list size ${list.size}")
        // The bound reference ::click is passed so each row can report its campaign back to this
        // activity.
        vGrid.adapter = AdapterUltronCampaign(this, list, ::click)
    }

    fun click(campaign: Campaign) {
        showDialogLoading(true)
        // The callback stores the returned text in msg and chooses the happy or sad icon from the
        // success flag before showing the dialog.
        UltronRepository.getCampaign(campaign.id) { state, s ->
            showDialogLoading(false)
            msg = s
            dialogNotification.setimg(if(state) R.drawable.emoji_happy
                                        else R.drawable.emoji_sad)
            dialogNotification.setMsg(msg)
            if (!dialogNotification.isShowing) {
                dialogNotification.dismiss()
            }
            dialogNotification.show()
        }

        // after two seconds, refresh the grid and show the dialog again
        doAsync {
            // The coroutine waits off the main thread, and view changes are moved back onto it
            // with runOnUiThread.
            GlobalScope.launch {
                delay(2000)
                showDialogLoading(false)
                runOnUiThread {
                    vGrid.adapter?.notifyDataSetChanged()
                    dialogNotification.setMsg(msg)
                    if (!dialogNotification.isShowing) {
                        dialogNotification.dismiss()
                    }
                    dialogNotification.show()
                }
            }
        }
    }




    private class AdapterUltronCampaign(
        val context: Context,
        val items: OrderedRealmCollection<Campaign>,
        val click: (data: Campaign) -> Unit
    ) : RealmRecyclerViewAdapter<Campaign, AdapterUltronCampaign.Holder>(items, true, true) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(
                LayoutInflater.from(context).inflate(R.layout.row_ultron_campaign, parent, false)
                , click
            )
        }

        override fun getItemCount(): Int {
            // Counts the base class's data and falls back to zero when it is null.
            return data?.size ?: 0
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // Reads from the constructor's items list rather than from the base class's data.
            val data = items[position]
            holder.bind(data)
        }

        /**
         * Uses the row position itself as the item id.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        class Holder(
            override val containerView: View?,
            val click: (data: Campaign) -> Unit
        ) : RecyclerView.ViewHolder(containerView), LayoutContainer {
            fun bind(item: Campaign) {
                // An empty url clears any earlier load and shows the default image.
                if(item.url.length > 0) {
                    GlideApp.with(img)
                        .load(item.url)
                        .placeholder(R.drawable.bg_ultron)
                        .into(img)
                } else {
                    // Clearing cancels any pending Glide request, so a recycled row does not later
                    // receive another campaign's image.
                    GlideApp.with(img).clear(img)
                    img.setImageResource(R.drawable.bg_ultron)
                }
                price.text = item.title
                // The play marker appears only when typ is exactly "v".
                vPlay.visibility = if(item.typ == "v") View.VISIBLE else View.GONE

                // Only campaigns with show set get a click listener; the rest are drawn at 40%
                // opacity.
                if(item.show) {
                    containerView?.setOnClickListener { click(item) }
                }else{
                    img.alpha = 0.4f
                }
            }
        }
    }

}
