/*
 * Handles at most one cached campaign per intent. It loads the cache list from PushDatabase using
 * the process listener's filter and works only on the first entry. That entry is started through
 * PushHandler, dropped with a logged event if AppSessionManager refuses it, or left untouched
 * while a call is active. The pending flag is cleared at the start, and the current time is stored
 * as lastPending at the end unless an exception escapes.
 */
package com.ralravel.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ralravel.database.PushDatabase;
import com.ralravel.model.Campaign2;
import com.ralravel.push.PushHandler;
import com.ralravel.util.AppSessionManager;
import com.ralravel.util.CampaignUtils;
import com.ralravel.util.DeveloperLogger;
import com.ralravel.util.JsonFields;
import com.ralravel.util.PrefStore;
import com.ralravel.util.DeviceUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class SendPending extends IntentService {

    public SendPending() {
        super("SendPending");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        long lastPending;
        try {
            Context context = getApplicationContext();
            Log.d("Ultron Lib", "Pending Service Start");
            PrefStore prefStore = PrefStore.getInstance(getApplicationContext());
            PushDatabase pushDatabase = PushDatabase.getInstance(getApplicationContext());
            prefStore.setPending(false);
            ArrayList<Campaign2> cacheList = null;
            try {
                pushDatabase.openDatabase();
                // A failure while reading leaves cacheList null, which is handled the same way as
                // an empty cache.
                cacheList = pushDatabase.getPushCacheList(AppSessionManager.ensureKeyPair(context).getProcessListener().getFilter());
                pushDatabase.closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cacheList == null || cacheList.isEmpty()) {
                prefStore.setPending(false);
                lastPending = System.currentTimeMillis();
            } else {
                Campaign2 campaign2 = cacheList.get(0);
                // The campaign JSON is parsed outside the inner try. Invalid JSON therefore goes
                // to the outer catch, and lastPending is not stored for that run.
                JSONObject json = new JSONObject(campaign2.getJson());
                String campId = JsonFields.getId(json);
                // The on-call flag from ReadPhoneState is re-checked against DeviceUtils.isInCall
                // only while it is set, so a stale true is cleared before the decision below.
                if (prefStore.isPhoneOnCall()) {
                    prefStore.setPhoneOnCall(DeviceUtils.isInCall(context));
                }
                try {
                    if (!prefStore.isPhoneOnCall()) {
                        if (AppSessionManager.canProcessCampaign(context, campaign2.getJson())) {
                            // Once started, the campaign's cache row is found by campaign id and
                            // given status "3", which keeps it separate from rows still pending.
                            PushHandler.getInstance(context).startMessageService(campaign2.getJson(), true);
                            DeveloperLogger.writeLog(context, "Picked campaign for processing from pending :" + campaign2.getId());
                            try {
                                pushDatabase.openDatabase();
                                String id = pushDatabase.getPushCacheId(campaign2.getId());
                                if (!TextUtils.isEmpty(id)) {
                                    pushDatabase.updatePushCacheStatus("3", id);
                                }
                                DeveloperLogger.writeLog(context, "Campaign status updated in Cache table");
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                pushDatabase.closeDatabase();
                            }
                        } else {
                            // A refused campaign logs event "13" for its JSON id and is removed
                            // from the cache by that same id, so the next run does not pick it
                            // again.
                            Log.d("Ultron Lib", "Permission issue from Pending");
                            DeveloperLogger.writeLog(context, "Not able to process campaign due to permission issue from Pending");
                            if (!TextUtils.isEmpty(campId)) {
                                CampaignUtils.logCampaignEvent(context, campId, "13", false);
                            }

                            pushDatabase.openDatabase();
                            pushDatabase.removePushCache(campId);
                            pushDatabase.closeDatabase();
                        }

                    } else {
                        // During a call the campaign stays in the cache unchanged, so a later run
                        // retries it.
                        DeveloperLogger.writeLog(context, "Condition not satisfied in sendPending :" + prefStore.isPhoneOnCall());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // lastPending is stamped whether the campaign was started, refused or deferred.
                lastPending = System.currentTimeMillis();
            }
            prefStore.setLastPending(lastPending);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
