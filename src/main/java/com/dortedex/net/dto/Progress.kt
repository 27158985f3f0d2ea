/*
 * Lists the states that a sync or request flow reports through SyncProgressDto.
 */
package com.dortedex.net.dto

enum class Progress {
    IDLE,
    LOADING,
    FAILED,
    SUCCESS,
    FETCHING,
    COMPLETED,
    NEED_UPDATE,
    SESSION_EXP,
    WAITING_OTP,
    SUCCESS_CHECK_AIGO,
    SUCCESS_CHECK_SN,
    SUCCESS_REDEEM_AIGO
}
