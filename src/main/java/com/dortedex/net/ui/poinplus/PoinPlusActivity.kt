/*
 * Shows the POINT+ screen: the user's points and their expiry, an opt-in switch, and a two-column
 * grid of offers to redeem. onCreate wires the toolbar, menu and app bar, then initViewModel asks
 * PointPlusViewModel for status, points and offers and observes its LiveData to fill views and
 * show dialogs. Redeeming is a chain: tapping an offer stores it in selectedUltronOffer, redeemNow
 * asks for confirmation, checkAccessToken requests a token, and the token repository's COMPLETED
 * progress calls redeemOffers with the stored offer. Claim results come back through syncState,
 * and a successful claim reloads the points.
 */
package com.dortedex.net.ui.poinplus

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dortedex.net.R
import com.dortedex.net.dto.Progress
import com.dortedex.net.module.GlideApp
import com.dortedex.net.repo.ultron.model.UltronOffer
import com.dortedex.net.ui.BaseActivity
import com.dortedex.net.ui.playinfo.PlayInfoActivity
import com.dortedex.net.ui.producttour.ProductTourActivity
import com.dortedex.net.utils.GaUtils
import com.dortedex.net.viewmodel.PointPlusViewModel
import com.dortedex.net.worker.Tag
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.activity_poin_plus.*

class PoinPlusActivity : BaseActivity(),AppBarLayout.OnOffsetChangedListener
{
    // Fades the collapsed toolbar point views in as the app bar scrolls away
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // verticalOffset runs from 0 when expanded to -totalScrollRange when collapsed, so the
        // ratio runs from 0 to 1; for a range of 200 and an offset of -50 the views get alpha
        // 0.25.
        val maxScroll = appBarLayout.totalScrollRange
        val percentage = Math.abs(verticalOffset).toFloat() / maxScroll
        vP.alpha = percentage
        vTbpoint.alpha = percentage
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the screen name is recorded again when the user returns from
        // any sub-screen opened here.
        GaUtils.setScreen(this,"POINT+")
    }


    companion object {
        fun show(source: Activity) = source.startActivity(Intent(source,PoinPlusActivity::class.java))
    }

    // Assigned only in initViewModel; any use of it before onCreate runs throws
    // UninitializedPropertyAccessException.
    lateinit var _vm: PointPlusViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_poin_plus)
        vToolbar.inflateMenu(R.menu.menu_poin_plus)
        // The activity itself implements the listener, which drives the fade in onOffsetChanged.
        appbar.addOnOffsetChangedListener(this)
        vToolbar?.setNavigationOnClickListener {
            finish()
        }
        vTambahPoin.setOnClickListener {
            PointPlusCampaignActivity.show(this)
        }
        vToolbar.setOnMenuItemClickListener {
            when(it.itemId) {
                R.id.action_history -> {
                    // Passes the point text currently on screen, which the ultronPoint observer
                    // sets; before points load it is whatever the layout holds.
                    PointPlusHistoryActivity.show(this,vPointPlus.text.toString())

                }
                R.id.action_info -> {
                    PlayInfoActivity.show(this, PlayInfoActivity.Type.POINTPLUS)
                }
            }
            // Returning false reports the menu click as not consumed, even after a screen was
            // opened.
            false
        }
        initViewModel()
        ProductTourActivity.show(this, ProductTourActivity.Type.POIN_PLUS)
    }

    fun initViewModel() {
        _vm = ViewModelProviders.of(this).get(PointPlusViewModel::class.java)
        _vm.checkStatus(this)
        _vm.getPoints()
        // By the time the click fires the switch has already toggled, so isChecked is the
        // requested new state; doOptin runs only if checkOverLay returns true.
        vSwitch.setOnClickListener {
            if(_vm.checkOverLay(this)) {
                _vm.doOptin(this,vSwitch.isChecked)
            }
        }
        // This also fires when the isOptin observer sets isChecked, so the add-points button
        // follows both user taps and server status.
        vSwitch.setOnCheckedChangeListener { _, b -> vTambahPoin.visibility = if(b) View.VISIBLE else View.GONE }
        _vm.getOffers()
        _vm.isOptin.observe(this, Observer {
            val isOptin = it
            if (isOptin != null) {
                vSwitch.isChecked = isOptin
                if(isOptin) {
                    vPtle.text = getString(R.string.lbl_poin_active)
                    vPdesc.text = getString(R.string.lbl_poin_active_desc)
                } else {
                    vPtle.text = getString(R.string.lbl_poin_disable)
                    vPdesc.text = getString(R.string.lbl_poin_disable_desc)
                }
            }
        })

        _vm.ultronPoint.observe(this, Observer {
            val ultronPoint = it
            if(ultronPoint != null) {
                // The same point value goes to the header and to the collapsed-toolbar view faded
                // by onOffsetChanged.
                vPointExp.text = "Berlaku S/d ${ultronPoint.expireDate}"
                vPointPlus.text = ultronPoint.point
                vTbpoint.text = ultronPoint.point
            }
        })

        _vm.syncState.observe(this, Observer {
            val dto = it
            if(dto != null) {
                when(dto.status) {
                    Progress.LOADING -> showDialogLoading(true)
                    // Except for the claim worker, a failure closes the screen once the error
                    // dialog is dismissed; a failed claim keeps the user here.
                    Progress.FAILED ->  {
                        showDialogLoading(false)
                        showErrorDIalog(dto.msg) {
                            if(dto.tag != Tag.GET_ULTRON_CLAIM_WORKER) finish()
                        }
                    }
                    // Only a completed claim shows a success dialog, whose dismissal reloads the
                    // points; other completions just hide the loading dialog.
                    Progress.COMPLETED -> {
                        showDialogLoading(false)
                        if(dto.tag == Tag.GET_ULTRON_CLAIM_WORKER)  showSuccessDialong("Yay.",dto.msg) {
                            _vm.getPoints()
                        }
                    }
                }
            }
        })

        _vm.ultronTokenRepository.progress.observe(this, Observer {
            val dto = it
            if(dto != null) {
                when(dto.status) {
                    Progress.LOADING -> showDialogLoading(true)
                    // A token arriving continues the redeem started in redeemNow; the loading
                    // dialog is left showing at this step.
                    Progress.COMPLETED -> {
                        _vm.selectedUltronOffer?.let {
                            _vm.redeemOffers(it!!)
                        }
                    }
                    Progress.FAILED -> {
                        showDialogLoading(false)
                        showErrorDIalog(dto.msg) {
                        }
                    }
                }
            }
        })
        // Stops the grid's own nested scrolling so it moves with the surrounding scroll content.
        vGrid.isNestedScrollingEnabled = false
        vGrid.layoutManager = GridLayoutManager(this, 2)
        _vm.ultronOffer.observe(this, Observer {
            val list = it
            if (list != null) {
                // A new adapter is built for each emitted list, which replaces the whole grid.
                vGrid.adapter = AdapterUltronOffer(this@PoinPlusActivity,list) {
                    _vm.selectedUltronOffer = it
                    redeemNow()
                }
            }
        })

    }

        fun showcase() {

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // The result arrives through the progress observer in initViewModel, not as a return value.
    fun checkAccessToken() {
        _vm.ultronTokenRepository.getAccessToken()
    }

    fun redeemNow() {
        showDialogLoading(false)
        _vm.selectedUltronOffer?.let {
            // Only status 1 reaches the confirmation; any other value shows the not-enough-points
            // message and nothing is requested.
            if(it.status == 1) {
                val em = getString(R.string.lbl_reedem_ultron,it.title,it.value)
                showYESNODIalog(em,{
                    checkAccessToken()
                })
            } else {
                showErrorDIalog(getString(R.string.lbl_reedem_notenuf)) {}
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Grant results are forwarded for every request code; the view model decides what they
        // mean.
        _vm.checkResult(this,grantResults)
    }

    internal class AdapterUltronOffer(val context:Context,val items: List<UltronOffer>, val click:((UltronOffer) -> Unit)):RecyclerView.Adapter<AdapterUltronOffer.Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(LayoutInflater.from(context).inflate(R.layout.row_ultron_offer,parent,false),click)

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.bind(items.get(position))
        }
        override fun getItemId(position: Int): Long = position.toLong()
        internal class Holder(override val containerView: View?,val click:((UltronOffer) -> Unit)):RecyclerView.ViewHolder(containerView), LayoutContainer {
            fun bind(bg: UltronOffer) {
                // The listener is set again on each bind, so a recycled cell reports the offer it
                // currently shows.
                containerView?.setOnClickListener {
                    click(bg)
                }
                // The placeholder shows until Glide finishes loading the offer image into the same
                // view.
                GlideApp.with(containerView!!.findViewById<ImageView>(R.id.img)).load(bg.img).placeholder(R.drawable.bg_ultron).into(containerView!!.findViewById<ImageView>(R.id.img))
                containerView!!.findViewById<TextView>(R.id.price).text = bg.value
            }
        }

    }
}
