/*
 * Shows a reusable message dialog with a title, an HTML-formatted message, an icon and one of
 * three button layouts. The companion show builds an instance through getInstance, which packs the
 * display values into the arguments Bundle, then sets the listeners directly on the instance and
 * replaces any dialog already showing under the same tag. onCreateView reads the Bundle back into
 * the fields before inflating, and onActivityCreated then fills the views and wires the buttons by
 * type, so the fields must be loaded before that second method runs. Every button press ends in
 * dismiss, which reaches onDismiss and the dismiss listener.
 */
package com.dortedex.net.ui.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.dortedex.net.R
import com.dortedex.net.fromHtml
import kotlinx.android.synthetic.main.dialog_global.*

class AppDialog : DialogFragment() {

    // Null only until onCreateView reads the arguments; a null type leads onActivityCreated to
    // dismiss the dialog.
    private var type: Type? = null
    private var title: String = ""
    private var message: String = ""
    private var positiveBtnText: String = ""
    private var negativeBtnText: String = ""
    // Default icon, also used in place of a zero resource id read back from the arguments.
    private var icon: Int = R.drawable.graphic_warning
    // Runs only on the single-button press; the two-button layouts never call it.
    private var click: () -> Unit = {}
    private var dismissListener: () -> Unit = {}

    // Receives button presses in every layout, and unlike the other listeners it can also be set
    // on an instance from outside the companion.
    var callback: OnActionClick? = null

    companion object {
        fun show(
            fm: FragmentManager,
            type: Type = Type.SINGLE,
            title: String = "",
            message: String = "",
            icon: Int = R.drawable.graphic_warning,
            positiveBtnText: String = "",
            negativeBtnText: String = "",
            callback: OnActionClick? = null,
            onPositiveClick: () -> Unit = {},
            onDismiss: () -> Unit = {}
        ) {
            // Listeners are assigned to the instance fields; only the display values travel in the
            // Bundle.
            getInstance(type, title, message, icon, positiveBtnText, negativeBtnText).let {
                it.callback = callback
                it.click = onPositiveClick
                it.dismissListener = onDismiss
                // Any fragment already under the APP_DIALOG tag is cast to DialogFragment and
                // dismissed first, so a new dialog replaces the old one.
                fm.findFragmentByTag("APP_DIALOG")?.let { previous ->
                    (previous as DialogFragment).dismiss()
                }
                it.show(fm, "APP_DIALOG")
            }
        }

        fun getInstance(
            type: Type = Type.SINGLE,
            title: String = "",
            message: String = "",
            icon: Int = R.drawable.graphic_warning,
            positiveBtnText: String = "",
            negativeBtnText: String = ""
        ): AppDialog {
            val dialog = AppDialog()
            // Type goes in through putSerializable, and onCreateView casts it back to Type.
            dialog.arguments = Bundle().apply {
                putSerializable("type", type)
                putString("title", title)
                putString("message", message)
                putInt("icon", icon)
                putString("positiveBtnText", positiveBtnText)
                putString("negativeBtnText", negativeBtnText)
            }
            return dialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A transparent window background lets the inflated layout's own shape show, and the title
        // bar is removed before any content is set.
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // With no arguments the fields keep their defaults, so type stays null.
        arguments?.let {
            type = it.getSerializable("type") as Type
            title = it.getString("title")
            message = it.getString("message")
            positiveBtnText = it.getString("positiveBtnText")
            negativeBtnText = it.getString("negativeBtnText")
            icon = it.getInt("icon")
        }

        return inflater.inflate(R.layout.dialog_global, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        context?.let {
            if (type == null) dismiss()


            vTitle.text = title
            vMessage.text = message.fromHtml()
            // A zero icon id falls back to the warning graphic, for example getInstance(icon = 0)
            // shows graphic_warning.
            vBg.setImageDrawable(ContextCompat.getDrawable(it, if (icon == 0) R.drawable.graphic_warning else icon))

            when (type) {
                Type.SINGLE -> {
                    // Empty positive text leaves the button label from the layout unchanged.
                    if (positiveBtnText.isNotEmpty()) {
                        vBtnSingle.text = positiveBtnText
                    }
                    vBtnHorizontal.visibility = View.GONE
                    vBtnVertical.visibility = View.GONE
                    vBtnSingle.visibility = View.VISIBLE
                    // Order is callback first, then the click lambda, then dismiss, which fires
                    // onDismiss.
                    vBtnSingle.setOnClickListener {
                        callback?.onPositiveButtonClicked()
                        click.invoke()
                        dismiss()
                    }
                }

                // Left is negative and right is positive; both texts are set even when empty.
                Type.HORIZONTAL -> {
                    vBtnLeft.text = negativeBtnText
                    vBtnRight.text = positiveBtnText
                    vBtnHorizontal.visibility = View.VISIBLE
                    vBtnVertical.visibility = View.GONE
                    vBtnSingle.visibility = View.GONE

                    vBtnLeft.setOnClickListener {
                        callback?.onNegativeButtonClicked()
                        dismiss()
                    }
                    vBtnRight.setOnClickListener {
                        callback?.onPositiveButtonClicked()
                        dismiss()
                    }
                }

                // Positive sits on top and negative below, the reverse of left and right in the
                // horizontal layout.
                Type.VERTICAL -> {
                    vBtnTop.text = positiveBtnText
                    vBtnBottom.text = negativeBtnText
                    vBtnHorizontal.visibility = View.GONE
                    vBtnVertical.visibility = View.VISIBLE
                    vBtnSingle.visibility = View.GONE

                    vBtnTop.setOnClickListener {
                        callback?.onPositiveButtonClicked()
                        dismiss()
                    }
                    vBtnBottom.setOnClickListener {
                        callback?.onNegativeButtonClicked()
                        dismiss()
                    }
                }
                else -> {
                    // Reached when type is null.
                    dismiss()
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        // The listener passed to show runs before the base class completes the dismissal.
        dismissListener.invoke()
        super.onDismiss(dialog)
    }

    enum class Type {
        SINGLE,
        HORIZONTAL,
        VERTICAL
    }

    interface OnActionClick {
        fun onNegativeButtonClicked()
        fun onPositiveButtonClicked()
    }
}
