/*
 * Holds the string names that tag background workers, one property per job, read as Tag.NAME
 * through the companion. Several values differ from their property names, for example
 * GET_MY_BASEFARE_WORKER holds "BASE_FARE_WORKER". Anything that matches on tags must use the
 * value, not the property name.
 */
package com.dortedex.net.worker

class Tag {
    companion object {
        val GET_PROFILE_OTP_WORKER = "GET_PROFILE_OTP_WORKER"
        val GET_PROFILE_WORKER = "GET_PROFILE_WORKER"
        val GET_BALANCE_WORKER = "GET_BALANCE_WORKER"
        val GET_PAKETNQUOTA_WORKER = "GET_PAKETNQUOTA_WORKER"
        val GET_STOP_PAKET_WORKER = "GET_STOP_PAKET_WORKER"
        val GET_NOTIFICATION_WORKER = "GET_NOTIFICATION_WORKER"
        val GET_NOTIFICATION_DELETE_WORKER = "GET_NOTIFICATION_DELETE_WORKER"

        val GET_ULTRONACCESSTOKEN_WORKER = "GET_ACCESSULTRONTOKEN_WORKER"
        val GET_ULTRONTOKEN_WORKER = "GET_ULTRONTOKEN_WORKER"
        val GET_ULTRONREGISTER_STATUS_WORKER = "GET_ULTRONREGISTER_STATUS_WORKER"
        val GET_ULTRON_SYNC_WORKER = "GET_ULTRON_SYNC_WORKER"
        val GET_ULTRON_CLAIM_WORKER = "GET_ULTRON_CLAIM_WORKER"
        val GET_AIGO_WORKER = "GET_AIGO_WORKER"
        val GET_CLAIM_STAMP_WORKER = "GET_CLAIM_STAMP_WORKER"
        val GET_BUY_PAKET_MENU_WORKER = "GET_BUY_PAKET_MENU_WORKER"
        val GET_BUY_PAKET_WORKER = "GET_BUY_PAKET_WORKER"
        val GET_GIGAHUNT_DATA_WORKER = "GIGAHUNT_DATA"
        val GET_CLAIM_GIGAHUNT_WORKER = "CLAIM_GIGAHUNT"

        val GET_MY_BASEFARE_WORKER = "BASE_FARE_WORKER"

        val GET_LIST_BASEFARE_WORKER = "GET_LIST_BASEFARE_WORKER"

        /**
         * Builds a tag for each history type by appending the type to a fixed prefix with no
         * separator; for example, type "DATA" gives "GET_LIST_HISTORYDATA".
         */
        val GET_LIST_HISTORY = {
            type: String ->
            "GET_LIST_HISTORY" + type
        }
    }

}
