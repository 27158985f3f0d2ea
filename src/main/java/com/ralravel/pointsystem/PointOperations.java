/*
 * Contract for the point-system calls implemented by PointApiImpl. In that implementation, each
 * method that takes a callback first checks id against the stored token, and results arrive
 * through PostCallback. updateToken and replaceToken take no callback, so their outcome is only
 * logged.
 */
package com.ralravel.pointsystem;

import android.content.Context;

import com.ralravel.interfaces.PostCallback;

import org.json.JSONObject;

public interface PointOperations {
    public void addPoint(Context context,String id, String amount, final PostCallback callback);
    public void getListOfTransaction(Context context,String id, int rowCount, int page, final PostCallback callback);
    public void getOfferList(Context context,String id, final PostCallback callback);
    public void getPoint(Context context,String id, final PostCallback callback);
    public void updateToken(Context context,String id);
    public void replaceToken(Context context,String newId, String oldId);
    public void callCustomApi(Context context,String id, String path, JSONObject param, final PostCallback callback);
    public void redeemOffer(Context context,String id, String offerId, String accessToken, final PostCallback listener);

}
