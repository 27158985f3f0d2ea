/*
 * Holds one benefit record as a Realm-persisted object: ten text values plus an optional list of
 * DataBarModel rows, each field private and reached only through its paired getter and setter.
 * PackageAndQuotaDetailModel links to one instance, so the three classes are stored and read
 * together as one object graph.
 */
package com.dortedex.net.api.response.paketnquota

import io.realm.RealmList
import io.realm.RealmObject

/**
 * Kept open, with a default on every constructor parameter, so Realm gets the no-argument
 * constructor it needs and can subclass the type with its proxy; on a managed instance each setter
 * must run inside a write transaction.
 */
open class BenefitDataModel (
    private var activeUntil: String = "",
    private var Unlimited: String = "",
    private var ActiveInmyxl: String = "",
    private var paymentMethod: String = "",
    private var sisaHari: String = "",
    private var percentSisaHari: String = "",
    private var regPackage: String = "",
    private var rataHarian: String = "",
    private var estimasiHabis: String = "",
    private var wordingInfoExpired: String = "",
    private var dataBarModels: RealmList<DataBarModel>? = null
): RealmObject() {

    fun getActiveUntil(): String {
        return activeUntil
    }

    fun setActiveUntil(activeUntil: String) {
        this.activeUntil = activeUntil
    }

    fun getUnlimited(): String {
        return Unlimited
    }

    /**
     * The stored field starts with a capital letter, so the lowercase parameter does not shadow it
     * and no this qualifier is needed; setActiveInmyxl works the same way.
     */
    fun setUnlimited(unlimited: String) {
        Unlimited = unlimited
    }

    fun getActiveInmyxl(): String {
        return ActiveInmyxl
    }

    fun setActiveInmyxl(activeInmyxl: String) {
        ActiveInmyxl = activeInmyxl
    }

    fun getPaymentMethod(): String {
        return paymentMethod
    }

    fun setPaymentMethod(paymentMethod: String) {
        this.paymentMethod = paymentMethod
    }

    fun getSisaHari(): String {
        return sisaHari
    }

    fun setSisaHari(sisaHari: String) {
        this.sisaHari = sisaHari
    }

    fun getPercentSisaHari(): String {
        return percentSisaHari
    }

    fun setPercentSisaHari(percentSisaHari: String) {
        this.percentSisaHari = percentSisaHari
    }

    fun getRegPackage(): String {
        return regPackage
    }

    fun setRegPackage(regPackage: String) {
        this.regPackage = regPackage
    }

    fun getRataHarian(): String {
        return rataHarian
    }

    fun setRataHarian(rataHarian: String) {
        this.rataHarian = rataHarian
    }

    fun getEstimasiHabis(): String {
        return estimasiHabis
    }

    fun setEstimasiHabis(estimasiHabis: String) {
        this.estimasiHabis = estimasiHabis
    }

    fun getWordingInfoExpired(): String {
        return wordingInfoExpired
    }

    fun setWordingInfoExpired(wordingInfoExpired: String) {
        this.wordingInfoExpired = wordingInfoExpired
    }

    /**
     * Null and an empty RealmList are distinct states here, so callers reading the rows must
     * handle both.
     */
    fun getDataBarModels(): RealmList<DataBarModel>? {
        return dataBarModels
    }

    fun setDataBarModels(dataBarModels: RealmList<DataBarModel>?) {
        this.dataBarModels = dataBarModels
    }
}
