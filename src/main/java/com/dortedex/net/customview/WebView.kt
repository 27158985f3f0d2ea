/*
 * Opens a URL in a FinestWebView screen built on the application context, with a white title, menu
 * text and icons, a back icon, no menu icon and the URL hidden.
 */
package com.dortedex.net.customview

import android.support.v4.content.ContextCompat
import com.dortedex.net.AxisApplication
import com.dortedex.net.R
import com.thefinestartist.finestwebview.FinestWebView

object WebView {
    fun show(url:String) {
        FinestWebView.Builder(AxisApplication.instance)
            .menuTextColorRes(R.color.white)
            .titleColorRes(R.color.white)
            .showIconBack(true)
            .showIconMenu(false)
            .iconDefaultColor(ContextCompat.getColor(AxisApplication.instance, R.color.white))
            .showUrl(false)
            .show(url)
    }
}
