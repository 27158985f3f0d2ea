/*
 * Shows a scrollable list of point history entries for the cached profile, under a point total
 * passed in by the launching screen. The companion's show puts that total into the intent, and
 * onCreate reads it, attaches an adapter holding an initially empty list, then calls getPoint
 * once. getPoint uses the loading flag to block overlapping requests and calls the repository with
 * the cached profile's token. Its callback then appends rows, reveals the empty view, or opens an
 * error dialog that closes the screen. The nested holder renders each row, signing and colouring
 * the amount.
 */
package com.dortedex.net.ui.poinplus

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dortedex.net.R
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.repo.ultron.UltronRepository
import com.dortedex.net.repo.ultron.model.UltronHistory
import com.dortedex.net.ui.BaseActivity
import com.dortedex.net.utils.GaUtils
import com.dortedex.net.utils.Utils
import com.vicpin.krealmextensions.queryFirst
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.activity_poin_plus_history.*
import kotlinx.android.synthetic.main.row_history.view.*

class PointPlusHistoryActivity : BaseActivity() {
    companion object {
        /**
         * Launches the history screen from the given activity, storing the point string under the
         * "point" key that onCreate reads back for the header.
         */
        fun show (source : Activity, point : String) {
            source.startActivity(
                Intent(source, PointPlusHistoryActivity::class.java)
                    .putExtra("point", point)
            )
        }
    }

    // Changed only through showLoading, so this flag and the spinner's visibility stay in step;
    // getPoint does nothing while it is true.
    var loading = false
    var page = 0
    lateinit var adapter: AdapterHistory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_poin_plus_history)
        setToolbar("HISTORY POIN+", true){
            finish()
        }
        val point = intent.getStringExtra("point")
        vTbpoint.text = point

        vRecView.layoutManager = LinearLayoutManager(this)
        adapter = AdapterHistory(this, mutableListOf())
        vRecView.adapter = adapter

        getPoint()
    }

    override fun onResume() {
        super.onResume()
        GaUtils.setScreen(this, "POINT+ HISTORY")
    }

    fun showLoading(isShow : Boolean){
        vLoading.visibility = if (isShow) View.VISIBLE else View.GONE
        loading = isShow
    }

    fun getPoint(){
        // A call made while a request is still in flight returns without touching the spinner or
        // the list.
        if (!loading) {
            showLoading(true)
            page++
            // The cached profile carries the Ultron token needed for the history request
            val cached = ProfileData().queryFirst()
            if (cached != null){
                // Asks for up to 20 entries; the callback hides the spinner first, so the loading
                // flag is cleared whether the request succeeds or fails.
                UltronRepository.getHistory(this, cached.token_ulton, 20, 1){
                    isSuccess, message, result ->
                    showLoading(false)
                    if (isSuccess) {
                        if (result != null && result.isNotEmpty()){
                            adapter.addItem(result)
                        }
                        else{
                            // For a response, the empty view is shown only when it is successful with
                            // a null or empty result. A failure opens the error dialog instead.
                            vEmpty.visibility = View.VISIBLE
                        }
                    }
                    else{
                        val messageError = Utils.getString(R.string.server_mistake)
                        // On failure the activity finishes from the dialog's callback rather than
                        // staying on an empty list.
                        showErrorDIalog(messageError){
                            finish()
                        }
                    }
                }
            } else {
                // With no cached profile there is no token to send, so no request is made and the
                // screen goes straight to the empty state.
                showLoading(false)
                vEmpty.visibility = View.VISIBLE
            }
        }
    }

    class AdapterHistory(val context : Context, val items : MutableList<UltronHistory>) : RecyclerView.Adapter<AdapterHistory.Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder
                = Holder(LayoutInflater.from(context).inflate(R.layout.row_history, parent, false))

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.bind(items.get(position))
        }

        /**
         * Ids are simply positions; they only matter when stable ids are enabled, which this
         * adapter does not set.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        fun addItem (list : List<UltronHistory>){
            // Taking the count before appending makes the notified range cover exactly the new
            // rows, e.g. 20 existing rows plus 20 new ones notifies positions 20 to 39.
            val positionStart = itemCount
            items.addAll(list)
            notifyItemRangeInserted(positionStart, list.size)

        }

        class Holder (override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
            fun bind (m: UltronHistory){
                containerView.vDate.text = m.date
                containerView.message.text = m.desc
                // Redeemed entries get a minus prefix and others a plus, e.g. an amt of 50 shows
                // as "-50" or "+50".
                val amount = "${if (m.isRedeem()) "-" else "+"}${m.amt}"
                containerView.amount.text = amount
                // Both branches set a colour because holders are recycled, so a reused row never
                // keeps the colour of the entry it showed before.
                if (!m.isRedeem()) containerView.amount.setTextColor(ContextCompat.getColor(containerView.context, R.color.secondary))
                else containerView.amount.setTextColor(ContextCompat.getColor(containerView.context, R.color.accentDarker))
            }
        }
    }
}
