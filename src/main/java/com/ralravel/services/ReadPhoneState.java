/*
 * Listens for phone-state strings sent in the "stat" extra and turns each one into a
 * TelephonyManager call-state constant. It records whether a call is in progress in two places:
 * PrefStore and the object returned by AppSessionManager.ensureKeyPair. Nothing is recorded until
 * a non-empty zid is stored. A static last-state field makes sure only real transitions reach the
 * stores.
 */
package com.ralravel.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ralravel.util.AppSessionManager;
import com.ralravel.util.PrefStore;

public class ReadPhoneState extends IntentService {

    /**
     * Static, so it is shared by every instance in the process and survives from one intent to the
     * next. It starts at idle, so a first idle report writes nothing.
     */
    private static int lastCallState = TelephonyManager.CALL_STATE_IDLE;

    public ReadPhoneState() {
        super("ReadPhoneState");
    }

    /**
     * Applies one transition. Idle to ringing marks the phone on call. Idle to offhook is an
     * outgoing call and also marks it. Ringing to offhook writes nothing. Any state to idle clears
     * the flag. A value outside the three cases matches no branch but is still stored as the last
     * state.
     */
    public void handleCallState(Context context, int state, PrefStore prefStore) {

        if (lastCallState == state) {
            return;
        }
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                prefStore.setPhoneOnCall(true);
                AppSessionManager.ensureKeyPair(context).setOnCall(true);
                break;

            case TelephonyManager.CALL_STATE_OFFHOOK:
                // An answered incoming call was already flagged while ringing
                if (lastCallState != TelephonyManager.CALL_STATE_RINGING) {
                    prefStore.setPhoneOnCall(true);
                    AppSessionManager.ensureKeyPair(context).setOnCall(true);
                }
                break;

            case TelephonyManager.CALL_STATE_IDLE:
                prefStore.setPhoneOnCall(false);
                AppSessionManager.ensureKeyPair(context).setOnCall(false);
                break;
        }
        // Stored only after the switch, so the offhook case can still compare against the previous
        // state.
        lastCallState = state;
    }


    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        try {
            if (intent != null) {
                String state = intent.getStringExtra("stat");
                PrefStore prefStore = PrefStore.getInstance(getApplicationContext());
                if (!TextUtils.isEmpty(state)) {
                    // Calls are tracked only once the device has a zid.
                    if (!TextUtils.isEmpty(prefStore.getZid())) {
                        // Starts at idle, so an unrecognised string is treated as idle. That
                        // clears the on-call flag unless the last state was already idle.
                        int newState = TelephonyManager.CALL_STATE_IDLE;
                        if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                            newState = TelephonyManager.CALL_STATE_IDLE;
                        } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                            newState = TelephonyManager.CALL_STATE_OFFHOOK;
                        } else if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                            newState = TelephonyManager.CALL_STATE_RINGING;
                        }
                        handleCallState(getApplicationContext(), newState, prefStore);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
