/*
 * Listens for incoming SMS broadcasts and, for a fixed set of sender addresses, cuts a code out of
 * the message text and hands it to a Listener. register() and unreg() add and remove the receiver
 * on a Context, and the isRegistered flag keeps those calls paired. onReceive joins all parts of a
 * multi-part message before matching. Every failure is logged rather than thrown.
 */
package com.dortedex.net.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.dortedex.net.utils.Log;
import com.orhanobut.logger.Logger;

public class SmsBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "SmsBroadcastReceiver";
    private Listener                listener;
    /**
     * Tracks registration so repeated register() calls do not register twice, and unreg() skips
     * unregisterReceiver, which throws if the receiver is not registered.
     */
    public boolean isRegistered = false;
    public static final String INTENT_FILTER = "android.provider.Telephony.SMS_RECEIVED";

    public SmsBroadcastReceiver(Listener listener) {
        this.listener = listener;
    }

    public void register(Context context) {
        if (!isRegistered) {
            context.registerReceiver(this, new IntentFilter(INTENT_FILTER));
            isRegistered = true;
        }
    }

    public void unreg(Context context) {
        if (isRegistered) {
            context.unregisterReceiver(this);
            isRegistered = false;
        }
    }

    @Override public void onReceive(Context context, Intent intent) {
        try {
            String smsSender = "";
            String smsBody = "";
            // A null action throws here; the outer catch logs the exception and nothing is
            // delivered.
            if (intent.getAction().equals(INTENT_FILTER)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // A long SMS arrives as several parts: the bodies are concatenated in order,
                    // and the sender is taken from the last part.
                    for (SmsMessage smsMessage : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
                        smsSender = smsMessage.getDisplayOriginatingAddress();
                        smsBody += smsMessage.getMessageBody();
                    }
                } else {
                    Bundle smsBundle = intent.getExtras();
                    if (smsBundle != null) {
                        // Before KitKat the raw PDUs are read from the "pdus" extra; with no
                        // extras or no PDUs nothing is delivered.
                        Object[] pdus = (Object[]) smsBundle.get("pdus");
                        if (pdus == null) {
                            return;
                        }

                        SmsMessage[] messages = new SmsMessage[pdus.length];
                        for (int i = 0; i < messages.length; i++) {
                            messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                            smsBody += messages[i].getMessageBody();
                        }
                        // An empty PDU array makes this index throw, which the outer catch logs.
                        smsSender = messages[0].getOriginatingAddress();
                    }
                }

                Logger.d("OTP SENDER "+smsSender);
                // Only these sender addresses are matched, so messages from any other sender are
                // ignored.
                if (smsSender.equals("52202") || smsSender.equals("+552075") || smsSender.equals("AXIS")) {
                    if (listener != null) {
                        try {
                            int start = 20;
                            // The code is the text from index 20 up to the marker phrase. If the
                            // phrase is missing, indexOf returns -1, substring throws, and the
                            // inner catch logs it without calling the listener.
                            int end = smsBody.indexOf(" di halaman login");
                            String smsOTPMessage = smsBody.substring(start, end);
                            Logger.d("OTP CODE received");
                            listener.onTextReceived(smsOTPMessage);
                        } catch (Exception e) {
                            Log.INSTANCE.eStackTrace(e);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.INSTANCE.eStackTrace(e);
        }
    }

    void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onTextReceived(String text);
    }
}
