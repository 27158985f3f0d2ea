/*
 * Holds the state of a payment flow and starts a purchase or claim through one of four
 * repositories, picked by the current type. Callers set menuModel and the type before calling
 * doPay, which does nothing while either is null. getState hands back the progress LiveData of the
 * repository matching the type, so reading it before setType yields the buy-package progress.
 * currentPage records the visible step and changes only through changePage.
 */
package com.dortedex.net.viewmodel

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.dortedex.net.api.conn.AigoConn
import com.dortedex.net.api.response.menubuypackage.MenuModel
import com.dortedex.net.dto.SyncProgressDto
import com.dortedex.net.repo.AigoRepository
import com.dortedex.net.repo.BuyPaketRepository
import com.dortedex.net.repo.GigaHuntRepository
import com.dortedex.net.repo.StampRepository
import com.dortedex.net.ui.payment.PaymentActivity
import com.dortedex.net.utils.Log

class PaymentViewModel(application: Application): AndroidViewModel(application){

    /**
     * Supplies the package ids, prices, banner id and claim id used by every branch of doPay.
     */
    var menuModel: MenuModel?= null
    val aigoRepository: AigoRepository = AigoRepository.getInstance(application)
    val buyPaketRepository: BuyPaketRepository = BuyPaketRepository.getInstance(application)
    val gigaHuntRepository: GigaHuntRepository = GigaHuntRepository.getInstance(application)
    val stamprepo: StampRepository = StampRepository.getInstance(application)

    /**
     * One value drives both the repository doPay calls and the LiveData getState returns.
     */
    val type: MutableLiveData<PaymentActivity.Type> = MutableLiveData()
    val currentPage: MutableLiveData<Page> = MutableLiveData()

    fun doPay(){
        menuModel?.run {
            com.dortedex.net.utils.Log.d("PaymentViewModel", pkgId)
            // An unset type skips the action silently.
            type.value?.let {
                when(it){
                    PaymentActivity.Type.PACKAGE ->{
                        buyPaketRepository.doBuyPaket(pkgId, price.toString(), bannerId)
                    }
                    PaymentActivity.Type.PACKAGE_UPSELL ->{
                        // The upsell price goes through as is, while the regular price above is
                        // converted with toString.
                        buyPaketRepository.doBuyPaket(pkgIdUpsell, priceUpsell, bannerId)
                    }
                    PaymentActivity.Type.CLAIMAIGO ->{
                        aigoRepository.doAigo(pkgId, AigoConn.REDEEM_AIGO)
                    }
                    PaymentActivity.Type.CLAIMGIGAHUNT ->{
                        com.dortedex.net.utils.Log.d("PaymentViewModel", "GIGAHUNT CLAIM")
                        gigaHuntRepository.claimGigahunt(id, pkgId)
                    }
                    PaymentActivity.Type.CLAIMSTAMP ->{
                        // this@run is the MenuModel receiver, so the stamp claim gets the whole
                        // model rather than single fields.
                        stamprepo.claimStamp(this@run)
                    }
                }
            }
        }
    }

    // Package purchases and any unset or other type report through the buy-package repository
    fun getState(): LiveData<SyncProgressDto>{
        // Each matching branch returns straight from getState, so the fallback below runs only for
        // the remaining types or null.
        type.value?.run {
            when(this){
                PaymentActivity.Type.CLAIMSTAMP ->{
                    return stamprepo.progress
                }
                PaymentActivity.Type.CLAIMGIGAHUNT ->{
                    return gigaHuntRepository.progress
                }
                PaymentActivity.Type.CLAIMAIGO ->{
                    return aigoRepository.progress
                }
                else -> {}
            }
        }
        return buyPaketRepository.progress
    }

    fun setType(type: PaymentActivity.Type){
        com.dortedex.net.utils.Log.d("PaymentViewModel TYPE ", type.toString())
        // LiveData value assignment must happen on the main thread.
        this.type.value = type
    }

    fun changePage(page: Page){
        com.dortedex.net.utils.Log.d("PaymentViewModel TYPE ", page.toString())
        this.currentPage.value = page
    }

    /**
     * Steps of the payment flow that currentPage can point to.
     */
    enum class Page{
        PHONE,
        CONFIRM,
        PAYMENT_METHOD,
        RECEIPT,
        TOP_UP,
        CC_INFO,
        XL_TUNAI_PIN
    }
}
