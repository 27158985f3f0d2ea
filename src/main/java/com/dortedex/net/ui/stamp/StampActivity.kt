/*
 * Shows a stamp card. It asks StampViewModel's repository for stamp data and watches the progress
 * LiveData. On COMPLETED it reads the first ParentStamp from Realm to fill a title, a
 * day/hour/minute countdown and a four-column grid of stamps. Tapping a cell opens DialogStamp: a
 * "y" answer opens PaymentActivity with the stamp's menu for the stored period and level, and any
 * other answer runs the package-buying home action. When a launched screen returns RESULT_OK, init
 * runs again, which re-fetches the data and rebuilds the grid and the timer.
 */
package com.dortedex.net.ui.stamp

import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout

import com.dortedex.net.R
import com.dortedex.net.api.response.axisplay.ParentStamp
import com.dortedex.net.api.response.axisplay.Stamp
import com.dortedex.net.dto.Progress
import com.dortedex.net.models.Consta
import com.dortedex.net.models.HomeItem
import com.dortedex.net.ui.BaseActivity
import com.dortedex.net.ui.dialog.AppDialog
import com.dortedex.net.ui.dialog.DialogStamp
import com.dortedex.net.ui.payment.PaymentActivity
import com.dortedex.net.ui.playinfo.PlayInfoActivity
import com.dortedex.net.ui.producttour.ProductTourActivity
import com.dortedex.net.utils.GaUtils
import com.dortedex.net.viewmodel.StampViewModel
import com.squareup.picasso.Picasso
import com.vicpin.krealmextensions.queryFirst

import java.util.Calendar

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.activity_stamp.*
import kotlinx.android.synthetic.main.row_stamp.view.*

class StampActivity : BaseActivity() {

    // Set once in onCreate, before init, because init reads the repository and the progress
    // LiveData from it.
    private lateinit var _vm: StampViewModel
    // Assigned only in the COMPLETED branch and read by onClickDialog. Clicks come only from a
    // grid built after that assignment, so the lateinit is always filled by then.
    private lateinit var level: String
    private lateinit var periode: String
    // Holds the running countdown so that a reload or onDestroy can cancel it.
    var timer: CountDownTimer? = null

    fun showcase() {
    }

    // Reports the screen name each time the activity returns to the foreground, not only when it
    // is created.
    override fun onResume() {
        super.onResume()
        GaUtils.setScreen(this, "STAMP CARD")
    }

    override fun onDestroy() {
        // Stops the per-minute ticks, which would otherwise keep writing to the views of a
        // destroyed activity.
        timer?.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stamp)
        setToolbar("STAMP CARD", true, { finish() })
        vToolbarTitle.setTextColor(ContextCompat.getColor(this, R.color.white))
        vToolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_chevron_left_white))
        vToolbar.inflateMenu(R.menu.menu_gigahunt)
        // Returning false leaves the menu click unconsumed; it opens the STAMP info screen
        // whichever item is pressed.
        vToolbar.setOnMenuItemClickListener {
            PlayInfoActivity.show(this, PlayInfoActivity.Type.STAMP)
            false
        }
        _vm = ViewModelProviders.of(this).get(StampViewModel::class.java)

        // Four columns with vertical scrolling switched off. The cells are sized in init so that
        // the grid fills the view.
        vGridStamp.layoutManager = object : GridLayoutManager(this, 4) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        init()
        ProductTourActivity.show(this, ProductTourActivity.Type.STAMP)
    }

    private fun init() {
        // Triggers the fetch, whose LOADING/FAILED/SUCCESS/COMPLETED states arrive through
        // getProgressStamp.
        _vm.stampRepository.getStamp()
        // init runs again from onActivityResult. Without this step each reload would add another
        // observer, and every progress change would be handled twice.
        _vm.getProgressStamp().removeObservers(this)
        _vm.getProgressStamp().observe(this, Observer { m ->

            when (m?.status) {
                Progress.LOADING -> {
                    showDialogLoading(true)
                }
                Progress.FAILED -> {
                    showDialogLoading(false)
                    showErrorDIalog(m.msg) {
                        finish()
                    }
                }
                Progress.SUCCESS -> {
                    // SUCCESS only asks the ViewModel to build the parent stamp. The UI is filled
                    // later, when COMPLETED arrives.
                    _vm.setupParentStamp()
                }
                Progress.COMPLETED -> {
                    var stamp = ParentStamp().queryFirst()
                    // With no stamp list, the layout listener that normally hides the loading
                    // dialog is never added, so the dialog is hidden here.
                    if (stamp?.stamp == null) showDialogLoading(false)
                    if (stamp != null) {

                        // The !! operator throws if the stored record lacks a period or level.
                        periode = stamp.periode!!
                        level = stamp.level!!
                        vInfo.text = stamp.card_title
                        try {
                            // A null duration and a non-numeric one (NumberFormatException) both
                            // land in the catch block, which falls back to 60 days.
                            var duration = stamp.duration?.toInt()
                            if (duration == null) {
                                throw NullPointerException()
                            }
                            initTimer(duration)
                        } catch (e: Exception) {
                            initTimer(60)

                        }

                        stamp.stamp?.let {
                            val vg = vGridStamp
                            // Build the grid once the view has been measured, so cell sizes can be derived from it
                            vg.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                                override fun onGlobalLayout() {
                                    if (vg.measuredWidth > 0 && vg.measuredHeight > 0) {
                                        vg.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                        // Cells take a quarter of the width and a fifth of the
                                        // height. For an 800×1000 grid each cell is 200×200, so
                                        // four columns by five rows fill the view.
                                        vGridStamp.adapter = StampAdapter(this@StampActivity, it, vg.height / 5, vg.width / 4, { m ->
                                            onclickStamp(m)

                                        })
                                        showDialogLoading(false)
                                    }
                                }
                            })
                            // A grid laid out before (a reload after a claim) gets no new pass by itself.
                            vg.requestLayout()
                        }
                    }
                }
            }

        })
    }


    // The dialog's callback passes back the stamp and an answer tag, and both go to onClickDialog.
    fun onclickStamp(m: Stamp) {
        DialogStamp.show(this.supportFragmentManager, "stamp", m, { dx, tag ->
            onClickDialog(dx, tag)

        })
    }

    fun onClickDialog(m: Stamp, s: String) {
        // "y" chooses between claiming a reward and buying a package. Any other tag leaves the
        // card for the package-buying home action.
        if (s == "y") {
            if (m.isReward()) {

                PaymentActivity.show(this, PaymentActivity.Type.CLAIMSTAMP, m.getMenu(periode, level))

            } else {
                PaymentActivity.show(this, PaymentActivity.Type.PACKAGE, m.getMenu(periode, level))

            }
        } else {
            HomeItem(Consta.MENU.HREF_BELI_PAKET).actionClick(this)

        }
    }

    // The countdown target is 23:59 on day duration−1, counting from today; seconds and
    // milliseconds keep their current values. Example: duration 3 gives the day after tomorrow at
    // 23:59, while 0 or a negative value gives tonight at 23:59.
    fun initTimer(duration: Int) {

        var cal = Calendar.getInstance()
        if (duration > 0)
            cal.add(Calendar.DAY_OF_YEAR, duration-1)
        cal.set(Calendar.HOUR_OF_DAY, 23)
        cal.set(Calendar.MINUTE, 59)
        val time = cal.timeInMillis
        val currentTime = System.currentTimeMillis()
        val timeExpired = time - currentTime

        // Cancels any earlier timer so that a reload does not leave two timers writing to the same
        // labels.
        timer?.cancel()

        // Ticks once a minute, because the labels show nothing finer than minutes.
        timer = object : CountDownTimer(timeExpired, 1000 * 60) {
            override fun onFinish() {
            }

            @SuppressLint("SetTextI18n")
            override fun onTick(p0: Long) {
                // Example: p0 = 90,061,000 ms gives 1 d, 1 h, 1 m. The remaining 1 s is computed
                // but not shown.
                val seconds = p0 / 1000 % 60
                val minutes = p0 / (60 * 1000) % 60
                val hours = p0 / (60 * 60 * 1000) % 24
                val day = p0 / (24 * 60 * 60 * 1000)
                vDay.text = day.toString() + " d"
                vHour.text = hours.toString() + " h"
                vMinute.text = minutes.toString() + " m"
            }

        }.start()

    }

    // A single-button warning dialog whose OK closes the activity. The negative handler does
    // nothing, since a SINGLE dialog shows only one button.
    private fun showError() {
        AppDialog.show(this.supportFragmentManager, AppDialog.Type.SINGLE,
                "Opps", "Sepertinya ada masalah, coba lagi nanti", R.drawable.graphic_warning, "OK", "",
                object : AppDialog.OnActionClick {
                    override fun onPositiveButtonClicked() {
                        finish()
                    }

                    override fun onNegativeButtonClicked() {

                    }
                })
    }

    // Every cell gets the fixed width and height chosen in init. click receives the tapped stamp.
    private class StampAdapter(private val context: Context, val list: List<Stamp>, val height: Int, val width: Int, val click: (Stamp) -> Unit) : RecyclerView.Adapter<StampAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val v =
                    layoutInflater.inflate(R.layout.row_stamp, parent, false)

            // The measured cell size replaces the size from the row layout.
            v.layoutParams = RelativeLayout.LayoutParams(width, height)

            return ViewHolder(v, click)
        }

        override fun getItemCount(): Int {

            return list.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            holder.Bind(list[position])

        }

        class ViewHolder(override val containerView: View, val click: (Stamp) -> Unit) : RecyclerView.ViewHolder(containerView), LayoutContainer {

            /**
             * The click listener is set again on each bind, so a recycled view reports its current
             * stamp and not an earlier one.
             */
            fun Bind(m: Stamp) {

                containerView.setOnClickListener {
                    click.invoke(m)
                }
                var context = containerView.context
                // Reward cells show the stamp's own image on a grey circle, with a gold badge: the
                // reward badge for status 2 and the buy badge for 1 and 3.
                if (m.type == "reward") {
                    containerView.vBg.setImageResource(R.drawable.circle_grey)
                    containerView.vLblGB.visibility = View.GONE
                    Picasso.with(context).load(m.image).placeholder(R.drawable.icon_stamp_mission_off).into(containerView.vLogo)
                    containerView.vCheck.setBackgroundResource((R.drawable.circle_gold))
                    when (m.status) {
                        1 -> containerView.vCheck.setImageResource((R.drawable.badge_stamp_beli))
                        2 -> containerView.vCheck.setImageResource((R.drawable.badge_stamp_reward))
                        3 -> containerView.vCheck.setImageResource((R.drawable.badge_stamp_beli))

                    }
                } else {
                    // Other cells show their rank label and the mission icon, which is lit only
                    // for status 1. Status 2 swaps the label for the check mark.
                    containerView.vBg.setImageResource((android.R.color.transparent))
                    containerView.vLblGB.text = m.rank
                    var drawable = R.drawable.icon_stamp_mission_off
                    if (m.status == 1) {
                        drawable = R.drawable.icon_stamp_mission_on1
                    }
                    Picasso.with(context).load(drawable).placeholder(R.drawable.icon_stamp_mission_off).into(containerView.vLogo)

                    when (m.status) {
                        1 -> {
                            containerView.vCheck.visibility = View.GONE
                            containerView.vLblGB.visibility = View.VISIBLE
                        }
                        2 -> {
                            containerView.vCheck.visibility = View.VISIBLE

                            containerView.vLblGB.visibility = View.GONE
                        }
                        3 -> {
                            containerView.vCheck.visibility = View.GONE

                            containerView.vLblGB.visibility = View.VISIBLE
                        }
                    }
                }
                // Only status 1 is drawn at full opacity; every other status is dimmed to half.
                containerView.vLogo.alpha = if (m.status == 1) 1f else .5f
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any screen that returns RESULT_OK, such as a payment, triggers a full reload, whatever
        // the request code.
        if (resultCode == Activity.RESULT_OK) {
            init()
        }
    }


    companion object {
        var PADDING: Int = 40
            private set
        var RESULT_CODE: Int = 69
            private set

        fun show(source: Activity) {
            val i = Intent(source, StampActivity::class.java)
            // RESULT_CODE is used as the request code here, so the caller can match this screen in
            // its own onActivityResult.
            source.startActivityForResult(i, RESULT_CODE)
        }
    }
}
