/*
 * Builds point-system HTTP requests: setters configure the method, user id, paging, custom path
 * and JSON params. send turns the ApiRequestType into a URL under the stored point URL, encrypts
 * the params as the body, adds device headers and queues a Volley StringRequest. Responses go
 * through handleResponse, which decrypts them and routes the result to PostCallback; each outcome
 * is also written through logStatus, and params are cleared afterwards. paged and userId are never
 * reset, and the shown callers create a new builder for each request. Call setters before send,
 * and note that setParams replaces any params already added.
 */
package com.ralravel.pointsystem;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.garvira.SecureStorageFactory;
import com.ralravel.interfaces.ApiRequestType;
import com.ralravel.interfaces.PostCallback;
import com.ralravel.interfaces.RequestStatus;
import com.ralravel.model.Credentials;
import com.ralravel.util.AppSessionManager;
import com.ralravel.util.DeveloperLogger;
import com.ralravel.util.DeviceUtils;
import com.ralravel.util.NetworkUtils;
import com.ralravel.util.PointPrefs;
import com.ralravel.util.PrefStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder
{
    /**
     * Set by setRowCount or setPage even when their value is rejected; only then are row_count and
     * page added to the body.
     */
    private boolean paged = false;
    private int method = Request.Method.POST;
    /**
     * Default of 20; setRowCount accepts only values above 19.
     */
    private int rowCount = 20;
    /**
     * Default of 1; setPage accepts only values above 1.
     */
    private int page = 1;
    /**
     * Sent as the ID header; stays "" unless setUserId gets a non-empty value.
     */
    private String userId = "";
    /**
     * Appended to the URL for CUSTOM_POINT and prefixed to some log lines; it is "" when unset.
     */
    private String customPath = "";
    private Context context = null;
    private PrefStore deviceInfo = null;
    private PointPrefs preferences=null;
    /**
     * Stays null until addParam, setParams or send creates it; clearParams resets it to null.
     */
    private JSONObject params = null;


    public RequestBuilder(Context context) {
        this.context = context;
        deviceInfo = PrefStore.getInstance(context);
        preferences=PointPrefs.getInstance(context);
    }

    /**
     * The URL goes in the Credentials user field, with "" as the second value. Types not listed
     * return null, which send reports as "Invalid input". Example: a point URL of base with
     * GET_POINT gives base/getPoint; CUSTOM_POINT with path "bonus" gives base/bonus, and with an
     * empty path gives base/.
     */
    private Credentials buildRequest(PointPrefs preferences, ApiRequestType type) {
        switch (type) {
            case GET_SERVICE_LIST: {
                return new Credentials(preferences.getPointUrl() + "/listOffer", "");
            }
            case GET_POINT: {
                return new Credentials(preferences.getPointUrl() + "/getPoint", "");
            }
            case LIST_TRANSACTION: {
                return new Credentials(preferences.getPointUrl() + "/listTransaction", "");
            }
            case UPDATE_TOKEN: {
                return new Credentials(preferences.getPointUrl() + "/updateToken", "");
            }
            case ADD_POINT: {
                return new Credentials(preferences.getPointUrl() + "/addPoint", "");
            }
            case REDEEM_POINT: {
                return new Credentials(preferences.getPointUrl() + "/redeemOffer", "");
            }
            case CUSTOM_POINT: {
                return new Credentials(preferences.getPointUrl() + "/" + customPath, "");
            }
        }
        return null;
    }

    /**
     * Prepends a fixed phrase to the message. The START phrase has no trailing space, so a message
     * of {} logs as " service hit{}".
     */
    private String statusMessage(RequestStatus requestStatus, String message) {
        String res = "";
        switch (requestStatus) {
            case START: {
                res = " service hit";
                res = res + message;
                break;
            }
            case FAIL: {
                res = " service failed ";
                res = res + message;
                break;
            }
            case SUCCESS: {
                res = " service success ";
                res = res + message;
                break;
            }
        }
        return res;
    }

    /**
     * Example: 10 leaves 20 in place and 50 sets 50; paged becomes true either way.
     */
    public RequestBuilder setRowCount(int rowCount) {
        if (rowCount > 19)
            this.rowCount = rowCount;
        paged = true;
        return this;
    }

    /**
     * null is ignored and the previous path is kept.
     */
    public RequestBuilder setCustomPath(String customPath) {
        if (customPath != null)
            this.customPath = customPath;
        return this;
    }

    /**
     * Example: 0 or 1 leave page at 1 and 3 sets 3; paged becomes true either way.
     */
    public RequestBuilder setPage(int page) {
        if (page > 1)
            this.page = page;
        paged = true;
        return this;
    }

    /**
     * Drops only params; paged, userId, customPath and method keep their values.
     */
    private void clearParams() {
        params = null;
    }

    /**
     * onFail runs first, so a callback that throws skips both the log entry and clearParams.
     */
    private void notifyFailure(ApiRequestType type, PostCallback callback, String message) {
        System.out.println("Request failed :");
        try {
            if (callback != null)
                callback.onFail(message);
            logStatus(type, RequestStatus.FAIL, context,message);
            clearParams();
        } catch (Exception e) {
        e.printStackTrace();
    }
    }

    /**
     * Only a response that decrypts to non-empty JSON reaches onSuccess, and it gets the
     * plaintext. An empty raw body calls onSuccess("") although it is logged as FAIL. If
     * decryption or the callback throws, onFail is called.
     */
    private void handleResponse(ApiRequestType type, PostCallback callback, String value) {

        try {
            System.out.println("Response received");
            String decryptedResponse = "";
            if (!TextUtils.isEmpty(value)) {
                try {
                    // Decrypts with the storage from the same context whose encrypt produced the
                    // request body.
                    decryptedResponse = SecureStorageFactory.getStorage(context).decrypt(value);
                    if (!TextUtils.isEmpty(decryptedResponse) && DeviceUtils.isJson(decryptedResponse)) {
                        if (callback != null)
                            callback.onSuccess(decryptedResponse);
                        logStatus(type, RequestStatus.SUCCESS,context, decryptedResponse);
                    } else {
                        // A body that decrypts to empty or non-JSON text is logged together with
                        // the raw value.
                        logStatus(type, RequestStatus.FAIL,context,"Un known response : " + value + " And decrypted response :" + decryptedResponse);
                        if (callback != null)
                            callback.onFail("Un known response");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyFailure(type, callback, "Un known response");
                }
            } else {
                if (callback != null)
                    callback.onSuccess("");
                logStatus(type, RequestStatus.FAIL,context, "Empty response");
            }
            // Runs after every branch; after the catch path params are already null, so clearing
            // again has no effect.
            clearParams();
            System.out.println("Response received");
        } catch (Exception e) {
        e.printStackTrace();
    }
    }

    /**
     * An empty or null message is logged as "Empty response". Each of the seven mapped types gets
     * its own prefix, and any other type logs nothing. ADD_POINT, UPDATE_TOKEN and CUSTOM_POINT
     * also prefix customPath.
     */
    private void logStatus(ApiRequestType type, RequestStatus status,Context context, String message) {
        if(TextUtils.isEmpty(message))
            message = "Empty response";

        switch (type) {
            case GET_POINT:{
                DeveloperLogger.writeLog(context,"Get point api " + statusMessage(status, message));
                break;
            }
            case GET_SERVICE_LIST:{
                DeveloperLogger.writeLog(context,"Service list point api " + statusMessage(status, message));
                break;
            }
            case REDEEM_POINT:{
                DeveloperLogger.writeLog(context,"Redeem point api " + statusMessage(status, message));
                break;
            }
            case LIST_TRANSACTION:{
                DeveloperLogger.writeLog(context,"List transaction point api " + statusMessage(status, message));
                break;
            }
            case UPDATE_TOKEN:{
                // A successful token replacement clears the newUpdateNeeded flag that updateToken
                // raised.
                if (status == RequestStatus.SUCCESS)
                    preferences.setNewUpdateNeeded(false);
                DeveloperLogger.writeLog(context,customPath+"update token point api " + statusMessage(status, message));
                break;
            }
            case ADD_POINT:{
                DeveloperLogger.writeLog(context,customPath+"ADD point api " + statusMessage(status, message));
                break;
            }
            case CUSTOM_POINT:{
                DeveloperLogger.writeLog(context,customPath+"point api " + statusMessage(status, message));
                break;
            }
        }

    }

    /**
     * Creates the object on first use. Adding the same key again keeps the last value, and a
     * JSONException is only printed.
     */
    public RequestBuilder addParam(String key, String value) {
        try {
            if (params == null)
                params = new JSONObject();
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Replaces the whole object, discarding params already added by addParam or setUserId. The
     * caller's object is used directly, so send may put row_count and page into it.
     */
    public RequestBuilder setParams(JSONObject obj) {
        params = obj;
        return this;
    }

    /**
     * Steps run in this order: resolve the URL, check the network, validate the URL and context,
     * build headers and paging, encrypt, log START, then queue. Every exit except the outer catch
     * calls the callback.
     */
    public void send(final ApiRequestType type,final PostCallback callback) {
        try {
            final Credentials credentials = buildRequest(preferences, type);
            // The network check comes before URL validation, so an offline call of an unmapped
            // type reports the connection message rather than "Invalid input".
            if (!NetworkUtils.isNetworkAvailable(context)) {
                try {
                    if (callback != null)
                        callback.onFail("Please check your internet connection");
                    logStatus(type, RequestStatus.FAIL,context,"Please check your internet connection");
                    clearParams();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            if (credentials != null && context != null && !TextUtils.isEmpty(credentials.getUser())) {
                final Map<String, String> headers = new HashMap<String, String>();
                // Header values come from PrefStore; nt is the stringified network-type value.
                headers.put("ID", userId);
                headers.put("sdk", deviceInfo.getSdkVersion());
                headers.put("zid", deviceInfo.getZid());
                headers.put("config", deviceInfo.getConfigVersion());
                headers.put("nt", String.valueOf(deviceInfo.getNetworkTypeWifi()));
                if (params == null)
                    params = new JSONObject();

                // Written as strings, for example "20" and "1", replacing any params with the same
                // keys.
                if (paged) {
                    params.put("row_count", String.valueOf(rowCount));
                    params.put("page", String.valueOf(page));
                }

                // The request body is sent encrypted
                final String requestBody = SecureStorageFactory.getStorage(context).encrypt(params.toString());
                // Logs the encrypted body; the line below logs START with the plaintext params
                // JSON, which is "{}" when empty.
                DeveloperLogger.writeLog(context,"Encoded REQUEST " + requestBody);
                logStatus(type, TextUtils.isEmpty(params.toString()) ? RequestStatus.START : RequestStatus.START,context, TextUtils.isEmpty(params.toString()) ? "" : params.toString());
                StringRequest jsonObjectRequest = new StringRequest(method, credentials.getUser(), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String value) {
                        handleResponse(type, callback, value);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            // getMessage may be null. onFail receives it as is, while the log
                            // shows "Empty response" in its place.
                            notifyFailure(type, callback, error.getMessage());
                        } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                }) {

                    @Override
                    public byte[] getBody() throws AuthFailureError {
                        try {
                            if (!TextUtils.isEmpty(requestBody))
                                return requestBody.getBytes("UTF-8");
                        } catch (Exception e) {
                        e.printStackTrace();
                    }
                        return super.getBody();
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        // headers is always assigned above, so the custom map is the one returned.
                        if (headers != null)
                            return headers;
                        return super.getHeaders();
                    }
                };
                // Disables caching, so every call reaches the server.
                jsonObjectRequest.setShouldCache(false);
                // 10000 ms initial timeout, 3 retries and Volley's default backoff multiplier;
                // each retry resends the same encrypted body.
                DefaultRetryPolicy retry = new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                jsonObjectRequest.setRetryPolicy(retry);
                // The "POINT" tag lets the queue cancel all point requests together.
                jsonObjectRequest.setTag("POINT");
                // Prefers the queue held by the process listener from AppSessionManager and falls
                // back to a new Volley queue when that one is null.
                RequestQueue requestQueue = AppSessionManager.ensureKeyPair(context).getProcessListener().getRequestQueue();
                if (requestQueue == null)
                    requestQueue = Volley.newRequestQueue(context);
                if (requestQueue != null)
                    requestQueue.add(jsonObjectRequest);
            } else {
                try {
                    if (callback != null)
                        callback.onFail("Invalid input");
                    logStatus(type, RequestStatus.FAIL,context, "Invalid input");
                    DeveloperLogger.writeLog(context,"Http request param are invalid");
                    clearParams();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
        // An exception here, for example from encryption, is only printed; the callback is not
        // called and params are not cleared.
        e.printStackTrace();
    }

}

    /**
     * null or empty keeps the previous id, "" by default, yet "ID" is always added to the body.
     * For example, setUserId(null) on a new builder adds ID "".
     */
    public RequestBuilder setUserId(String userId) {
        if (!TextUtils.isEmpty(userId))
            this.userId = userId;
        addParam("ID", this.userId);
        return this;
    }


    /**
     * Takes a Volley Request.Method constant; POST is the default.
     */
    public RequestBuilder setMethod(int method) {
        this.method = method;
        return this;
    }

}
