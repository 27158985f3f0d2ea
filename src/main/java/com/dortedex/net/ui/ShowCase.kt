/*
 * Shows short guided tours that spotlight views on screen with a GuideView popup, and records in
 * SharedPreferences which steps the user has already dismissed. The companion functions build a
 * tour object around its target views and call run; all but home and clear also log a screen name
 * through GaUtils first. A multi-step tour shows the first step that is not yet marked seen and
 * whose view is non-null. It saves that step's key on dismiss and moves to the next step after 500
 * ms. Progress is kept in a mutable step index on each instance, so an instance walks its steps
 * only once, and clear writes the stored flags back to false so the tours show again.
 */
package com.dortedex.net.ui

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.View
import com.dortedex.net.R
import com.dortedex.net.utils.GaUtils
import smartdevelop.ir.eram.showcaseviewlib.GuideView

class ShowCase {

    companion object {
        /**
         * The balance and top-up targets are looked up here with findViewById, which returns null
         * when the current layout lacks those ids; run silently skips null targets rather than
         * failing.
         */
        fun home(activity : Activity, pager : View?, more : View?, buyPackage: View?, play: View?) {
            val showcase = HomeShowCase(
                activity,
                activity.findViewById(R.id.vInfoPulsa),
                activity.findViewById(com.dortedex.net.revamp.R.id.vBtnTopUp),
                pager,
                more,
                buyPackage,
                play
            )
            showcase.run()
        }

        fun notif(activity: Activity, view: View?) {
            GaUtils.setScreen(activity, "PRODUCT TOUR NOTIFICATION")
            val showcase = NotifShowCase(activity, view)
            showcase.run()
        }

        fun poinPlus(activity: Activity, view: View?) {
            GaUtils.setScreen(activity, "PRODUCT TOUR POINT PLUS")
            val showcase = PoinPlusShowCase(activity, view)
            showcase.run()
        }

        fun stamp(activity: Activity, stamp: View?, reward: View?, info: View?) {
            GaUtils.setScreen(activity, "PRODUCT TOUR STAMP")
            val showcase = StampShowCase(activity, stamp, reward, info)
            showcase.run()
        }

        /**
         * Only the screen name is logged; no guide is built or shown for this tour.
         */
        fun wheel(activity: Activity) {
            GaUtils.setScreen(activity, "PRODUCT TOUR WHEEL")
        }

        fun giga(activity: Activity, user: View?, promo: View?, pager: View?, info: View?, callback : () -> Unit) {
            GaUtils.setScreen(activity, "PRODUCT TOUR GIGAHUNT")
            val showcase = GigaShowCase(activity, user, promo, pager, info, callback)
            showcase.run()
        }

        /**
         * Each tour is created with its context-only constructor just to reach its preference
         * file. StampShowCase is not reset here, so its flags keep whatever values they already
         * have.
         */
        fun clear(context: Context) {
            val showcase = HomeShowCase(context)
            showcase.clear()

            val notif = NotifShowCase(context)
            notif.clear()

            val poinPlus = PoinPlusShowCase(context)
            poinPlus.clear()

            val giga = GigaShowCase(context)
            giga.clear()
        }
    }

    /**
     * keys, message and views are parallel arrays indexed by step, so a step added or reordered in
     * one must be changed at the same index in all three.
     */
    internal class HomeShowCase (val context: Context, val pulsa: View?, topup: View?, pager : View?, more : View?, buypackage : View?, play : View?) {
        val prefName = "HOME_SHOWCASE"
        val keys = arrayOf("PULSA", "TOPUP", "PAGER", "MORE", "BUY_PACKAGE", "PLAY")
        val message = arrayOf(
            "Ini adalah nominal dan masa berlaku pulsa kamu",
            "Kamu juga bisa top up pulsa kamu disini",
            "Kamu bisa memantau pemakaian internet, telepon & SMS kamu disini\n\nSwipe untuk melihat paket lainnya!",
            "Akses menu lebih banyak disini",
            "Beli paket internet, telepon & SMS disini",
            "Mainkan game dan dapatkan hadiahnya disini"
        )

        /**
         * Each key is one boolean in the file named by prefName; a key never written reads as
         * false, which run treats as not yet seen.
         */
        var spref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
        var views = arrayOf(pulsa, topup, pager, more, buypackage, play)
        /**
         * step only ever increases, so once it reaches keys.size a later call to run on the same
         * instance does nothing.
         */
        var step = 0

        /**
         * All views are null here, so run on this instance would skip every step; it exists for
         * clear.
         */
        constructor(context: Context) : this(context, null, null, null, null, null, null)

        /**
         * Example: if PULSA is already true and topup is null, step 0 is skipped for its flag,
         * step 1 for its null view, and step 2 shows the pager guide and waits for its dismissal.
         * The walk ends quietly when step reaches 6.
         */
        fun run() {
            if (step < keys.size) {
                if (!spref.getBoolean(keys[step], false) && views[step] != null) {
                    GuideView.Builder(context)
                        .setContentText(message[step])
                        .setTargetView(views[step])
                        .setDismissType(GuideView.DismissType.anywhere)
                        .setGuideListener(object : GuideView.GuideListener {
                            // The key is saved before step is incremented; reading keys[step]
                            // after the increment would mark the following step instead.
                            override fun onDismiss(view: View) {
                                val editor = spref.edit()
                                editor.putBoolean(keys[step], true)
                                editor.apply()
                                // The no-argument Handler posts to the looper of the calling
                                // thread, so the next guide appears 500 ms later on that same
                                // thread.
                                Handler().postDelayed(Runnable {
                                    step++
                                    run()
                                }, 500)
                            }
                        })
                        .build()
                        .show()
                }
                else {
                    // Skipped steps recurse straight away without a delay, at most keys.size calls
                    // deep.
                    step++
                    run()
                }
            }
        }

        /**
         * Writing false has the same effect on run as removing the key, since false is also the
         * default read value.
         */
        fun clear() {
            for (key in keys) {
                val editor = spref.edit()
                editor.putBoolean(key, false)
                editor.apply()
            }
        }
    }

    /**
     * This tour follows the same step walk as HomeShowCase over three steps, in its own preference
     * file.
     */
    internal class StampShowCase (val context: Context, val stamp: View?, reward: View?, info: View?) {
        val prefName = "STAMP_SHOWCASE"
        val keys = arrayOf("STAMP", "REWARD", "INFO")
        val message = arrayOf(
            "Kumpulkan stamp dengan membeli paket.",
            "Dapatkan rewardnya!",
            "Masih bingung? Kamu bisa lihat cara bermain Stamp Card disini."
        )

        var spref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
        var views = arrayOf(stamp, reward, info)
        var step = 0

        constructor(context: Context) : this(context, null, null, null)

        fun run() {
            if (step < keys.size) {
                if (!spref.getBoolean(keys[step], false) && views[step] != null) {
                GuideView.Builder(context)
                    .setContentText(message[step])
                    .setTargetView(views[step])
                    .setDismissType(GuideView.DismissType.anywhere)
                    .setGuideListener(object : GuideView.GuideListener {
                        override fun onDismiss(view: View) {
                            val editor = spref.edit()
                            editor.putBoolean(keys[step], true)
                            editor.apply()
                            Handler().postDelayed(Runnable {
                                step++
                                run()
                            }, 500)
                        }
                    })
                    .build()
                    .show()
                }
                else {
                    step++
                    run()
                }
            }
        }

        fun clear() {
            for (key in keys) {
                val editor = spref.edit()
                editor.putBoolean(key, false)
                editor.apply()
            }
        }
    }

    /**
     * This tour has a single step, stored under the fixed key NOTIF, and needs no step index.
     */
    private class NotifShowCase (val context: Context, val view: View?) {
        val prefName = "NOTIF_SHOWCASE"

        var spref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)

        constructor(context: Context) : this(context, null)

        fun run() {
            if (!spref.getBoolean("NOTIF", false) && view != null) {

                GuideView.Builder(context)
                    .setContentText("Swipe right to edit your notification")
                    .setTargetView(view)
                    .setDismissType(GuideView.DismissType.anywhere)
                    .setGuideListener(object : GuideView.GuideListener {
                        override fun onDismiss(view: View) {
                            val editor = spref.edit()
                            editor.putBoolean("NOTIF", true)
                            editor.apply()
                            // Calling run again finds NOTIF now true and returns without showing
                            // anything, so no delay is needed here.
                            run()
                        }
                    })
                    .build()
                    .show()
            }
        }

        fun clear() {
            val editor = spref.edit()
            editor.putBoolean("NOTIF", false)
            editor.apply()
        }
    }

    /**
     * The key INFO lives in this class's own preference file, so it is separate from the INFO key
     * of GigaShowCase.
     */
    private class PoinPlusShowCase (val context: Context, val view: View?) {
        val prefName = "POIN_PLUS_SHOWCASE"

        var spref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)

        constructor(context: Context) : this(context, null)

        fun run() {
            if (!spref.getBoolean("INFO", false) && view != null) {

                GuideView.Builder(context)
                    .setContentText("Swipe right to edit your notification")
                    .setTargetView(view)
                    .setDismissType(GuideView.DismissType.anywhere)
                    .setGuideListener(object : GuideView.GuideListener {
                        override fun onDismiss(view: View) {
                            val editor = spref.edit()
                            editor.putBoolean("INFO", true)
                            editor.apply()
                            run()
                        }
                    })
                    .build()
                    .show()
            }
        }

        fun clear() {
            val editor = spref.edit()
            editor.putBoolean("INFO", false)
            editor.apply()
        }
    }

    private class WheelShowCase (val context: Context)

    /**
     * This tour works like HomeShowCase, but it also runs callback once every step has been
     * passed, whether each step was shown or skipped.
     */
    internal class GigaShowCase (val context: Context, val user: View?, val promo: View?, val pager: View?, val info: View?, val callback : () -> Unit) {
        val prefName = "GIGA_SHOWCASE"
        val keys = arrayOf("USER", "PROMO", "PAGER", "INFO")
        val message = arrayOf(
            "Lihat lokasi kamu di tanda ini.",
            "Lihat jangkauan daerah bertanda ini untuk mendapatkan promo Giga Hunt.",
            "Lihat dan dapatkan promo Giga Hunt disini.",
            "Masih bingung? Kamu bisa lihat cara bermain Giga Hunt disini."
        )

        var spref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
        var views = arrayOf(user, promo, pager, info)
        var step = 0

        /**
         * A no-op callback is supplied so that clear can create an instance without target views.
         */
        constructor(context: Context) : this(context, null, null, null, null, {})

        fun run() {
            if (step < keys.size) {
                if (!spref.getBoolean(keys[step], false) && views[step] != null) {
                    GuideView.Builder(context)
                        .setContentText(message[step])
                        .setTargetView(views[step])
                        .setDismissType(GuideView.DismissType.anywhere)
                        .setGuideListener(object : GuideView.GuideListener {
                            override fun onDismiss(view: View) {
                                val editor = spref.edit()
                                editor.putBoolean(keys[step], true)
                                editor.apply()
                                // The user and promo markers are hidden only when their own step
                                // is dismissed, so if those steps were already marked seen the
                                // views stay visible.
                                if (keys[step] == "USER") user?.visibility = View.GONE
                                if (keys[step] == "PROMO") promo?.visibility = View.GONE
                                Handler().postDelayed(Runnable {
                                    step++
                                    run()
                                }, 500)
                            }
                        })
                        .build()
                        .show()
                }
                else {
                    step++
                    run()
                }
            }
            else {
                // When every step is already seen or has a null view, callback runs at once inside
                // the first call to run. Otherwise it runs from the delayed post after the last
                // dismissal.
                callback.invoke()
            }
        }

        fun clear() {
            for (key in keys) {
                val editor = spref.edit()
                editor.putBoolean(key, false)
                editor.apply()
            }
        }
    }
}
