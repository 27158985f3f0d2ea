/*
 * Shows the about screen with a fixed version label and four social icons that open external
 * links. Each icon handler first tries an app-specific ACTION_VIEW target, then falls back to a
 * plain link when that launch throws. Every resume reports the screen to GaUtils.
 */
package com.dortedex.net.ui.other

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import com.dortedex.net.R
import com.dortedex.net.ui.BaseActivity
import com.dortedex.net.utils.GaUtils

class AboutActivity : BaseActivity() {
    override fun onResume() {
        super.onResume()
        GaUtils.setScreen(this, "TENTANG AXIS")
    }

    companion object {
        /**
         * Starts this screen from any activity with an explicit intent that carries no extras.
         */
        fun show(source: Activity) {
            source.startActivity(Intent(source, AboutActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)

        setToolbar(title = "TENTANG AXIS", showNav = true) { finish() }

        findViewById<AppCompatTextView>(R.id.vVrs).text = "5.0"

        findViewById<AppCompatImageView>(R.id.vBtnIg).setOnClickListener {
            val uri = Uri.parse(getString(R.string.link_ig))
            val likeIng = Intent(Intent.ACTION_VIEW, uri)
            // With the package pinned, startActivity throws ActivityNotFoundException when that
            // app is not installed, and the catch retries with an unpinned intent that any browser
            // can handle.
            likeIng.`package` = "com.instagram.android"
            try {
                startActivity(likeIng)
            } catch (e: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
        }

        findViewById<AppCompatImageView>(R.id.vBtnFb).setOnClickListener {
            val uri = Uri.parse(getString(R.string.link_fb))
            val likeIng = Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/examplebrand"))
            try {
                startActivity(likeIng)
            } catch (e: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
        }

        findViewById<AppCompatImageView>(R.id.vBtnTw).setOnClickListener {
            // Catching Exception rather than ActivityNotFoundException sends any launch failure to
            // the web link.
            try {
                // get the Twitter app if possible
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=examplebrand")))
            } catch (e: Exception) {
                // no Twitter app, revert to browser
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/examplebrand")))
            }
        }

        findViewById<AppCompatImageView>(R.id.vBtnYt).setOnClickListener {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(resources.getString(R.string.link_yt))
            )
            try {
                intent.setData(Uri.parse(resources.getString(R.string.link_yt)))
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                startActivity(intent)
            }
        }
    }
}
