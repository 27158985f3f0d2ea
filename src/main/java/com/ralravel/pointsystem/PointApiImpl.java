/*
 * Implements the point-system calls. Each call that takes a user id first checks that id against
 * the token stored in PointPrefs, and then hands a configured RequestBuilder to send. When the
 * check fails, or the point API is not supported, the caller gets an error JSON through onSuccess,
 * not onFail, and no request is made. updateToken stores a newly supplied token and first issues a
 * replaceToken request so the server can link the previous id to the new one. Each point operation
 * catches and prints its own exceptions, so callers never see a throw.
 */
package com.ralravel.pointsystem;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.ralravel.interfaces.ApiRequestType;
import com.ralravel.interfaces.PostCallback;
import com.ralravel.util.ApiRequest;
import com.ralravel.util.DeveloperLogger;
import com.ralravel.util.PointPrefs;

import org.json.JSONObject;

public class PointApiImpl implements PointOperations {
    
    /**
     * Private, so instances come only from create and are typed as PointOperations.
     */
    private PointApiImpl() {

    }

    public static PointOperations create() {
        return new PointApiImpl();
    }

    /**
     * Returns true only when the point API is supported and no token is stored; the callback, if
     * any, then gets the result/msg mismatch JSON through onSuccess. It returns false in every
     * other case, including when reading the preferences throws.
     */
    public static boolean checkEmptyToken(Context context, PostCallback callback) {
        try {
            PointPrefs preferences = PointPrefs.getInstance(context);
            if (preferences.isPointApiSupported() && TextUtils.isEmpty(preferences.getToken())) {
                if (callback != null)
                    callback.onSuccess(tokenMismatchMessage());
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds the error body used by validateToken:
     * {"status":false,"data":{"errorCode":60,"message":...}}. The plain string is returned only if
     * building the JSON throws.
     */
    private static String tokenMismatchJson() {
        try {
            JSONObject object = new JSONObject();
            JSONObject data = new JSONObject();
            object.put("status", false);
            data.put("errorCode", 60);
            data.put("message", "Token does not matched");
            object.put("data", data);
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "Token not matched";
    }

    /**
     * Uses a different shape from tokenMismatchJson ({"result":false,"msg":...}), so callers must
     * read different keys depending on which check failed.
     */
    private static String tokenMismatchMessage() {
        try {
            JSONObject object = new JSONObject();
            object.put("result", false);
            object.put("msg", "Token does not matched");
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "Token not matched";
    }

    /**
     * Passes only when the point API is supported, the requested token is non-empty and it equals
     * the stored token. Example: stored "abc" with requested "abc" returns true; requested "" or
     * "abd" sends the error JSON to onSuccess and returns false. An exception returns false
     * without calling the callback.
     */
    private static boolean validateToken(Context context, String requestedToken, PostCallback callback) {
        try {
            PointPrefs preferences = PointPrefs.getInstance(context);
            String token = preferences.getToken();
            if (!preferences.isPointApiSupported() || TextUtils.isEmpty(requestedToken) || !TextUtils.equals(token, requestedToken)) {
                if (callback != null)
                    callback.onSuccess(tokenMismatchJson());
                // Both the stored and the passed token are written to the developer log.
                DeveloperLogger.writeLog(context, "Token missMatch Token in SDK : " + token + " And token passed : " + requestedToken);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public void updateToken(Context context, String id) {
        try {
            String message = "";
            PointPrefs preferences = PointPrefs.getInstance(context);
            // replaceToken runs before setToken so it can still read the previous token; reversing
            // the order would send the new id as OLD_ID.
            if (!TextUtils.equals(id, preferences.getToken())) {
                try {
                    if (TextUtils.isEmpty(preferences.getToken())) {
                        replaceToken(context, id, id);
                        preferences.setOldToken(id);
                    } else {
                        replaceToken(context, id, preferences.getToken());
                        preferences.setOldToken(preferences.getToken());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stores the token and raises both update flags before ApiRequest.updateToken
                // runs, which can then read the new state.
                preferences.setToken(id);
                preferences.setNewUpdateNeeded(true);
                preferences.setUpdateNeeded(true);
                ApiRequest.updateToken(context);
                message = "Got new token";
            } else {
                message = "Token already exist";
            }
            DeveloperLogger.writeLog(context, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getListOfTransaction(Context context, String id, int rowCount, int page, PostCallback callback) {
        try {
            if (!validateToken(context, id, callback)) return;
            new RequestBuilder(context).setMethod(Request.Method.POST).setRowCount(rowCount).setPage(page).setUserId(id).send(ApiRequestType.LIST_TRANSACTION, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getPoint(Context context, String id, PostCallback callback) {
        try {
            if (!validateToken(context, id, callback)) return;
            // setUserId puts the id both in the ID header and in the body under "ID".
            new RequestBuilder(context).setMethod(Request.Method.POST).setUserId(id).send(ApiRequestType.GET_POINT, callback);
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void replaceToken(Context context, String newId, String oldId) {
        try {
            PointPrefs preferences = PointPrefs.getInstance(context);
            // Checks only that the API is supported, not the token, and passes a null callback, so
            // the result is only logged. A successful UPDATE_TOKEN response clears the
            // newUpdateNeeded flag inside RequestBuilder.logStatus.
            if (!preferences.isPointApiSupported()) return;
            new RequestBuilder(context).setMethod(Request.Method.PUT).addParam("NEW_ID", newId).addParam("OLD_ID", oldId).send(ApiRequestType.UPDATE_TOKEN, null);
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addPoint(Context context, String id, String amount, PostCallback callback) {
        try {
            if (!validateToken(context, id, callback)) return;
            // Sent as PUT to addPoint, with the amount carried as the string param "spromodetail".
            new RequestBuilder(context).setMethod(Request.Method.PUT).setUserId(id).addParam("spromodetail", amount).send(ApiRequestType.ADD_POINT, callback);
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void redeemOffer(Context context, String id, String offerId, String accessToken, PostCallback callback) {
        try {
            if (!validateToken(context, id, callback)) return;
            // Sent as PUT to redeemOffer with offer_id and accesstoken in the encrypted body.
            new RequestBuilder(context).setMethod(Request.Method.PUT).setUserId(id).addParam("offer_id", offerId).addParam("accesstoken", accessToken).send(ApiRequestType.REDEEM_POINT, callback);
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callCustomApi(Context context, String id, String path, JSONObject param, PostCallback callback) {
        try {
            if (!validateToken(context, id, callback)) return;
            // The id is validated but not set on the builder, so the ID header is "" and the body
            // is param alone, or {} if param is null. The path is appended to the point URL after
            // a slash.
            new RequestBuilder(context).setMethod(Request.Method.POST).setCustomPath(path).setParams(param).send(ApiRequestType.CUSTOM_POINT, callback);
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getOfferList(Context context, String id, PostCallback callback) {
        try {
            if (!validateToken(context, id, callback)) return;
            // GET_SERVICE_LIST maps to the listOffer endpoint.
            new RequestBuilder(context).setMethod(Request.Method.POST).setUserId(id).send(ApiRequestType.GET_SERVICE_LIST, callback);
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }
}
