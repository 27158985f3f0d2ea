/*
 * Builds and sends the SDK's HTTP calls through Volley and routes their replies to campaign,
 * registration and token handling. Static entry points such as pullCampaigns, syncCampaigns or
 * registerDevice first check stored preferences: the ended-for-today time, the master flag, the
 * zid, configured URLs, the service switch and overlay permission. They then create a one-shot
 * ApiRequest, set its url, data, extra or cid header, and call send with a request type. send asks
 * buildRequest for that type's target URL and JSON body, encrypts where required, adds common
 * headers and queues a single-attempt StringRequest. A decrypted JSON reply or an empty body
 * reaches the listener's onMessage, while a missing URL, an unreadable reply or a Volley error
 * reaches onValue; most callers pass onMessage data to a task on a new thread.
 */
package com.ralravel.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenberix.PermissionChecks;
import com.garvira.SecureStorageFactory;
import com.ralravel.database.LogDatabase;
import com.ralravel.database.PushDatabase;
import com.ralravel.interfaces.ApiRequestType;
import com.ralravel.interfaces.PostCallback;
import com.ralravel.interfaces.RequestStatus;
import com.ralravel.interfaces.StringListener;
import com.ralravel.model.Credentials;
import com.ralravel.push.RequestBuilder;
import com.ralravel.receiver.PriorityReceiver;
import com.ralravel.services.HttpCampaignCheckTask;
import com.ralravel.services.HttpCampaignLimitTask;
import com.ralravel.services.HttpCampaignTask;
import com.ralravel.services.PushService;
import com.ralravel.services.RegisterResponseTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance carries one request. The setters fill its fields, send reads them, and the response
 * path clears several of them with reset, so every static entry point here creates a fresh
 * instance per call.
 */
public class ApiRequest {
    /**
     * url is either the request address (CAMPAIGN_FETCH, BACKGROUND_HIT, HIT_PIXEL) or an argument
     * passed to the body builder for other types. data is a second builder argument or, for
     * BACKGROUND_HIT, the raw body. Both start as empty strings, and the setters never overwrite
     * them with empty input.
     */
    private String url = "", data = "";
    /**
     * headers starts null and is created by setCampaignId or by send; params is created lazily by
     * addParam or send. send adds its own entries to whatever these maps already hold.
     */
    private Map<String,String> headers = null, params = null;
    /**
     * Volley method constant, POST by default; only POST requests send params as a form body, see
     * getParams in send.
     */
    private int  method = Request.Method.POST;
    /**
     * Read only by the SEND_CAMPAIGN_LOG and SEND_ZMQ_LOG body builders.
     */
    private Object extra;

    /**
     * Used for preferences, encryption, logging and the fallback Volley queue; stored exactly as
     * passed to create.
     */
    private Context appContext;


    /**
     * Private, so instances come only from create.
     */
    private ApiRequest(Context context){
        appContext = context;

    }

    /**
     * Asks the pull endpoint for campaigns, sending the ids already stored in PushDatabase as the
     * cid header. The gates run in order. Ended-for-today and not-master only log and return,
     * without touching the callback. A missing zid, a missing pull URL, a disabled service and, on
     * Android O and later, missing overlay permission each answer callback.onSuccess with a status
     * JSON from RequestBuilder rather than onFail.
     */
    public static void pullCampaigns(final Context context, final PostCallback callback){
       try {
           if (isEndedToday(context)) {
               DeveloperLogger.writeLog(context, "Pull api not get called, because campaigns ends for today");
               return;
           }

           if (!PriorityReceiver.isEnabled(context)) {
               DeveloperLogger.writeLog(context, "Pull api not get called, because app is not a master");
               return;
           }


           PrefStore store = PrefStore.getInstance(context);

           if (TextUtils.isEmpty(store.getZid())) {
               if (callback!= null) callback.onSuccess(RequestBuilder.buildRegisterUpdateJsonEmpty(context));
               return;
           }

           if (TextUtils.isEmpty(store.getPullUrl())) {
               if (callback!= null) callback.onSuccess(RequestBuilder.buildPullDisabledJson(context));
               return;
           }

           if (! store.isServiceEnabled()) {
               if (callback!= null) callback.onSuccess(RequestBuilder.buildServiceDisabledJson(context));
               return;
           }

           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
               if (! PermissionChecks.hasOverlayPermission(context)) {
                   if (callback!= null) callback.onSuccess(RequestBuilder.buildOverlayErrorJson(context));
                   return;
               }
           }


           // Collects the stored campaign ids. A database error is swallowed, so the request still
           // goes out with whatever ids were appended; with none the array serialises to "[]",
           // which is non-empty and still becomes the cid header.
           JSONArray arr = new JSONArray();
           try {
               PushDatabase db = PushDatabase.getInstance(context);
               db.openDatabase();
               db.appendCampaignIds(arr);
               db.closeDatabase();
           } catch (Exception e) {
               e.printStackTrace();
           }

           // onValue is the failure side of send (empty URL, unreadable reply, Volley error) and
           // onMessage the success side.
           ApiRequest.create(context).setCampaignId(arr.toString()).send(ApiRequestType.PULL, new StringListener() {
               @Override
               public void onValue(String response) {

                   try {

                       // This includes the empty-URL case, where send passes "" as the response.
                       if (callback!= null) callback.onFail(response);
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }

               @Override
               public void onMessage(String response) {
                   try {

                       // send passes "" to onMessage for an empty body, which ends here. send only
                       // forwards non-empty text after confirming it is JSON, so the isJson test
                       // below repeats that check.
                       if (TextUtils.isEmpty(response)) return;
                       System.out.println("Got pull response :"+response);
                       DeveloperLogger.writeLog(context, "Received response for pull campaign");
                       if (DeviceUtils.isJson(response)) {
                           // Parsing and storage run on a new thread named ProcessPull so the
                           // Volley callback returns at once. Pull replies go to
                           // HttpCampaignCheckTask, while sync, config and fetch replies go to
                           // HttpCampaignLimitTask.
                           new Thread(new HttpCampaignCheckTask(context, response), "ProcessPull").start();
                       }
                   } catch (Exception e) {
                       e.printStackTrace();
                   }

               }
           });
       }catch (Exception e){
           e.printStackTrace();
       }

    }

    /**
     * Requests one campaign by id. It uses the same gates as pullCampaigns minus the
     * ended-for-today and master checks; its missing-URL status JSON comes from
     * buildGetCampaignDisabledJson.
     */
    public static void fetchCampaignById(final Context context, String cid, final PostCallback callback){
       try {
           PrefStore store = PrefStore.getInstance(context);

           if (TextUtils.isEmpty(store.getZid())) {
               if (callback!= null) callback.onSuccess(RequestBuilder.buildRegisterUpdateJsonEmpty(context));
               return;
           }

           if (TextUtils.isEmpty(store.getCampaignByIdUrl())) {
               if (callback!= null) callback.onSuccess(RequestBuilder.buildGetCampaignDisabledJson(context));
               return;
           }

           if (! store.isServiceEnabled()) {
               if (callback!= null) callback.onSuccess(RequestBuilder.buildServiceDisabledJson(context));
               return;
           }

           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
               if (! PermissionChecks.hasOverlayPermission(context)) {
                   if (callback!= null) callback.onSuccess(RequestBuilder.buildOverlayErrorJson(context));
                   return;
               }
           }


           // The id travels in the url field. buildRequest's GET_CAMPAIGN case turns it into the
           // body with buildCampaignByIdJson and sends to the stored campaign-by-id URL instead.
           ApiRequest.create(context).setUrl(cid).send(ApiRequestType.GET_CAMPAIGN, new StringListener() {
               @Override
               public void onValue(String response) {

                   try {

                       if (callback!= null) callback.onFail(response);
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }

               @Override
               public void onMessage(String response) {
                   try {

                       if (TextUtils.isEmpty(response)) return;
                       System.out.println("Got Get Campaign by id :"+response);
                       DeveloperLogger.writeLog(context,"Received response for Get Campaign by id ");
                       if (DeviceUtils.isJson(response)) {
                           // Single-campaign replies are handled by HttpCampaignTask on a thread
                           // named ProcessGetCampaign.
                           new Thread(new HttpCampaignTask(context, response), "ProcessGetCampaign").start();
                       }
                   } catch (Exception e) {
                       e.printStackTrace();
                   }

               }
           });
       }catch (Exception e){
           e.printStackTrace();
       }

    }

    /**
     * Null is ignored, so an earlier extra stays in place.
     */
    public ApiRequest setExtra(Object obj){
        if (obj != null) {
            this.extra = obj;
        }

        return this;
    }

    /**
     * Maps a status to a phrase with a leading space so it can follow a type label; for FAIL and
     * "timeout" it returns " service failed timeout". A status without a case gives an empty
     * string.
     */
    private String buildStatusMessage(RequestStatus status, String request){
        String msg = "";
        switch (status){
            case START:
                msg = " service hit "+request;
                break;
            case FAIL:
                msg = " service failed "+request;
                break;
            case SUCCESS:
                msg = " service success "+request;
                break;

        }
        return msg;
    }

    /**
     * Writes one developer-log line per request stage: a label for the type followed by
     * buildStatusMessage. A type without a case logs nothing.
     */
    private void logStatus(ApiRequestType type,RequestStatus status ,Context context,String response){
        // Null or empty text becomes " Empty response", so a PING start with no body logs "Ping
        // service hit  Empty response" with two spaces.
        if (TextUtils.isEmpty(response))response = " Empty response";
        switch (type){
            case REGISTER:
                DeveloperLogger.writeLog(context,"Register"+buildStatusMessage(status, response));
                break;
            case CAMPAIGN_FETCH:
                DeveloperLogger.writeLog(context,"Campaign fetch"+buildStatusMessage(status, response));
                break;
            case GCM_UPDATE:
                DeveloperLogger.writeLog(context,"Gcm update"+buildStatusMessage(status, response));
                break;
            case GCM_FETCH:
                DeveloperLogger.writeLog(context,"Gcm fetch"+buildStatusMessage(status, response));
                break;
            case REPORT_PERMISSION:
                DeveloperLogger.writeLog(context,"REPORT permission"+buildStatusMessage(status, response));
                break;
            case FETCH_CONFIG:
                DeveloperLogger.writeLog(context,"Fetch config"+buildStatusMessage(status, response));
                break;
            case SYNC:
                DeveloperLogger.writeLog(context,"Sync"+buildStatusMessage(status, response));
                break;
            case PULL:
                DeveloperLogger.writeLog(context,"Pull"+buildStatusMessage(status, response));
                break;
            case LIST_CAMPAIGN:
                DeveloperLogger.writeLog(context,"Campaign list"+buildStatusMessage(status, response));
                break;
            case GET_CAMPAIGN:
                DeveloperLogger.writeLog(context,"Get campaign"+buildStatusMessage(status, response));
                break;
            case SIM_CHANGE:
                DeveloperLogger.writeLog(context,"Sim change"+buildStatusMessage(status, response));
                break;
            case BIND:
                DeveloperLogger.writeLog(context,"Bind"+buildStatusMessage(status, response));
                break;
            case CHANGE_STATUS:
                DeveloperLogger.writeLog(context,"Change status"+buildStatusMessage(status, response));
                break;
            case MY_STATUS:
                DeveloperLogger.writeLog(context,"Check Mystatus"+buildStatusMessage(status, response));
                break;
            case AD_IMAGE:
                DeveloperLogger.writeLog(context,"AdImage"+buildStatusMessage(status, response));
                break;
            case POI:
                DeveloperLogger.writeLog(context,"POI"+buildStatusMessage(status, response));
                break;
            case UPGRADE:
                DeveloperLogger.writeLog(context,"Upgrade"+buildStatusMessage(status, response));
                break;
            case UPDATE_PROFILE:
                DeveloperLogger.writeLog(context,"Update Profile"+buildStatusMessage(status, response));
                break;
            case SEND_CAMPAIGN_LOG:
                DeveloperLogger.writeLog(context,"Send campaign log"+buildStatusMessage(status, response));
                break;
            case SEND_ZMQ_LOG:
                DeveloperLogger.writeLog(context,"Send zmq log"+buildStatusMessage(status, response));
                break;
            case SEND_ALL_DAY_LOG:
                DeveloperLogger.writeLog(context,"Send all day app log"+buildStatusMessage(status, response));
                break;
            case BACKGROUND_HIT:
                DeveloperLogger.writeLog(context,"Background"+buildStatusMessage(status, response));
                break;

            case IMMEDIATE_REPORT:
                DeveloperLogger.writeLog(context,"Immediate report"+buildStatusMessage(status, response));
                break;
            case FETCH_KEY:
                DeveloperLogger.writeLog(context,"Fetch key"+buildStatusMessage(status, response));
                break;
            case SEND_APP_DURATION:
                DeveloperLogger.writeLog(context,"App DURATION"+buildStatusMessage(status, response));
                break;
            case CHECK_TO_DISPLAY:
                DeveloperLogger.writeLog(context,"Check to display"+buildStatusMessage(status, response));
                break;
            case UPDATE_TOKEN:
                DeveloperLogger.writeLog(context,"Update Token"+buildStatusMessage(status, response));
                break;

            case CONNECTION_CHECK:
                DeveloperLogger.writeLog(context,"Connection check"+buildStatusMessage(status, response));
                break;
            case PING:
                DeveloperLogger.writeLog(context,"Ping"+buildStatusMessage(status, response));
                break;
            case HIT_PIXEL:
                DeveloperLogger.writeLog(context,"Pixel Hit"+buildStatusMessage(status, response));
                break;
        }
    }

    /**
     * Runs after each response or error. It clears extra, url, headers and data but leaves params
     * and method as they were; url and data become null rather than their initial empty strings.
     */
    private void reset(){
        extra = null;
        url = null;
        headers = null;
        data = null;

    }

    /**
     * Chooses the target URL and request body for a type and wraps them in Credentials. Most URLs
     * come from PrefStore; UPDATE_TOKEN reads PointPrefs, and CAMPAIGN_FETCH, BACKGROUND_HIT and
     * HIT_PIXEL send to the url field itself. A type with no case returns null, which send reports
     * through onValue("").
     */
    private Credentials buildRequest(PrefStore storage,ApiRequestType type, Context context){
        Credentials credentials = null;
        switch (type){
            case REGISTER:
                credentials = new Credentials(storage.getRegisterUrl(),RequestBuilder.buildRegisterJson(context));
                break;
            case AD_IMAGE:
                // AD_IMAGE picks its body by whether data was set. With none, only url goes to
                // buildTypedJson; with data, both go to buildCustomEventJson.
                if (TextUtils.isEmpty(data)){
                    credentials = new Credentials(storage.getEventUrl(),RequestBuilder.buildTypedJson(context, url));
                }else {
                    credentials = new Credentials(storage.getEventUrl(),RequestBuilder.buildCustomEventJson(context, url,data));
                }
                break;
            case POI:
                credentials = new Credentials(storage.getEventUrl(),RequestBuilder.buildClickJson(context, url,data));
                break;
            case GCM_UPDATE:
                credentials = new Credentials(storage.getRegisterUrl(),RequestBuilder.buildGcmUpdateJson(context));
                break;
            case BIND:
                credentials = new Credentials(storage.getRegisterUrl(),RequestBuilder.buildPinUpdateJson(context, url));
                break;
            case FETCH_CONFIG:
                credentials = new Credentials(storage.getConfigUrl(),RequestBuilder.buildConfigJson(context));
                break;
            case SIM_CHANGE:
                // SIM_CHANGE resends the full registration body to the register URL, the same pair
                // that REGISTER uses.
                credentials = new Credentials(storage.getRegisterUrl(),RequestBuilder.buildRegisterJson(context));
                break;
            case GCM_FETCH:
                credentials = new Credentials(storage.getGcmFetchUrl(),RequestBuilder.buildGcmFetchJson(context, url));
                break;
            case CAMPAIGN_FETCH:
                credentials = new Credentials(url,RequestBuilder.buildFetchCampaignJson(context));
                break;
            case UPDATE_PROFILE:
                credentials = new Credentials(storage.getRegisterUrl(),RequestBuilder.buildCustomJson(context, url, data));
                break;
            case REPORT_PERMISSION:
                credentials = new Credentials(storage.getPermissionReportUrl(),RequestBuilder.buildPermissionJson(context));
                break;
            case SYNC:
                credentials = new Credentials(storage.getSyncUrl(),RequestBuilder.buildSyncJson(context));
                break;
            case PULL:
                // PULL reuses the sync body builder; only the URL differs from SYNC.
                credentials = new Credentials(storage.getPullUrl(),RequestBuilder.buildSyncJson(context));
                break;
            case UPGRADE:
                credentials = new Credentials(storage.getRegisterUrl(),RequestBuilder.buildRegisterUpdateJson(context));
                break;
            case LIST_CAMPAIGN:
                credentials = new Credentials(storage.getCampaignListUrl(),RequestBuilder.buildCampaignListJson(context));
                break;

            case GET_CAMPAIGN:
                credentials = new Credentials(storage.getCampaignByIdUrl(),RequestBuilder.buildCampaignByIdJson(url));
                break;

            case CHANGE_STATUS:
                credentials = new Credentials(storage.getStatusUrl(),RequestBuilder.buildCampaignActionJson(context, url));
                break;

            case MY_STATUS:
                credentials = new Credentials(storage.getStatusUrl(),RequestBuilder.buildMyStatusJson(context));
                break;

            case BACKGROUND_HIT:
                // BACKGROUND_HIT sends data unchanged as the body to the url field; setUrlAndData
                // sets both.
                credentials = new Credentials(url,data);
                break;

                case IMMEDIATE_REPORT:
                credentials = new Credentials(storage.getImmediateReportUrl(),RequestBuilder.buildImmediateReportJson(context, url, data));
                // includeDeviceIds makes send add encrypted uid and aid params; in this switch it
                // is set for IMMEDIATE_REPORT and the three log uploads.
                credentials.includeDeviceIds();
                break;

                case SEND_APP_DURATION:
                credentials = new Credentials(storage.getAppDurationUrl(),RequestBuilder.buildAppDurationJson(context));
                break;

                case FETCH_KEY:
                credentials = new Credentials(storage.getFetchKeyUrl(),RequestBuilder.buildVersionJson(context));
                break;

                case CHECK_TO_DISPLAY:
                credentials = new Credentials(storage.getCheckDisplayUrl(),RequestBuilder.buildCampaignIdJson(context, url));
                break;
                case SEND_ALL_DAY_LOG:
                    credentials = new Credentials(storage.getAllDayLogUrl(),RequestBuilder.buildAllDayLogJson(context));
                    credentials.includeDeviceIds();
                    // The three log uploads also turn off body encryption, so their json param
                    // goes out as built; send still encrypts uid, aid and eid.
                    credentials.setEncrypt(false);
                    break;
                case SEND_CAMPAIGN_LOG:
                    credentials = new Credentials(storage.getCampaignLogUrl(),RequestBuilder.buildLogRequestJson(context, extra));
                    credentials.includeDeviceIds();
                    credentials.setEncrypt(false);
                    break;
                case SEND_ZMQ_LOG:
                    credentials = new Credentials(storage.getZmqLogUrl(),RequestBuilder.buildZmqLogJson(context, extra));
                    credentials.includeDeviceIds();
                    credentials.setEncrypt(false);
                    break;

            case UPDATE_TOKEN:
                // Both the token URL and the token body come from PointPrefs, not PrefStore.
                PointPrefs prefs = PointPrefs.getInstance(context);
                credentials = new Credentials(prefs.getTokenUrl(),RequestBuilder.buildUpdateTokenJson(context, prefs));
                break;



            case CONNECTION_CHECK:
                // CONNECTION_CHECK, PING and HIT_PIXEL have empty bodies, so send adds no json
                // param for them.
                credentials = new Credentials(storage.getConnectionCheckUrl(),"");
                break;

            case PING:
                credentials = new Credentials(storage.getPingUrl(),"");
                break;

                case HIT_PIXEL:
                credentials = new Credentials(url,"");
                break;
        }

        return credentials;
    }

    /**
     * Factory for a fresh builder. Each request should start here because reset does not restore
     * every field.
     */
    public static ApiRequest create(Context context){
        return  new ApiRequest(context);
    }

    /**
     * Expects a Request.Method constant; any value other than POST stops getParams from returning
     * params.
     */
    public ApiRequest setMethod(int httpMethod){
        this.method = httpMethod;
        return this;
    }

    // Sent as the "cid" request header
    public ApiRequest setCampaignId(String id){
        // Each call replaces any earlier headers with a new map, so a second call drops the first
        // cid. An empty id leaves headers untouched.
        if (!TextUtils.isEmpty("cid") && !TextUtils.isEmpty(id)){
            headers = new HashMap<>();
            headers.put("cid", id);
        }
        return this;
    }

    /**
     * Empty keys or values are skipped, and a repeated key overwrites the earlier value. Each
     * accepted pair is written to logcat.
     */
    public ApiRequest addParam(String key, String data){
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(data)){
            if (params == null) params = new HashMap<>();
            params.put(key, data);
            Log.d("HttpUtil","Param Key :"+key+" Value :"+data);
        }
        return this;
    }

    /**
     * Sends the stored campaign ids to the sync URL after the same ended-for-today and master
     * gates as pullCampaigns. There is no callback: failures land in an empty onValue and are
     * dropped, and nothing is sent when the sync URL is empty.
     */
    public static void  syncCampaigns(final Context context){
        try {
            if (isEndedToday(context)) {
                DeveloperLogger.writeLog(context, "Sync api not get called, because campaigns ends for today");
                return;
            }

            if (!PriorityReceiver.isEnabled(context)) {
                DeveloperLogger.writeLog(context, "Sync api not get called, because app is not a master");
                return;
            }


            JSONArray arr = new JSONArray();
            try {
                PushDatabase db = PushDatabase.getInstance(context);
                db.openDatabase();
                db.appendCampaignIds(arr);
                db.closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }

            PrefStore prefStore = PrefStore.getInstance(context);
            if (!TextUtils.isEmpty(prefStore.getSyncUrl())) {

                ApiRequest.create(context).setCampaignId(arr.toString()).send(ApiRequestType.SYNC, new StringListener() {
                    @Override
                    public void onValue(String response) {

                    }

                    @Override
                    public void onMessage(String response) {
                       try {
                           if (TextUtils.isEmpty(response)) return;
                           System.out.println("Got sync response :" + response);
                           DeveloperLogger.writeLog(context, "Received response for sync campaign");
                           if (DeviceUtils.isJson(response)) {
                               // Sync replies go to HttpCampaignLimitTask on a new thread named
                               // ProcessSync.
                               new Thread(new HttpCampaignLimitTask(context, response), "ProcessSync").start();
                           }
                       }catch (Exception e){
                           e.printStackTrace();
                       }

                    }
                });
            }

        }catch (Exception e){
          e.printStackTrace();
        }

    }

    /**
     * Fetches the campaign list and passes the reply text straight to callback.onSuccess without
     * starting a task. The gates and status JSON match fetchCampaignById, except that the
     * missing-URL case uses buildCampaignListDisabledJson.
     */
    public static void  listCampaigns(final Context context,final PostCallback callback){
       try {
           final PrefStore store = PrefStore.getInstance(context);
           if (TextUtils.isEmpty(store.getZid())) {
               if (callback!= null) callback.onSuccess(RequestBuilder.buildRegisterUpdateJsonEmpty(context));
               return;
           }

           if (TextUtils.isEmpty(store.getCampaignListUrl())) {
               if (callback!= null) callback.onSuccess(RequestBuilder.buildCampaignListDisabledJson(context));
               return;
           }

           if (! store.isServiceEnabled()) {
               if (callback!= null) callback.onSuccess(RequestBuilder.buildServiceDisabledJson(context));
               return;
           }

           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
               if (! PermissionChecks.hasOverlayPermission(context)) {
                   if (callback!= null) callback.onSuccess(RequestBuilder.buildOverlayErrorJson(context));
                   return;
               }
           }



           ApiRequest.create(context).send(ApiRequestType.LIST_CAMPAIGN, new StringListener() {
               @Override
               public void onValue(String response) {

                   try {

                     if (callback!= null) callback.onFail(response);

                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }

               @Override
               public void onMessage(String response) {
                   try {

                       if (TextUtils.isEmpty(response)) return;
                       System.out.println("Got campaign list response :"+response);
                       DeveloperLogger.writeLog(context,"Received response for campaign list");

                                try {

                                    // Reached only with non-empty text, which send has already
                                    // decrypted and confirmed as JSON.
                                    if (callback!= null) callback.onSuccess(response);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                   } catch (Exception e) {
                       e.printStackTrace();
                   }

               }
           });
       }catch (Exception e){
           e.printStackTrace();
       }

    }

    /**
     * Fetches configuration when a config URL is stored. The reply takes the same path as sync
     * replies, HttpCampaignLimitTask on a ProcessSync thread, and failures are dropped.
     */
    public static void  fetchConfig(final Context context){
        try {
            PrefStore prefStore = PrefStore.getInstance(context);
            if (!TextUtils.isEmpty(prefStore.getConfigUrl())) {

                ApiRequest.create(context).send(ApiRequestType.FETCH_CONFIG, new StringListener() {
                    @Override
                    public void onValue(String response) {

                    }

                    @Override
                    public void onMessage(String response) {

                       try {
                           if (TextUtils.isEmpty(response)) return;
                           System.out.println("Got sync response :" + response);
                           DeveloperLogger.writeLog(context, "Received config response");
                           if (DeviceUtils.isJson(response)) {
                               new Thread(new HttpCampaignLimitTask(context, response), "ProcessSync").start();
                           }
                       }catch (Exception e){
                           e.printStackTrace();
                       }

                    }
                });
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Registers only while a register URL is stored and no zid exists. The else branch answers
     * "Registered already" when a zid is present; when the register URL is empty and there is no
     * zid, the callback is never called.
     */
    public static void registerDevice(final Context context, final PostCallback callback){
        PrefStore store = PrefStore.getInstance(context);

        try {

            if (!TextUtils.isEmpty(store.getRegisterUrl()) && TextUtils.isEmpty(store.getZid())) {
                ApiRequest.create(context).send( ApiRequestType.REGISTER, new StringListener() {
                    @Override
                    public void onValue(String response) {

                        try {

                          if (callback!= null) callback.onFail(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMessage(String response) {
                      try {

                          // RegisterResponseTask parses the reply on its own thread, so onSuccess
                          // below fires before that work finishes. It also fires for an empty
                          // body, which send passes here as "".
                          new Thread(new RegisterResponseTask(context, response)).start();
                          if (callback!= null) callback.onSuccess("Register success");


                          // Cancels alarm 5 through AlarmScheduler once any reply arrives.
                          AlarmScheduler.cancelAlarm(context, 5);
                      }catch (Exception e){
                          e.printStackTrace();
                      }

                    }
                });
            } else {
                try {

                    if (!TextUtils.isEmpty(store.getZid())) {
                       if (callback!= null) callback.onSuccess("Registered already");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fetches campaigns from the stored fallback URL, with the stored ids as the cid header, after
     * the ended-for-today and master gates. A failure falls back to syncCampaigns, which reruns
     * those gates and queues a second request.
     */
    public static void  fetchCampaigns(final Context context){
        try {

            if (isEndedToday(context)) {
                DeveloperLogger.writeLog(context, "Fetch campaign api not get called, because campaigns ends for today");
                return;
            }

            if (!PriorityReceiver.isEnabled(context)) {
                DeveloperLogger.writeLog(context, "Fetch campaign api not get called, because app is not a master");
                return;
            }


            JSONArray arr = new JSONArray();
            try {
                PushDatabase db = PushDatabase.getInstance(context);
                db.openDatabase();
                db.appendCampaignIds(arr);
                db.closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
            PrefStore prefStore = PrefStore.getInstance(context);
            String url = prefStore.getZmqFallback();

            Log.d("Campaign fetch URL :",url);
            if (!TextUtils.isEmpty(url)) {
                // Here url is the real request address, since buildRequest's CAMPAIGN_FETCH case
                // uses the url field as the target.
                ApiRequest.create(context).setUrl(url).setCampaignId(arr.toString())
                        .send( ApiRequestType.CAMPAIGN_FETCH, new StringListener() {
                    @Override
                    public void onValue(String response) {

                        try {

                            // Any onValue triggers the sync fallback, including send's empty-URL
                            // and unreadable-reply cases.
                            syncCampaigns(context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMessage(String response) {
                        try {

                            if (TextUtils.isEmpty(response)) return;
                            System.out.println("Got campaign fetch response :" + response);
                            DeveloperLogger.writeLog(context, "Received response for fetch campaign");
                            if (DeviceUtils.isJson(response)) {
                                new Thread(new HttpCampaignLimitTask(context, response), "ProcessSync").start();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Same registration request and reply handling as registerDevice, but with no callback.
     * Failures are dropped, and nothing happens when the URL is empty or a zid exists.
     */
    public static void registerSilently(final Context context){
        PrefStore store = PrefStore.getInstance(context);

        try {
            if (!TextUtils.isEmpty(store.getRegisterUrl()) && TextUtils.isEmpty(store.getZid())) {
                ApiRequest.create(context).send( ApiRequestType.REGISTER, new StringListener() {
                    @Override
                    public void onValue(String response) {

                    }

                    @Override
                    public void onMessage(String response) {
                     try {

                         new Thread(new RegisterResponseTask(context, response)).start();
                         AlarmScheduler.cancelAlarm(context, 5);
                     }catch (Exception e){
                         e.printStackTrace();
                     }

                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends the token update only while PointPrefs marks it pending and a token URL is stored.
     * Only a reply whose result is true clears the pending flag, so a failed, non-JSON or false
     * reply leaves it set for a later call.
     */
    public static void updateToken(final Context context){
        final PointPrefs pointPrefs = PointPrefs.getInstance(context);
        try {
            if (pointPrefs.isTokenUpdatePending()) {
                if (!TextUtils.isEmpty(pointPrefs.getTokenUrl())) {
                    ApiRequest.create(context).send(ApiRequestType.UPDATE_TOKEN, new StringListener() {
                        @Override
                        public void onValue(String response) {

                        }

                        @Override
                        public void onMessage(String response) {
                         try {

                             // An empty reply from send makes the JSONObject constructor throw;
                             // the catch below swallows it and no state changes.
                             JSONObject dataObj = new JSONObject(response);
                             if (dataObj.has("result")) {
                                 boolean result = dataObj.getBoolean("result");
                                 if (result) {

                                     pointPrefs.setTokenUpdatePending(false);
                                     if (dataObj.has("zid")) {
                                         String zid = dataObj.getString("zid");
                                         PrefStore.getInstance(context).setZid(zid);
                                         DeveloperLogger.writeLog(context, "Token and ZID updated "+zid);
                                     }
                                     if (dataObj.has("con")) {
                                         int cons =  dataObj.getInt("con");
                                         // A con of 1 stores consent true, resets the retry count
                                         // on the object from AppSessionManager.ensureKeyPair, and
                                         // calls PushService.optOut. Any other integer stores
                                         // consent false and calls PushService.optIn.
                                         if (cons == 1) {
                                             PrefStore.getInstance(context).setConsent(true);
                                             AppSessionManager.ensureKeyPair(context).setRetryCount(0);
                                             PushService.optOut(context);
                                         } else {
                                             PrefStore.getInstance(context).setConsent(false);
                                             PushService.optIn(context);
                                         }
                                     }
                                     if (dataObj.has("rem")) {
                                         // A true rem calls CampaignUtils.clearUnsubscribedData
                                         // and LogDatabase.clearEvents, opening and closing the
                                         // database around the clear.
                                         if (dataObj.getBoolean("rem")) {

                                             CampaignUtils.clearUnsubscribedData(context);
                                             LogDatabase db = LogDatabase.getInstance(context);
                                             db.openDatabase();
                                             db.clearEvents();
                                             db.closeDatabase();
                                             DeveloperLogger.writeLog(context, "Campaign log removed");
                                         }
                                     }

                                 }
                             }
                         }catch (Exception e){
                             e.printStackTrace();
                         }

                        }
                    });
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reports a SIM change by resending the registration body to the register URL. A non-empty
     * reply is processed by RegisterResponseTask like a registration; failures are dropped.
     */
    public static void notifySimChange(final Context context){

        try {
            PrefStore store = PrefStore.getInstance(context);

            if (!TextUtils.isEmpty(store.getRegisterUrl())) {
                ApiRequest.create(context).send( ApiRequestType.SIM_CHANGE, new StringListener() {
                    @Override
                    public void onValue(String response) {

                    }

                    @Override
                    public void onMessage(String response) {
                      try {

                          if (!TextUtils.isEmpty(response)) {
                              new Thread(new RegisterResponseTask(context, response)).start();
                          }
                      }catch (Exception e){
                          e.printStackTrace();
                      }

                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // True when the stored campaign end time falls on today
    public static boolean isEndedToday(Context context){
        // The result stays false on any exception or when the stored value is zero or negative.
        // DateUtils.isToday reads a positive value as epoch milliseconds, so an end time from
        // yesterday or tomorrow also gives false.
        boolean result = false;
        try {
            PrefStore store = PrefStore.getInstance(context);
            if (store.getTodayCampaignEnds() > 0) {
                result = DateUtils.isToday(store.getTodayCampaignEnds());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Expands macros in a pixel URL and fires it as a GET with no listener. Expansion and request
     * setup run on a thread named Pixel HIT, and an empty expansion sends nothing.
     */
    public static void sendPixelHit(final Context context, final String url, final String localityId){
        try {
               Thread hitBackground = new Thread(new Runnable() {
                   @Override
                   public void run() {
                       try {

                           String value =  UrlMacros.expandMacros(context,url,localityId);
                           if (!TextUtils.isEmpty(value)) {
                               // With GET and HIT_PIXEL the body is empty and getParams skips
                               // params for non-POST methods, so only the headers added by send go
                               // with the expanded URL.
                               ApiRequest.create(context).setMethod(Request.Method.GET).setUrl(value).send(ApiRequestType.HIT_PIXEL, null);
                           }
                       }catch (Exception e){
                           e.printStackTrace();
                       }
                   }
               });

               hitBackground.setName("Pixel HIT");
               hitBackground.start();

           
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Empty input is ignored, keeping the earlier url, which starts as "".
     */
    public ApiRequest setUrl(String url) {
        if (!TextUtils.isEmpty(url)){
        this.url = url;
        }
        return this;
    }

    /**
     * Each argument is applied only when non-empty, so one can be set without clearing the other.
     */
    public ApiRequest setUrlAndData(String url,String data){
        if (!TextUtils.isEmpty(url)){
            this.url = url;
        }
        if (!TextUtils.isEmpty(data)){
            this.data = data;
        }
        return this;
    }

    /**
     * Builds, encrypts and queues the request for the given type. buildRequest's Credentials
     * supply the URL and body, and the body is encrypted unless Credentials turns that off.
     * Headers nt, zid, sdk and config join any cid header, and params carry json, optional uid and
     * aid, and eid. The listener may be null; otherwise it gets onMessage for a decrypted JSON
     * reply or an empty body.
     */
    public void send(final ApiRequestType type, final StringListener listener){
        try {
            PrefStore storage = PrefStore.getInstance(appContext);
            Credentials credentials = buildRequest(storage, type,appContext);
            // With no Credentials, no context or an empty URL, the call ends here: the listener
            // gets onValue("") and nothing is queued.
            if (credentials == null || appContext == null || TextUtils.isEmpty(credentials.getUrl())) {
                if (listener != null) {
                    try {

                        listener.onValue("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                DeveloperLogger.writeLog(appContext,"Http request param are invalid");
                return;
            }

            String reqData = "";

            // A null or empty body leaves reqData empty, so no json param is added below.
            if (!TextUtils.isEmpty(credentials.getData())){
                reqData = credentials.getData();
                if (credentials.shouldEncrypt()){
                    reqData = SecureStorageFactory.getStorage(appContext).encrypt(credentials.getData());
                }
            }
            // The common headers are added after any cid header from setCampaignId.
            if (headers == null)headers = new HashMap<>();
            headers.put("nt",String.valueOf(storage.getNetworkTypeWifi()));
            headers.put("zid", storage.getZid());
            headers.put("sdk", storage.getSdkVersion());
            headers.put("config", storage.getConfig());

            if (params == null) params = new HashMap<>();
            if (!TextUtils.isEmpty(reqData))params.put("json",reqData);

            // uid falls back to DeviceUtils.getDeviceIdString when PrefStore has no stored unique
            // id; uid and aid are both encrypted before sending.
            if (credentials.hasDeviceIds()) {
                String uid = storage.getDeviceUniqueId();
                if (TextUtils.isEmpty(uid)) uid = DeviceUtils.getDeviceIdString(appContext);
                DeveloperLogger.writeLog(appContext,"Device unique id :" +uid);
                params.put("uid", SecureStorageFactory.getStorage(appContext).encrypt(uid));
                params.put("aid", SecureStorageFactory.getStorage(appContext).encrypt(DeviceUtils.getAndroidId(appContext)));
            }
            // eid is added for every type, even for GET requests, where getParams does not send
            // it.
            params.put("eid", SecureStorageFactory.getStorage(appContext).encrypt(storage.getEid()));
            System.out.println("Request Data using Volley:"+ reqData);

            // The start log shows the body before encryption.
            logStatus(type,RequestStatus.START,appContext,credentials.getData() != null ? credentials.getData(): "");
            StringRequest stringRequest = new StringRequest(method,
                    credentials.getUrl(), new Response.Listener<String>(){

                @Override
                public void onResponse(String response) {
                    try {

                        System.out.println("Response received");
                        // A non-empty body is decrypted first, and only a non-empty decrypted JSON
                        // string counts as a message. Anything else is logged with both the raw
                        // and decrypted text and reported as onValue("Un knowm response").
                        if (!TextUtils.isEmpty(response)) {

                            try {
                                // This try also covers listener.onMessage, so an exception thrown
                                // by the caller's handler lands in the catch below and the same
                                // listener then also gets onValue.
                                String result = SecureStorageFactory.getStorage(appContext).decrypt(response);
                                if (!TextUtils.isEmpty(result)&& DeviceUtils.isJson(result)) {
                                    if (listener != null) {
                                        listener.onMessage(result);
                                    }

                                    logStatus(type,RequestStatus.SUCCESS,appContext,result);
                                } else{
                                    logStatus(type,RequestStatus.SUCCESS,appContext,"Un knowm response : "+ response+" And decrypted response :"+result);
                                    if (listener != null) {
                                        listener.onValue("Un knowm response");
                                    }
                                }
                            }catch (Exception e){
                               // When decrypt throws, the listener gets onValue with the fixed
                               // text. reset() below still runs because this catch is inside the
                               // outer try.
                               e.printStackTrace();
                               if (listener != null) {
                                   listener.onValue("Un knowm response");
                               }
                            }
                        }else{
                            // An empty body counts as success: the listener gets onMessage("") and
                            // each caller's empty check decides what to do with it.
                            if (listener != null){
                                listener.onMessage("");
                            }
                            logStatus(type,RequestStatus.SUCCESS,appContext,"Empty response");
                        }
                        reset();

                        System.out.println("Response received");
                    }catch (Exception e){
                         e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    System.out.println("Request failed :");
                    try {

                        // Volley's message may be null. The listener receives it as is, while
                        // logStatus turns null into " Empty response".
                        if (listener != null){
                            listener.onValue(error.getMessage());
                        }

                        logStatus(type,RequestStatus.FAIL,appContext,error.getMessage());
                        reset();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // send creates headers before queueing, so this normally returns the map
                    // holding cid and the common entries.
                    if (headers != null){
                        return headers;
                    }else{
                        return super.getHeaders();
                    }
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    try {
                        // params are posted as a form body only for POST; GET and other methods
                        // fall back to Volley's default.
                        if (params != null && method == Request.Method.POST) {
                            return params;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return super.getParams();
                }
            };

            // Caching is off, so each call reaches the server.
            stringRequest.setShouldCache(false);

            // A 10000 ms timeout with 0 retries gives a single attempt that fails after 10 seconds
            // without a reply. The backoff multiplier has no effect when there are no retries.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Tags let holders of the queue cancel requests as a group with cancelAll. MY_STATUS
            // and CHANGE_STATUS get one tag and all other types get the other.
            stringRequest.setTag(type == ApiRequestType.MY_STATUS || type == ApiRequestType.CHANGE_STATUS ?  "POINT" : "ULTRON");
            RequestQueue queue = null;
            // The shared queue from AppSessionManager is used only while the service is enabled;
            // if the service is off or that queue is null, a private queue is built.
            if (storage.isServiceEnabled()) {
                queue = AppSessionManager.ensureKeyPair(appContext).getRequestHelper().getRequestQueue();
            }

            if (queue == null) {
                final RequestQueue ownQueue = Volley.newRequestQueue(appContext);
                ownQueue.getCache().clear();
                // The private queue holds only this request, so it is stopped as soon as that
                // request finishes, whether it succeeded or failed.
                ownQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
                    @Override
                    public void onRequestFinished(Request<Object> request) {
                        ownQueue.stop();
                    }
                });
                queue = ownQueue;
            }

            if (queue != null) {
                queue.add(stringRequest);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
