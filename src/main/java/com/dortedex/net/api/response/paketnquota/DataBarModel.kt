/*
 * Describes one row of a benefit's data list, stored by Realm and held in BenefitDataModel's
 * RealmList. Its text fields start as null, while the two percentages are Int values starting at 0
 * and checked starts false.
 */
package com.dortedex.net.api.response.paketnquota

import io.realm.RealmObject

/**
 * With no constructor parameters, the implicit no-argument constructor Realm requires is
 * available; open lets Realm build its proxy subclass.
 */
open class DataBarModel : RealmObject() {
        private var packageName: String? = null
        private var total: String? = null
        private var remaining: String? = null
        /**
         * Held as Int rather than text, so it can be used in arithmetic without parsing.
         */
        private var percentRemaining: Int = 0
        private var usage: String? = null
        private var percentUsage: Int = 0
        private var checked: Boolean = false

    fun getPackageName(): String? {
        return packageName
    }

    fun setPackageName(packageName: String?) {
        this.packageName = packageName
    }

    fun getTotal(): String? {
        return total
    }

    fun setTotal(total: String?) {
        this.total = total
    }

    fun getRemaining(): String? {
        return remaining
    }

    fun setRemaining(remaining: String?) {
        this.remaining = remaining
    }

    fun getPercentRemaining(): Int {
        return percentRemaining
    }

    fun setPercentRemaining(percentRemaining: Int) {
        this.percentRemaining = percentRemaining
    }

    fun getUsage(): String? {
        return usage
    }

    fun setUsage(usage: String?) {
        this.usage = usage
    }

    fun getPercentUsage(): Int {
        return percentUsage
    }

    fun setPercentUsage(percentUsage: Int) {
        this.percentUsage = percentUsage
    }

    fun getChecked(): Boolean {
        return checked
    }

    fun setChecked(checked: Boolean) {
        this.checked = checked
    }

}
