/*
 * Stores the top-level package record in Realm: six text fields plus a link to one
 * BenefitDataModel, which in turn holds the DataBarModel list. The companion function is the read
 * path, starting an asynchronous query over every stored record of this type.
 */
package com.dortedex.net.api.response.paketnquota

import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults

/**
 * Defaults on every parameter give Realm its no-argument constructor; benefitDataModel is a to-one
 * link that stays null until set.
 */
open class PackageAndQuotaDetailModel (
    private var name: String = "",
    private var serviceId: String = "",
    private var price: String = "",
    private var confirmDesc: String = "",
    private var showRataRataHarian: String = "",
    private var showEstimasiHabis: String = "",
    private var benefitDataModel: BenefitDataModel? = null
): RealmObject() {

    fun getName(): String {
        return name
    }

    fun setName(name: String) {
        this.name = name
    }

    fun getServiceId(): String {
        return serviceId
    }

    fun setServiceId(serviceId: String) {
        this.serviceId = serviceId
    }

    fun getPrice(): String {
        return price
    }

    fun setPrice(price: String) {
        this.price = price
    }

    fun getConfirmDesc(): String {
        return confirmDesc
    }

    fun setConfirmDesc(confirmDesc: String) {
        this.confirmDesc = confirmDesc
    }

    fun getShowRataRataHarian(): String {
        return showRataRataHarian
    }

    fun setShowRataRataHarian(showRataRataHarian: String) {
        this.showRataRataHarian = showRataRataHarian
    }

    fun getShowEstimasiHabis(): String {
        return showEstimasiHabis
    }

    fun setShowEstimasiHabis(showEstimasiHabis: String) {
        this.showEstimasiHabis = showEstimasiHabis
    }

    fun getBenefitDataModel(): BenefitDataModel? {
        return benefitDataModel
    }

    fun setBenefitDataModel(benefitDataModel: BenefitDataModel?) {
        this.benefitDataModel = benefitDataModel
    }

    companion object {
        /**
         * findAllAsync returns at once with live, not-yet-loaded results that the query fills
         * later in the background. Callers must wait through a change listener or isLoaded, on a
         * Looper thread, with no filter or sort applied.
         */
        fun getPnQAsync(realm: Realm) : RealmResults<PackageAndQuotaDetailModel> {
            val packagesAsync = realm.where(PackageAndQuotaDetailModel::class.java)
            return packagesAsync.findAllAsync()
        }

    }
}
