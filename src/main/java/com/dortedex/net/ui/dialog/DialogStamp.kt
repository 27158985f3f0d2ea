/*
 * Shows the details of one Stamp and hands the user's yes or no choice back to the caller through
 * a callback. show() assigns both _mm and click before the fragment is displayed.
 * onActivityCreated then reads them to fill the texts, choose reward or mission styling and enable
 * the confirm button by status. Unlike the package dialog, this instance is not retained, so both
 * fields live only as long as this fragment object.
 */
package com.dortedex.net.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import com.dortedex.net.R
import com.dortedex.net.api.response.axisplay.Stamp
import com.dortedex.net.fromHtml
import com.dortedex.net.utils.Utils

import kotlinx.android.synthetic.main.dialog_stamp.*

class DialogStamp: DialogFragment() {

    var _mm: Stamp? = null
    // Receives the stamp plus "y" or "n". Because it is lateinit, it must be assigned before
    // either button can be tapped, and show() does this.
    lateinit var click: (Stamp, String) -> Unit

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_stamp, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If _mm was never set, all setup is skipped and no listener can reach click.
        if (context!=null && _mm!=null){
            vBtnNo.setOnClickListener {
                click.invoke(_mm!!, "n")
                dismiss()
            }
            vBtnYes.setOnClickListener {
                click.invoke(_mm!!, "y")
                dismiss()
            }
            vBtnCancel.setOnClickListener {
                dismiss()
            }
            vTitle.text = _mm?.title
            // The price is formatted the same way as the package dialog's amount, using the "id"
            // argument.
            vAmount.text = Utils.getPriceString(_mm!!.price!!.toDouble(),"id")
            _mm?.wording?.let {
                vInfo.text = it.fromHtml()
            }
            _mm?.description?.let {
                // Literal backslash-n pairs in the text become <br> tags before the HTML is
                // parsed.
                vDesc.text = it.replace("\\n", "<br>").fromHtml()
            }
            // A reward only offers a claim, so the No button is hidden; a mission offers a
            // purchase and shows both choices.
            if (_mm!!.isReward()){
                vBg.setImageResource(R.drawable.stamp_reward)
                vBtnYes.text = "KLAIM PAKET"
                vBtnNo.visibility = View.GONE
            }else {
                vBg.setImageResource(R.drawable.stamp_mission)
                vBtnYes.text = "BELI PAKET"
                vBtnNo.visibility = View.VISIBLE
            }
            // Only status 1 allows the confirm button
            when(_mm!!.status){
                // Status values other than 1, 2 or 3 match no branch and leave the button's
                // enabled state as the layout set it.
                1-> vBtnYes.isEnabled = true
                2-> vBtnYes.isEnabled = false
                3-> vBtnYes.isEnabled = false
            }
        }
    }

    companion object {

        fun show(fm:FragmentManager,tag:String,bundle: Stamp,click :(Stamp, String) -> Unit){
            DialogStamp().let {
                it._mm = bundle
                it.click = click
                it.show(fm,tag)
            }
        }
    }
}
