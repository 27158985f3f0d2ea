/*
 * Base class for the main pages, holding a one-shot callback from onPageReady that runs at the
 * next onViewCreated and is then dropped; onBackPressed returns false by default, so MainActivity
 * handles back.
 */
package com.dortedex.net.ui.main

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

abstract class MainFragment : Fragment() {
    private var callback : (() -> Unit)? = null

    fun onPageReady(callback : () -> Unit){
        this.callback = callback
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        callback?.let {
            it.invoke()
            callback = null
        }
    }



    open fun onBackPressed() : Boolean { return false }
}
