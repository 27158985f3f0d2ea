/*
 * Base fare screen with two pages: page 0 shows the current fare list and a change button, and
 * page 1 shows a list of base fares to choose from. PAGE holds the page in view, and setView must
 * run after each change to it so the visibility of the views and the toolbar title stay in step.
 * The change button moves to page 1, and back press returns to page 0 before the activity is left.
 * The choice list is filled once in onCreate with placeholder rows.
 */
package com.dortedex.net.ui.basefare

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dortedex.net.R
import com.dortedex.net.random
import com.dortedex.net.ui.BaseActivity
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.activity_base_fare.*

class BaseFareActivity : BaseActivity(){

    // setView treats any value other than 0 as page 1, but onBackPressed steps back only when it
    // is exactly 1.
    private var PAGE: Int = 0 // 0: CURRENT FARE, 1: SELECT BASE FARE

    companion object {
        fun show(source: Activity) {
            val intent = Intent(source, BaseFareActivity::class.java)
            source.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_fare)

        setToolbar("BASE FARE", true, {
            finish()
        })

        vBtnChangeFare.setOnClickListener {
            PAGE = 1
            setView()
        }

        setView()

        initAvailableFare()
    }

    private fun initAvailableFare() {
        vListBaseFare.adapter = BaseFareAdapter(this, populate())
        vListBaseFare.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

    private fun populate(): List<String> {
        // Rows run from "Dummy 1" to "Dummy count", with count taken from the project's random
        // extension over 4..12.
        val count = (4..12).random()
        return (1..count).map {
            "Dummy $it"
        }
    }

    private fun setView() {
        if (PAGE == 0) {
            vListCurrentFare.visibility = View.VISIBLE
            vBtnChangeFare.visibility = View.VISIBLE
            vListBaseFare.visibility = View.GONE
            vToolbarTitle.text = "BASE FARE"
        } else {
            vListCurrentFare.visibility = View.GONE
            vBtnChangeFare.visibility = View.GONE
            vListBaseFare.visibility = View.VISIBLE
            vToolbarTitle.text = "PILIH BASE FARE"
        }
    }

    override fun onBackPressed() {
        // On page 1, back returns to page 0 and does not finish the activity.
        if (PAGE == 1) {
            PAGE = 0
            setView()
        } else {
            super.onBackPressed()
        }
    }

    private class BaseFareAdapter(val activity: Activity, val items: List<String>): RecyclerView.Adapter<BaseFareAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.row_base_fare, parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // bind ignores position and the items, so every row shows the layout unchanged.
            holder.bind()
        }

        override fun getItemCount(): Int {
            return items.size
        }

        class ViewHolder(val activity: Activity, override val containerView: View?): RecyclerView.ViewHolder(containerView), LayoutContainer {

            fun bind() {

            }

        }

    }

}
