/*
 * Shows a one-time sequence of full-screen images for a chosen section and remembers in a private
 * preference store that the sequence was finished. Callers go through show, which starts the
 * activity only while check finds no saved flag for the type. onCreate reads the type from the
 * intent, and startProductTour advances through getImage's drawables on each tap. endThis saves
 * the flag and closes the screen, so later show calls do nothing until clear empties the store.
 */
package com.dortedex.net.ui.producttour

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View

import com.dortedex.net.R
import com.dortedex.net.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_product_tour.*

class ProductTourActivity : BaseActivity() {
    // Back navigation is disabled while the tour is shown
    override fun onBackPressed() {

    }
    enum class Type {HOME, NOTIF, POIN_PLUS, STAMP, GIGA}

    // Assigned in onCreate before any listener is attached, so endThis and home can rely on it.
    private lateinit var SPREF: SharedPreferences

    companion object{
        var PT = "PT"
            private set
        var HOME   = "HOME_PT"
            private set
        var NOTIF  = "NOTIF_PT"
            private set
        var POIN_PLUS = "POIN_PLUS_PT"
            private set
        var STAMP  = "STAMP_PT"
            private set
        var GIGA = "GIGA_PT"
            private set

        val HOME_KEYS = arrayOf("PULSA", "TOPUP", "PAGER", "MORE", "BUY_PACKAGE", "PLAY")
        fun show(source: Activity, type: Type){
            val i = Intent(source, ProductTourActivity::class.java)
            i.putExtra("type", type)
            // check returns false while the flag is absent, so a type's tour starts only until it
            // has been completed once.
            if (!check(source, type))source.startActivity(i)
        }

        fun clear(context: Context) {
            context.getSharedPreferences(PT, Activity.MODE_PRIVATE).edit().clear().apply()
        }

        fun check(context: Context, type: Type): Boolean = context.getSharedPreferences(PT, Activity.MODE_PRIVATE).getBoolean(getPrefName(type), false)
        fun getPrefName(type: Type): String = when(type){
            Type.HOME -> HOME
            Type.NOTIF -> NOTIF
            Type.POIN_PLUS -> POIN_PLUS
            Type.STAMP -> STAMP
            Type.GIGA -> GIGA
        }
        /**
         * Only HOME has per-page keys; other types get an empty array.
         */
        fun getKeysName(type: Type): Array<String> = when(type){
            Type.HOME -> HOME_KEYS
            else -> arrayOf()
        }
        fun getImage(type: Type): Array<Int> = when(type){
            Type.HOME -> arrayOf(R.drawable.product_tour_1, R.drawable.product_tour_2, R.drawable.product_tour_3, R.drawable.product_tour_4, R.drawable.product_tour_5, R.drawable.product_tour_6)
            Type.NOTIF -> arrayOf(R.drawable.notif_pt)
            Type.POIN_PLUS -> arrayOf(R.drawable.point_pt)
            Type.STAMP -> arrayOf(R.drawable.stamp_pt1, R.drawable.stamp_pt2, R.drawable.stamp_pt3)
            Type.GIGA -> arrayOf(R.drawable.ggh_pt1, R.drawable.ggh_pt2, R.drawable.ggh_pt3, R.drawable.ggh_pt4)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_tour)
        // show always puts the enum under this key, and the non-null cast relies on that.
        val type: Type = intent.getSerializableExtra("type") as Type
        SPREF = getSharedPreferences(PT, Activity.MODE_PRIVATE)
        vBtnSkip.setOnClickListener {
            endThis(type)
        }
        init(type)
    }

    private fun init(type: Type) {
        startProductTour(type)
    }

    private fun startProductTour(type: Type) {
        // The click listener captures this counter and raises it on every tap. Example: STAMP has
        // 3 images, so two taps show images 2 and 3, and the third tap makes inc 3, which ends the
        // tour.
        var inc = 0
        val imgs = getImage(type)
        val nxtListener = View.OnClickListener {
            inc++
            if (inc >= imgs.size) endThis(type)
            else vBg.setImageResource(imgs[inc])
        }
        // Only HOME shows the buttons; other types advance only by tapping the image.
        when(type){
            Type.HOME -> {
                vBtnOk.visibility = View.VISIBLE
                vBtnSkip.visibility = View.VISIBLE
            }
            else -> {
                vBtnOk.visibility = View.GONE
                vBtnSkip.visibility = View.GONE
            }
        }
        vBg.setImageResource(imgs[inc])
        vBtnOk.setOnClickListener(nxtListener)
        vBg.setOnClickListener(nxtListener)
    }

    private fun endThis(k: Type) {
        SPREF.edit().run {
            putBoolean(getPrefName(k), true)
            // commit writes synchronously, so the flag is stored before finish runs.
            commit()
        }
        finish()
    }

    private fun notif() {

    }

    // Walks the HOME keys recursively and skips pages whose key is already true; 6 is the length
    // of both HOME_KEYS and HOME's image list. Example: if only the first two keys are set, the
    // third image is shown first. Skip marks every key as seen.
    private fun home(incrementer: Int = 0) {
        if (incrementer >= 6) return finish()
        val keys = getKeysName(Type.HOME)
        val imgs = getImage(Type.HOME)
        val nxt = incrementer + 1
        if (!SPREF.getBoolean(keys[incrementer], false)) {
            vBg.setImageResource(imgs[incrementer])
            vBtnSkip.setOnClickListener {
                for(s in keys)SPREF.edit().run {
                    putBoolean(s, true)
                    apply()
                }
                finish()
            }
            vBtnOk.setOnClickListener {
                SPREF.edit().run {
                    putBoolean(keys[incrementer], true)
                    apply()
                }
                home(nxt)
            }
        } else home(nxt)
    }

    private fun poinPlus() {

    }

    private fun stamp() {

    }

    private fun giga() {

    }


}
