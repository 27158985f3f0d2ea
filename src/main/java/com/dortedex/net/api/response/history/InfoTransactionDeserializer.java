/*
 * Converts a transaction-history JSON response into a ResponseInfoTransaction. deserialize always
 * records the error description and status. Only for status "1" does it also read the top-level
 * username, password and trxid, and pass the "result" array to getListInfoTransactionModel, which
 * maps each element to an InfoTransactionDetailModel. Null input or a response Utils cannot parse
 * as an object returns null.
 */
package com.dortedex.net.api.response.history;

import com.dortedex.net.utils.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class InfoTransactionDeserializer {
    public static ResponseInfoTransaction deserialize(String jsonData){
        if (jsonData == null) return null;

        JsonObject jsonObject = Utils.getJsonObjectFromResponse(jsonData);
        if(jsonObject == null) return null;

        ResponseInfoTransaction responseInfoTransaction = new ResponseInfoTransaction();

        String status = Utils.getJsonString(jsonObject.get("status"));
        String err_desc = Utils.getJsonString(jsonObject.get("err_desc"));

        // The error description is stored before the status check, so it is kept on both success
        // and failure responses.
        responseInfoTransaction.setErrDesc(err_desc);

        if(status!=null && ("1").equals(status)){
            String username = Utils.getJsonString(jsonObject.get("username"));
            String password = Utils.getJsonString(jsonObject.get("password"));
            String trxid = Utils.getJsonString(jsonObject.get("trxid"));

            // An absent "result" key or a JSON null is replaced by an empty array, so a successful
            // response always gets a list, possibly empty, rather than no model.
            JsonArray jsonArray = jsonObject.has("result") && !jsonObject.get("result").isJsonNull()
                    ? jsonObject.getAsJsonArray("result") : new JsonArray();
            responseInfoTransaction.setModel(getListInfoTransactionModel(jsonArray));
            responseInfoTransaction.setUsername(username);
            responseInfoTransaction.setPassword(password);
            responseInfoTransaction.setTrxid(trxid);
        }

        // Status is set last, after any list parsing, and is stored even when it is null or not
        // "1".
        responseInfoTransaction.setStatus(status);

        return responseInfoTransaction;
    }

    /**
     * Returns a new ArrayList with one detail model per array element, in array order. Each
     * element is read as an object and its history_* keys are copied one to one onto the model.
     */
    private static ArrayList<InfoTransactionDetailModel> getListInfoTransactionModel(JsonArray jsonArray){
        ArrayList<InfoTransactionDetailModel> list = new ArrayList<>();

        for(int i=0; i<jsonArray.size(); i++) {
            InfoTransactionDetailModel infoTransactionDetailModel = new InfoTransactionDetailModel();
            JsonObject jsonObject1 = jsonArray.get(i).getAsJsonObject();
            String history_destination = Utils.getJsonString(jsonObject1.get("history_destination"));
            String history_type = Utils.getJsonString(jsonObject1.get("history_type"));
            String history_typeLabel = Utils.getJsonString(jsonObject1.get("history_typeLabel"));
            String history_duration = Utils.getJsonString(jsonObject1.get("history_duration"));
            String history_duration_type = Utils.getJsonString(jsonObject1.get("history_duration_type"));
            String history_call_charge = Utils.getJsonString(jsonObject1.get("history_call_charge"));
            String history_time = Utils.getJsonString(jsonObject1.get("history_time"));
            String history_sms = Utils.getJsonString(jsonObject1.get("history_sms"));
            String history_charging = Utils.getJsonString(jsonObject1.get("history_charging"));


            infoTransactionDetailModel.setDestination(history_destination);
            infoTransactionDetailModel.setType(history_type);
            infoTransactionDetailModel.setTypeLabel(history_typeLabel);
            infoTransactionDetailModel.setDuration(history_duration);
            infoTransactionDetailModel.setDurationType(history_duration_type);
            infoTransactionDetailModel.setCallCharge(history_call_charge);
            infoTransactionDetailModel.setTime(history_time);
            infoTransactionDetailModel.setSms(history_sms);
            infoTransactionDetailModel.setCharging(history_charging);

            list.add(infoTransactionDetailModel);
        }

        return list;
    }
}
