/*
 * Runs a two-step phone-number login screen driven by the STEP field: step 0 collects a number on
 * an on-screen number pad, and step 1 collects a six-digit OTP. setView rebuilds the visible
 * panels and click handlers for the current step. The view model's progress LiveData moves the
 * screen forward, switching to step 1 on WAITING_OTP and opening the main screen on COMPLETED. A
 * separate otp LiveData can fill in the code and submit it automatically. The view model must
 * exist (initViewModel) before setView, onDestroy or any observer runs.
 */
package com.dortedex.net.ui.login

import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.os.Bundle
import android.text.TextPaint
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import axis.net.lib.view.NumPadView
import com.dortedex.net.R
import com.dortedex.net.disableSoftInputFromAppearing
import com.dortedex.net.toEditable
import com.dortedex.net.ui.BaseActivity
import com.dortedex.net.ui.boarding.BoardingActivity
import com.dortedex.net.ui.dialog.AppDialog
import com.dortedex.net.ui.main.MainActivity
import com.dortedex.net.ui.other.ContactUsActivity
import com.dortedex.net.utils.GaUtils
import com.dortedex.net.utils.Log
import com.dortedex.net.viewmodel.LoginActivityViewModel
import com.dortedex.net.dto.Progress
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity() {

    // Set in initViewModel; every later use of the view model assumes onCreate has already called
    // it.
    lateinit var _vm: LoginActivityViewModel
    // Current step: 0 is phone entry and 1 is OTP entry. The toolbar, numpad, back handling and
    // progress observer all read or change it, and each change is followed by setView.
    var STEP = 0

    companion object {
        /**
         * Opens this screen from another activity; the caller is not finished.
         */
        fun show(source: Activity) {
            source.startActivity(Intent(source, LoginActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()

        GaUtils.setScreen(this, "Login")
    }

    @SuppressLint("CommitPrefEdits")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        setContentView(R.layout.activity_login)
        // The toolbar's up action steps back one step. From step 0 it clears the "Boardingshow"
        // flag in the "Boarding" preferences, returns to BoardingActivity and closes this screen.
        setToolbar("", true) {
            if (STEP > 0) {
                STEP--
                setView()
            } else {
                this.getSharedPreferences("Boarding", Context.MODE_PRIVATE).edit().putBoolean("Boardingshow", false).apply()
                BoardingActivity.show(this)
                finish()
            }
        }

        initViewModel()

        // Digits and backspace from the numpad go to the phone field on step 0 and to the OTP
        // field on step 1. Other STEP values are ignored.
        vNumpad.callback = object : NumPadView.NumPadListener {
            override fun onNumberPressed(number: Int) {
                if (STEP == 0) {
                    if (vInput != null) insertText(vInput, number.toString())
                } else if (STEP == 1) {
                    if (vOtp != null) insertText(vOtp, number.toString())
                }
            }

            override fun onBackspacePressed() {
                if (STEP == 0) {
                    if (vInput != null) deleteText(vInput)
                } else if (STEP == 1) {
                    if (vOtp != null) deleteText(vOtp)
                }
            }
        }

        // shrink the input text until a full-length number fits the field
        vInput.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // Runs on each layout pass. It lowers the text size 1px at a time until the sample
            // number's width and the font spacing both fit inside the field's measured size.
            override fun onGlobalLayout() {
                val availableSpaceRect = RectF()
                availableSpaceRect.right = vInput.measuredWidth.toFloat()
                availableSpaceRect.bottom = vInput.measuredHeight.toFloat()
                var suggestedTextSize = vInput.textSize
                val step = 1f
                while (!isTextFit(suggestedTextSize, availableSpaceRect)) {
                    suggestedTextSize -= step
                    vInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, suggestedTextSize)
                }
            }
        })

        setView()
    }

    // Measures a copy of the field's paint, so trying a size does not restyle the field until the
    // caller applies it.
    fun isTextFit(sugestedSize: Float, availableSpaceRect: RectF) : Boolean {
        val textPaint = TextPaint(vInput.paint)
        textPaint.textSize = sugestedSize
        val textHeight =  textPaint.fontSpacing
        // Width is measured on a fixed 13-character sample, not on the typed text, so the size is
        // chosen for the longest expected number.
        val textWidth = textPaint.measureText("083XXXXXXXXXX")
        val textRect = RectF(0f, 0f, textWidth, textHeight)

        // place text at top left position
        textRect.offsetTo(0f, 0f)

        // Both rectangles start at the origin, so this is true only when the text width and font
        // spacing are each no larger than the field's width and height.
        return availableSpaceRect.contains(textRect)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops SMS listening when the screen is destroyed, in case it is left on step 1.
        _vm.unregSMS(this)
    }

    // Each call reassigns the click listeners for the current step, so repeated calls replace the
    // handlers instead of stacking them.
    fun setView() {
        when (STEP) {
            0 -> {
                // Going back to step 0 clears the OTP, stops SMS listening and stops the resend
                // timer, so a later step 1 starts fresh.
                vOtp.setText("".toEditable())
                _vm.unregSMS(this)
                vGraphicLogin1.visibility = View.VISIBLE
                _vm.stopTimer()
                vInput.setText((if ("prod" != "prod") "081200000000" else "").toEditable())
                vToolbarTitle.text = ""
                if (supportActionBar != null) {
                    supportActionBar!!.setDisplayHomeAsUpEnabled(false)
                    supportActionBar!!.setDisplayShowHomeEnabled(false)
                }
                vLoginOtp.visibility = View.GONE
                vLayNumpad.visibility = View.VISIBLE
                vLoginPhone.visibility = View.VISIBLE

                val service = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // The system keyboard is hidden and kept off, leaving the numpad as the only
                // input, while the cursor stays visible.
                service.hideSoftInputFromWindow(vInput.windowToken, InputMethodManager.HIDE_IMPLICIT_ONLY or InputMethodManager.HIDE_NOT_ALWAYS)
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                vInput.isCursorVisible = true
                vInput.disableSoftInputFromAppearing()

                vBtnNextPhone.setOnClickListener {
                    // Only the length is checked: ten or more characters are sent, and anything
                    // shorter gets an error dialog.
                    if (vInput.text.length >= 10)
                        _vm.sendOTP(vInput.text.toString())
                    else
                        AppDialog.show(supportFragmentManager, message = "Nomor AXIS yang kamu masukkan salah", title = "Opps")
                }
            }
            1 -> {
                // Step 1 starts SMS listening. A received code reaches the otp observer, which
                // fills the field and presses Next.
                _vm.listenSms(this)
                vGraphicLogin1.visibility = View.GONE
                vLoginOtp.visibility = View.VISIBLE
                vLayNumpad.visibility = View.GONE
                if (supportActionBar != null) {
                    supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                    supportActionBar!!.setDisplayShowHomeEnabled(true)
                }
                vLoginPhone.visibility = View.GONE
                vToolbarTitle.text = getString(R.string.lbl_otp)
                vOtp.requestFocus()
                val service = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Unlike step 0, the numpad is hidden here and the system keyboard is requested
                // for the OTP field.
                service.showSoftInput(vOtp, InputMethodManager.SHOW_IMPLICIT)

                vBtnHelp.setOnClickListener {
                    ContactUsActivity.show(this)
                }

                vBtnResendOtp.setOnClickListener {
                    // Resend uses the phone number still held in vInput from step 0.
                    _vm.sendOTP(vInput.text.toString())
                }

                vBtnNextOtp.setOnClickListener {
                    // Exactly six characters are needed, for example "123456". Five or seven
                    // characters show the error dialog instead of logging in.
                    if (vOtp.text.toString().length == 6)
                        _vm.doLogin(vInput.text.toString(), vOtp.text.toString())
                    else
                            AppDialog.show(supportFragmentManager, message = "Kode OTP yang kamu masukkan salah", title = "Opps")
                }
            }
        }
    }

    override fun onBackPressed() {
        // Back on step 1 returns to phone entry. On step 0 the activity closes normally.
        if (STEP == 1) {
            STEP--
            setView()
        } else
            super.onBackPressed()
    }

    private fun insertText(ed: EditText, txt: String) {
        // selectionStart and selectionEnd can be -1 when there is no selection, so both are
        // clamped to 0. min/max also handles a backwards selection: a selection from 3 to 1 in
        // "0812" is replaced as the range 1..3, so inserting "5" gives "052".
        val start = Math.max(ed.selectionStart, 0)
        val end = Math.max(ed.selectionEnd, 0)
        ed.text.replace(Math.min(start, end), Math.max(start, end), txt, 0, txt.length)
    }

    private fun deleteText(ed: EditText) {
        val text = ed.text
        if (text.isNotEmpty()) {
            // Always removes the last character, wherever the cursor is, then puts the cursor at
            // the end. "08123" becomes "0812".
            ed.setText(text.subSequence(0, ed.text.length - 1).toString())
            ed.setSelection(ed.text.length)

            val service = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hides any keyboard that resetting the text may have brought up.
            service.hideSoftInputFromWindow(ed.windowToken, 0)
        }
    }

    fun initViewModel() {
        _vm = ViewModelProviders.of(this).get(LoginActivityViewModel::class.java)

        _vm.otp.observe(this, Observer {
            if (it != null) {
                vOtp.setText(it.toEditable())
                // Submits straight away, so the six-character check in vBtnNextOtp's handler still
                // runs on the code that was filled in.
                vBtnNextOtp.callOnClick()
            }
        })

        _vm.timer.observe(this, Observer {
            // A null value means the countdown has ended, so resend is enabled again.
            if (it == null)
                enableResend()
            else {
                // The remaining seconds are split for display: 125 gives minutes 2 and seconds 5,
                // shown as "2:05".
                val minutes = it / 60
                val seconds = it % 60

                vBtnResendOtp.isEnabled = false
                vBtnResendOtp.setTextColor(resources.getColor(R.color.blackAlpha25))
                vBtnResendOtp.text = "KIRIM ULANG KODE DALAM " + String.format("%d:%02d", minutes, seconds)
            }
        })

        _vm.stateProgress().observe(this, Observer {
            Log.d("_mm ", "state changed")
            it?.let {
                Log.d("_mm ", "state changed " + it.status)
                when (it.status) {
                    Progress.WAITING_OTP -> {
                        showLoading(false)
                        STEP = 1
                        setView()
                    }
                    Progress.NEED_UPDATE -> {
                        showLoading(false)
                        showNeedUpdate(it.msg)
                    }
                    Progress.FAILED -> {
                        showLoading(false)
                        AppDialog.show(supportFragmentManager, message = it.msg, title = "Oops", callback = object : AppDialog.OnActionClick {
                            override fun onNegativeButtonClicked() {
                                // The screen returns to step 0 only when the failure message
                                // contains the character "5". Either dialog button does the same,
                                // and otherwise the step is left unchanged.
                                if (it.msg.contains("5")) {
                                    STEP = 0
                                    setView()
                                }
                            }

                            override fun onPositiveButtonClicked() {
                                if (it.msg.contains("5")) {
                                    STEP = 0
                                    setView()
                                }
                            }
                        })

                        GaUtils.setEvent("LOGIN", "FAILED", it.msg)
                    }
                    Progress.COMPLETED -> {
                        showLoading(false)
                        goToHome()
                        GaUtils.setEvent("LOGIN", "SUCCESS", "")
                    }
                    Progress.LOADING -> {
                        showLoading(true)
                    }
                    else -> {
                        // Any other status hides loading and returns to phone entry.
                        showLoading(false)
                        STEP = 0
                        setView()
                    }
                }
            }
        })
    }

    fun enableResend() {
        vBtnResendOtp.isEnabled = true
        vBtnResendOtp.setTextColor(resources.getColor(R.color.primary))
        vBtnResendOtp.text = "KIRIM ULANG KODE"
    }

    fun showNeedUpdate(msg: String) {
        // Hides loading again, even though the caller has already done so, then shows the message
        // as a long toast.
        showLoading(false)
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }

    fun showLoading(isShow: Boolean) {
        showDialogLoading(isShow)
    }

    fun goToHome() {
        // Stops the countdown before leaving, then finishes this screen so back does not return to
        // login.
        _vm.stopTimer()
        MainActivity.show(this)
        finish()
    }
}
