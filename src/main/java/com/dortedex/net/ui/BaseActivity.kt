/*
 * Gives activities a shared base that creates a loading dialog and hides the system UI again after
 * focus or multi-window changes. It also provides error, confirm and success dialogs and sets up
 * the toolbar. Subclasses must call super.onCreate before showDialogLoading, because the dialog is
 * created there, and onDestroy dismisses it before teardown.
 */
package com.dortedex.net.ui

import android.content.res.Configuration
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.app.AppCompatDelegate
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.Toolbar

import com.dortedex.net.R
import com.dortedex.net.ui.dialog.AppDialog
import com.dortedex.net.ui.dialog.DialogLoading
import com.dortedex.net.utils.ViewUtils

open class BaseActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var dialogLoading: DialogLoading

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
        dialogLoading = DialogLoading(this)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
	}

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Runs on every focus change, including when focus returns after a dialog closes, so the
        // system UI is hidden again each time.
        ViewUtils.hideSystemUI(window)
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration?) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        ViewUtils.hideSystemUI(window)
    }

    /**
     * The click callback runs only from the positive button; the negative callback is empty.
     */
    fun showErrorDIalog(msg: String,click: () -> Unit){
        AppDialog.show(supportFragmentManager,AppDialog.Type.SINGLE,
                "OH NO!",msg,R.drawable.emoji_sad,"OK","",object : AppDialog.OnActionClick {
            override fun onPositiveButtonClicked() {
                click()
            }
            override fun onNegativeButtonClicked() {}
        })
    }

    /**
     * Confirms with two buttons; only the first runs click, and the second just closes the dialog.
     */
    fun showYESNODIalog(msg: String,click: () -> Unit){
        AppDialog.show(supportFragmentManager,AppDialog.Type.HORIZONTAL,
                "TUKAR POINT",msg,0,"TUKAR SEKARANG","NANTI AJA",object : AppDialog.OnActionClick {
            override fun onPositiveButtonClicked() {
                click()
            }
            override fun onNegativeButtonClicked() {}
        })
    }

    fun showSuccessDialong(title: String,msg: String,click: () -> Unit){
        AppDialog.show(supportFragmentManager,AppDialog.Type.SINGLE,
                title,msg,R.drawable.emoji_happy,"OK","",object : AppDialog.OnActionClick {
            override fun onPositiveButtonClicked() {
                click()
            }
            override fun onNegativeButtonClicked() {}
        })
    }

    override fun onDestroy() {
        // Dismisses the dialog before the window is torn down, so it is not left attached to a
        // destroyed activity.
        showDialogLoading(false)
		super.onDestroy()
	}

    fun showDialogLoading(isShow: Boolean){
        // Shows only when requested, not already showing and not finishing. A hide request, or
        // any request while finishing, dismisses.
        if (isShow && !dialogLoading.isShowing && !isFinishing)
            // For example, calling showDialogLoading(true) twice shows the dialog once, because
            // the second call sees isShowing.
            dialogLoading.show()
        else if (!isShow || isFinishing)
            dialogLoading.dismiss()
    }

    fun setToolbar(title: String, showNav: Boolean,click: () -> Unit){
	    // The action bar comes from R.id.toolbar, while navigation below uses R.id.vToolbar; the
	    // title and vToolbar calls are skipped if the layout lacks those views.
	    setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
	    val view = findViewById<AppCompatTextView>(R.id.vToolbarTitle)
	    view?.text = title
	    // When showNav is false, the navigation icon is cleared and no listener is set.
	    if (showNav)
	        findViewById<Toolbar>(R.id.vToolbar)?.setNavigationOnClickListener({click()})
	    else
	        findViewById<Toolbar>(R.id.vToolbar)?.setNavigationIcon(null)
    }


}
