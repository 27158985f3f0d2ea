/*
 * Shows the user's active packages with their remaining quota bars and lets them buy a package
 * again or stop it. onCreate asks MainViewModel to set up package data and observes paketNQuota,
 * building a new adapter for each non-null list. Row buttons call clickItem with an action code,
 * which routes to buyPackage or stopPackage. Confirming a stop first attaches an observer to the
 * repository's progress LiveData and then sends the stop request, so that observer handles the
 * stop result, the package reload that follows, and the loading dialog.
 */
package com.dortedex.net.ui.other

import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dortedex.net.R
import com.dortedex.net.api.response.menubuypackage.MenuModel
import com.dortedex.net.api.response.paketnquota.PackageAndQuotaDetailModel
import com.dortedex.net.dto.Progress
import com.dortedex.net.models.Consta
import com.dortedex.net.models.HomeItem
import com.dortedex.net.ui.BaseActivity
import com.dortedex.net.ui.dialog.AppDialog
import com.dortedex.net.ui.dialog.DialogNotification
import com.dortedex.net.ui.payment.PaymentActivity
import com.dortedex.net.ui.quickmenu.QuickMenuActivity
import com.dortedex.net.utils.GaUtils
import com.dortedex.net.utils.Log
import com.dortedex.net.viewmodel.MainViewModel
import com.dortedex.net.worker.Tag
import com.vicpin.krealmextensions.queryFirst

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.activity_package_detail.*
import kotlinx.android.synthetic.main.row_bar_kuota.view.*
import kotlinx.android.synthetic.main.row_package_detail.*

class PackageDetailActivity : BaseActivity() {

    private lateinit var _mvm : MainViewModel

    // Action codes that row buttons pass to clickItem to choose between buying again and stopping.
    companion object {
        val STOP_PACKAGE = 0
        var BUY_AGAIN = 1
        var TAMBAH_KUOTA = 2

        /**
         * Starts this screen for a result under QuickMenuActivity.RESULT_CODE, so the result
         * reaches source with that request code.
         */
        fun show(source :Activity){
            source.startActivityForResult(Intent(source, PackageDetailActivity::class.java), QuickMenuActivity.RESULT_CODE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_package_detail)
        setToolbar(title = "DETAIL PAKET", showNav = true){ finish() }

        _mvm = ViewModelProviders.of(this).get(MainViewModel::class.java)
        vListPackageDetail.isNestedScrollingEnabled = false
        vListPackageDetail.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        loadData()
        // Opens the general buy-package menu through a HomeItem; buyPackage triggers this same
        // listener as its fallback.
        vBtnBuyPackage.setOnClickListener {
            val menu = HomeItem(Consta.MENU.HREF_BELI_PAKET)
            menu.actionClick(this)
        }
    }

    override fun onResume() {
        super.onResume()

        GaUtils.setScreen(this, "DETAIL PAKET")
    }

    // Each non-null emission of paketNQuota, including later ones, gets a new adapter rather than
    // an update to the old one, so the list redraws from the latest data.
    private fun loadData(){
        _mvm.setupPaketData()
        _mvm.paketNQuota.observe(this, Observer { data ->
            data?.let {
                vListPackageDetail.adapter = PackageDetailAdapter(this, data, ::clickItem)
            }
        })
    }

    // Routes a row action by its code; any code other than BUY_AGAIN or STOP_PACKAGE is ignored.
    internal fun clickItem(type: Int, model : PackageAndQuotaDetailModel){
        if(type == BUY_AGAIN){
            buyPackage(model)
        }else if(type == STOP_PACKAGE){
            stopPackage(model)
        }
    }

    @SuppressLint("InflateParams")
    private fun stopPackage(model : PackageAndQuotaDetailModel) {
        AppDialog.show(
            supportFragmentManager,
            type = AppDialog.Type.VERTICAL,
            title = "STOP PAKET",
            message = "Kamu Akan Stop Paket ${model.getName()} ?",
            icon = R.drawable.graphic_warning,
            positiveBtnText = "STOP PAKET",
            negativeBtnText = "Kembali",
            callback = object : AppDialog.OnActionClick {
                // The observer is attached before stopPaket runs, so it is already in place for
                // the progress updates the stop request produces.
                override fun onPositiveButtonClicked() {
                    listenResultStopPaket()
                    _mvm.paketnQuotaRepository.stopPaket(model.getServiceId())
                }

                override fun onNegativeButtonClicked() {}
            })
    }

    fun listenResultStopPaket(){
        // A finished stop triggers a package reload; the loading dialog is closed once that reload ends.
        _mvm.paketnQuotaRepository.progress.observe(this, Observer { dto ->
            dto ?: return@Observer

            // When the stop worker completes, the worker state is reset and a package reload
            // starts, but the observer stays attached so it can close the loading dialog when the
            // reload reports. When the stop fails, the observer is detached, so the next confirmed
            // stop attaches a fresh one.
            if (dto.tag == Tag.GET_STOP_PAKET_WORKER) {
                when (dto.status) {
                    Progress.LOADING -> showDialogLoading(true)
                    Progress.COMPLETED -> {
                        _mvm.paketnQuotaRepository.resetWorker()
                        _mvm.paketnQuotaRepository.getPaket()
                        DialogNotification(this, dto.msg, 0).show()
                    }
                    Progress.FAILED -> {
                        showDialogLoading(false)
                        DialogNotification(this, dto.msg, R.drawable.emoji_sad).show()
                        _mvm.paketnQuotaRepository.progress.removeObservers(this)
                    }
                    else -> return@Observer
                }
            }else if (dto.tag == Tag.GET_PAKETNQUOTA_WORKER){
                // For the reload worker, both completion and failure end the sequence: the dialog
                // closes and every observer this activity holds on progress is removed.
                when (dto.status) {
                    Progress.LOADING -> showDialogLoading(true)
                    Progress.COMPLETED -> {
                        showDialogLoading(false)
                        _mvm.paketnQuotaRepository.progress.removeObservers(this)
                    }
                    Progress.FAILED -> {
                        showDialogLoading(false)
                        DialogNotification(this, dto.msg, R.drawable.emoji_sad).show()
                        _mvm.paketnQuotaRepository.progress.removeObservers(this)
                    }
                    else -> return@Observer
                }
            }

        })
    }

    // Runs a Realm query for the stored menu entry whose pkgId equals the row's service id. If one
    // is found, payment opens for that package; if not, the buy-package button's action runs
    // instead.
    private fun buyPackage(model: PackageAndQuotaDetailModel) {
        Log.d("Buy Paket", model.getServiceId())
        val packet = MenuModel().queryFirst {
            equalTo("pkgId", model.getServiceId())
        }

        if (packet != null){
            PaymentActivity.show(this, PaymentActivity.Type.PACKAGE, packet)
        }else{
            vBtnBuyPackage.callOnClick()
        }
    }

    // Shows a fixed list and hands the same onClick to every holder, so rows report their actions
    // back to the activity.
    class PackageDetailAdapter(val context : Context, val items : List<PackageAndQuotaDetailModel>, var onClick: (Int,PackageAndQuotaDetailModel)-> Unit) : RecyclerView.Adapter<PackageDetailAdapter.ViewHolder>(){

        /**
         * This system inflater goes to each holder, which uses it for the quota bar rows and for
         * string lookup.
         */
        var inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.row_package_detail, parent, false)
            return ViewHolder(inflater, view, onClick)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            holder.bind(item)
        }

        /**
         * LayoutContainer lets the synthetic accessors such as btnBuyAgain resolve against
         * containerView.
         */
        class ViewHolder(val inflater : LayoutInflater, override val containerView: View?, var onClick: (Int, PackageAndQuotaDetailModel)-> Unit) : RecyclerView.ViewHolder(containerView!!), LayoutContainer {
            /**
             * Listeners are cleared first because holders are recycled. The buttons get new
             * listeners only when the model has benefit data, so a row without it has inactive
             * buttons instead of ones still acting on an earlier item.
             */
            fun bind(m: PackageAndQuotaDetailModel) {
                btnTambahKuota.visibility = View.INVISIBLE
                btnBuyAgain.setOnClickListener(null)
                btnStopPackage.setOnClickListener(null)
                vPackageDesc.text = m.getName()
                m.getBenefitDataModel()?.let {benefitDataModel ->
                    vPackageExpired.text = "${inflater.context.getString(R.string.lbl_expiredity, benefitDataModel.getActiveUntil())}"

                    // The bars are rebuilt on each bind, so a recycled row does not keep the bars
                    // of a previous package.
                    vListPackageInfo.removeAllViews()
                    benefitDataModel.getDataBarModels()?.let { dataBarModels ->
                        if (dataBarModels.isNotEmpty()){

                            dataBarModels.forEach {model->
                                val view = inflater.inflate(R.layout.row_bar_kuota, vListPackageInfo, false)
                                view.vPackageBarName.text = model.getPackageName()
                                // Shows remaining over total, so a remaining of 2 and a total of
                                // 10 read "2/10". The progress bar takes getPercentRemaining as it
                                // comes.
                                view.vPackageKuota.text = "${model.getRemaining()}/${model.getTotal()}"
                                view.vPackageProgress.progress = model.getPercentRemaining()
                                vListPackageInfo.addView(view)
                            }
                        }
                    }

                    btnBuyAgain.setOnClickListener {
                        onClick(BUY_AGAIN, m)
                    }

                    btnStopPackage.setOnClickListener {
                        onClick(STOP_PACKAGE, m)
                    }

                }
            }

            interface Callback {
                fun onBuyPackageAgain()
                fun onStopPackage()
            }

        }

    }
}
