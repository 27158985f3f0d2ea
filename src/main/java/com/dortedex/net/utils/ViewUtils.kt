/*
 * View-level utilities that work through listeners and window flags. One runs a block once a view
 * has been measured. Another drives an accent tint whose alpha follows the animator's value
 * through adjustAlpha. The last two enter or leave immersive mode through the decor view's flags.
 */
package com.dortedex.net.utils

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.ImageView
import com.dortedex.net.R

object ViewUtils {
    fun <T : View> T.afterMeasured(f: T.() -> Unit) {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // A layout pass can report zero size; the listener stays registered until both
                // sides are positive, then removes itself, so f runs once.
                if (measuredWidth > 0 && measuredHeight > 0) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    f()
                }
            }
        })
    }
    fun animateImageView(colorAnim: ValueAnimator, v: ImageView?) {
        if(v != null){
            val color: Int = ContextCompat.getColor(v.context,R.color.accent)
            colorAnim.addUpdateListener(object :ValueAnimator.AnimatorUpdateListener{
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    // The animator must produce floats, for example ValueAnimator.ofFloat(0f, 1f),
                    // or this cast fails.
                    val value = animation.animatedValue as Float
                    val adjustAlphaColor = adjustAlpha(color,value)
                    v.setColorFilter(adjustAlphaColor, PorterDuff.Mode.SRC_ATOP)
                    if(value == 0f){
                        // At exactly 0 the filter is cleared, so the icon shows its own colors at
                        // the low point of each cycle.
                        v.colorFilter = null
                    }
                }
            })
            colorAnim.duration = 800
            colorAnim.repeatMode = ValueAnimator.REVERSE
            // With REVERSE and INFINITE, the tint fades in and out in 800 ms legs until the caller
            // cancels colorAnim.
            colorAnim.repeatCount = ValueAnimator.INFINITE
            colorAnim.start()
        }

    }
    fun adjustAlpha(color: Int, factor: Float): Int {
        // For example, an alpha of 255 with factor 0.5 gives round(127.5) = 128, and RGB stays
        // unchanged.
        val alpha = Math.round(Color.alpha(color) * factor)
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        return Color.argb(alpha, red, green, blue)
    }

    fun hideSystemUI(mWindow: Window){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val decorView = mWindow.decorView
            // Hide the navigation bar in sticky immersive mode.
            val uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            decorView.systemUiVisibility = uiOptions
        }
    }

    fun showSystemUI(mWindow: Window){
        val decorView = mWindow.decorView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Show the status bar.
            val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            // This replaces every flag, which clears the ones hideSystemUI set; below Oreo, the
            // navigation bar stays hidden.
            decorView.systemUiVisibility = uiOptions
        }

    }
}
