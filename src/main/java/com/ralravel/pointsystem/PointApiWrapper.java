/*
 * Thin facade that forwards each call to a PointOperations obtained from PointApiImpl.create,
 * wrapping every call in its own try/catch that prints exceptions. No state lives in the wrapper
 * itself; tokens and flags are kept in PointPrefs, so separate wrapper instances behave the same.
 * otherApi forwards to callCustomApi. The two-argument updateToken runs the full store-and-replace
 * flow, while the three-argument overload only sends the replace request.
 */
package com.ralravel.pointsystem;

import android.content.Context;

import com.ralravel.interfaces.PostCallback;

import org.json.JSONObject;

public class PointApiWrapper {
    private PointOperations point = null;

    private PointApiWrapper() {
        point = PointApiImpl.create();
    }

    /**
     * Returns a new wrapper on every call; no instance is cached.
     */
    public synchronized static PointApiWrapper getPointApiWrapper() {
        return new PointApiWrapper();
    }

    public void addPoint(Context context,String id,String offerId,final PostCallback callback){
        try {
            // offerId is passed as the amount argument and ends up in the "spromodetail" param.
            point.addPoint(context,id,offerId,callback);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void getListOfTransaction(Context context,String id, int rows,int page,final PostCallback callback){
        try {
            point.getListOfTransaction(context,id,rows,page,callback);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void getOfferList(Context context,String id,final PostCallback callback){
        try {
            point.getOfferList(context,id,callback);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void getPoint(Context context,String id,final PostCallback callback){
        try {
            point.getPoint(context,id,callback);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void otherApi(Context context,String id,String path, JSONObject param, final PostCallback callback){
        try {
            point.callCustomApi(context,id, path, param, callback);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void redeemOffer(Context context,String id, String offerId, String accessToken, final PostCallback callback){
        try {
            point.redeemOffer(context,id, offerId, accessToken, callback);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void updateToken(Context context,String newId){
        try {
            point.updateToken(context,newId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void updateToken(Context context,String id, String oldId){
        try {
            // Only sends the replace request; it neither stores the new token nor sets the update
            // flags.
            point.replaceToken(context,id, oldId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
