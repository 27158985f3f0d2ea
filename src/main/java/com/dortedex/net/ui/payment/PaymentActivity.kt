/*
 * Runs a multi-step payment flow in one frame, and a shared PaymentViewModel decides which page is
 * shown. onCreate reads the flow type and the optional menu item from the intent and hands them to
 * the view model. On a fresh start it then requests the first page for that type. An observer on
 * currentPage turns each requested page into a fragment added on top of the frame. The page last
 * shown is kept in _currentPage and is re-read from the top fragment's tag after back presses and
 * recreation, which relies on changePage tagging each fragment with its page name.
 */
package com.dortedex.net.ui.payment

import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.transition.Fade
import android.transition.Slide
import android.view.View
import com.dortedex.net.R
import com.dortedex.net.api.response.menubuypackage.MenuModel
import com.dortedex.net.isLollipopOrAbove
import com.dortedex.net.ui.BaseActivity
import com.dortedex.net.utils.GaUtils
import com.dortedex.net.viewmodel.PaymentViewModel
import kotlinx.android.synthetic.main.activity_payment.*

class PaymentActivity : BaseActivity() {

    private lateinit var _vm : PaymentViewModel
    // Null when the caller passed no menu item; it is forwarded to the view model unchanged.
    private var _menuModel : MenuModel? = null
    private lateinit var _type : Type
    // The page last put on screen; onBackPressed reads it to end the flow on the receipt page.
    private var _currentPage : PaymentViewModel.Page? = null

    enum class Type {
        UNSELECT,
        TOP_UP,
        CLAIMGIGAHUNT,
        PACKAGE,
        CLAIMSTAMP,
        CLAIMAIGO,
        PACKAGE_UPSELL
    }

    override fun onResume() {
        super.onResume()
        GaUtils.setScreen(this@PaymentActivity, "PAYMENT START")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_payment)

        // Throws when the activity starts without extras or without a "type" Type, so callers
        // should start it through show.
        _type = intent.extras!!.getSerializable("type") as Type
        _menuModel = intent.getParcelableExtra("item")

        setSupportActionBar(vToolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        vToolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        _vm = ViewModelProviders.of(this).get(PaymentViewModel::class.java)

        _vm.menuModel = _menuModel
        _vm.setType(_type)

        // Starting page: CLAIMSTAMP or CLAIMGIGAHUNT open CONFIRM, TOP_UP opens TOP_UP, and every
        // other type, such as PACKAGE, opens PHONE.
        if (savedInstanceState == null) when (_type) {
            Type.CLAIMSTAMP, Type.CLAIMGIGAHUNT -> _vm.changePage(PaymentViewModel.Page.CONFIRM)
            Type.TOP_UP -> _vm.changePage(PaymentViewModel.Page.TOP_UP)
            else -> _vm.changePage(PaymentViewModel.Page.PHONE)
        }

        // Registered after the first changePage request, so the first page is shown through this
        // observer too.
        // After recreation the restored fragments are already shown, so the resent page is skipped.
        if (savedInstanceState != null) syncTopPage()
        // Read before observe because the LiveData sends its held value again once the activity
        // starts; for example, a rotation on CONFIRM would otherwise stack a second CONFIRM
        // fragment.
        var skipResent = savedInstanceState != null && _vm.currentPage.value != null
        _vm.currentPage.observe(this, Observer { page ->
            if (skipResent) skipResent = false
            else page?.let { changePage(it) }
        })

    }

    // Public so fragments can reset the title when they resume. RECEIPT gets an empty title and
    // also hides the toolbar.
    fun setToolbarTitle(page : PaymentViewModel.Page) {

        vToolbarTitle.text = when(page) {
            PaymentViewModel.Page.PHONE -> "MASUKKAN NOMOR"
            PaymentViewModel.Page.CONFIRM -> "KONFIRMASI"
            PaymentViewModel.Page.PAYMENT_METHOD -> "PILIH METODE PEMBAYARAN"
            PaymentViewModel.Page.RECEIPT -> ""
            PaymentViewModel.Page.TOP_UP -> "TOP UP"
            PaymentViewModel.Page.CC_INFO -> "INFORMASI KARTU KREDIT"
            PaymentViewModel.Page.XL_TUNAI_PIN -> "XL TUNAI PIN"
        }
        vToolbar.visibility = if (page == PaymentViewModel.Page.RECEIPT) View.GONE else View.VISIBLE
    }

    // Uses add rather than replace, so earlier pages stay in the frame underneath and
    // findFragmentById returns the one added last.
    private fun changePage(page : PaymentViewModel.Page) {
        val newFragment = when (page) {
            PaymentViewModel.Page.PHONE -> InputPhoneFragment.getInstance()
            PaymentViewModel.Page.CONFIRM -> ConfirmPaymentFragment.getInstace()
            PaymentViewModel.Page.PAYMENT_METHOD -> PaymentMethodFragment.instace
            PaymentViewModel.Page.RECEIPT -> ReceiptFragment.getInstance()
            PaymentViewModel.Page.TOP_UP -> TopUpFragment.getInstance()
            PaymentViewModel.Page.CC_INFO -> CCInfoFragment.instance
            PaymentViewModel.Page.XL_TUNAI_PIN -> XLTunaiPinFragment.instance
        }

        val fragment = supportFragmentManager.findFragmentById(R.id.vFrameBuyPackage)
        val transaction = supportFragmentManager.beginTransaction()
        _currentPage = page
        // On Lollipop and above, framework transitions are set on the fragments; below that, the
        // transaction gets four animations for enter, exit, pop enter and pop exit.
        if (isLollipopOrAbove())
        {
            if (fragment != null) {
                fragment.exitTransition = Fade()
            }
            newFragment.enterTransition = Slide()
            newFragment.returnTransition = Slide()
            newFragment.reenterTransition = Slide()
            newFragment.allowEnterTransitionOverlap = true
            newFragment.allowReturnTransitionOverlap = true
        } else
        {
            transaction.setCustomAnimations(R.anim.enter_from_right,R.anim.exit_to_left,R.anim.enter_from_left,R.anim.exit_to_right)
        }
        // The phone page is the start of the flow, so it clears the back stack
        if (page == PaymentViewModel.Page.PHONE) {
            supportFragmentManager.popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } else {
            transaction.addToBackStack(null)
        }

        // The tag is the enum name, which syncTopPage later turns back into a Page with valueOf.
        transaction.add(R.id.vFrameBuyPackage, newFragment, page.name)
        transaction.commit()

        setToolbarTitle(page)

    }

    // The lint check is suppressed because super is never called; finish and popBackStackImmediate
    // do that work instead.
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // A single fragment means the first page is showing, so back leaves the flow.
        if (supportFragmentManager.fragments.size == 1) finish()
        else
        {
            // From the receipt, back closes the whole flow instead of returning to the payment
            // steps.
            if (_currentPage == PaymentViewModel.Page.RECEIPT) finish()
            else {
                supportFragmentManager.popBackStackImmediate()
                // The pop bypasses the view model, so _currentPage and the title are reset from
                // the fragment now on top.
                syncTopPage()
            }
        }
    }

    // Does nothing when the frame is empty or the top fragment has no tag; a tag that is not a
    // Page name makes valueOf throw.
    private fun syncTopPage() {
        supportFragmentManager.findFragmentById(R.id.vFrameBuyPackage)?.tag?.let {
            _currentPage = PaymentViewModel.Page.valueOf(it)
            setToolbarTitle(_currentPage!!)
        }
    }

    companion object {
        /**
         * The value returned by getRequestCode, which show passes to startActivityForResult.
         */
        private var requestCode = 911
        fun getRequestCode() : Int {
            return requestCode
        }

        /**
         * The type goes in a separate Bundle that is merged into the intent extras, matching the
         * reads in onCreate; m may be null.
         */
        fun show(source: Activity, type: Type, m: MenuModel?) {
            val intent = Intent(source, PaymentActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("type", type)
            intent.putExtra("item", m)
            intent.putExtras(bundle)
            source.startActivityForResult(intent, getRequestCode())
        }
    }
}
