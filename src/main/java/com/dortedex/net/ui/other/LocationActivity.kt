/*
 * Store location screen: onCreate fills a city spinner from a fixed array and shows merchant rows
 * in a RecyclerView. The rows come from populate, which makes the strings "1" up to a count drawn
 * from 12..50, and MerchantListAdapter inflates one row per string. Row taps go from the
 * ViewHolder click listener to the Callback passed in at construction.
 */
package com.dortedex.net.ui.other

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.AppCompatSpinner
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.dortedex.net.R
import com.dortedex.net.random
import com.dortedex.net.ui.BaseActivity
import com.dortedex.net.utils.GaUtils
import kotlinx.android.extensions.LayoutContainer

class LocationActivity : BaseActivity() {
    companion object {
        fun show(source: Activity) {
            source.startActivity(Intent(source, LocationActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        GaUtils.setScreen(this, "LOKASI TOKO")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location)
        setToolbar("LOKASI TOKO", true) { finish() }
        findViewById<AppCompatSpinner>(R.id.vSpinnerLocation).apply {
            adapter = ArrayAdapter(
                this@LocationActivity,
                android.R.layout.simple_spinner_dropdown_item,
                subjects
            )
        }
        // A RecyclerView without a layout manager lays out no rows; LinearLayoutManager stacks
        // them in a vertical list.
        findViewById<RecyclerView>(R.id.vListMerchant).apply {
            layoutManager = LinearLayoutManager(this@LocationActivity)
        }
        findViewById<RecyclerView>(R.id.vListMerchant).apply {
            adapter = MerchantListAdapter(this@LocationActivity, populate(), object : MerchantListAdapter.Callback {
                override fun onClick(h: Any) {

                }
            })
        }

    }

    private fun populate(): MutableList<String> {
        // The upper bound comes from the project's random extension on 12..50. If it yields 20,
        // range is 1..20 and the list holds twenty entries, "1" to "20".
        val range = 1..(12 .. 50).random()
        val list = mutableListOf<String>()
        for (i in range) {
            list.add(i.toString())
        }
        return list
    }

    private class MerchantListAdapter(val context: Context, val items: MutableList<String>, val callback: Callback) :
        RecyclerView.Adapter<MerchantListAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MerchantListAdapter.ViewHolder {
            return ViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.row_merchant_list,
                    parent,
                    false
                ), callback
            )
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(items[position])
        }

        /**
         * containerView is nullable, so bind sets the listener through a safe call. Each bind
         * replaces the previous listener, so a recycled holder reports the item it now shows.
         */
        class ViewHolder(override val containerView: View?, val callback: Callback) :
            RecyclerView.ViewHolder(containerView), LayoutContainer {

            fun bind(h: String) {
                containerView?.setOnClickListener {
                    callback.onClick(h)
                }
            }
        }


        /**
         * onClick takes Any, but bind always passes the row's String, so an implementation must
         * cast to read the text.
         */
        interface Callback {
            fun onClick(h: Any)
        }
    }

    val subjects = arrayOf<String>("Sekitar Saya", "Jakarta", "Surabaya", "Bandung")


}
