/*
 * Turns a balance-check JSON string into a ResponseBalance. It parses the text with Gson, then
 * fills status and message from one of two alternative keys each. When a "result" object is
 * present, its account fields are copied into a BalanceModel attached to the response. Null input
 * or a null parse result gives null rather than an empty response.
 */
package com.dortedex.net.api.response.balance;

import com.dortedex.net.utils.Log;
import com.dortedex.net.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CheckBalanceDeserializer {
    public static ResponseBalance deserialize(String jsonData){
        if (jsonData == null) return null;
        Gson gson = new Gson();
        JsonObject jsonObject = gson.fromJson(jsonData, JsonObject.class);
        if(jsonObject == null) return null;

        ResponseBalance responseBalance = new ResponseBalance();

        String status = Utils.getJsonString(jsonObject.get("err_code"));
        String message = Utils.getJsonString(jsonObject.get("message"));

        // Status prefers "err_code" and message prefers "message". Each falls back to its
        // alternative key only when the first is null or empty, and a remaining null then becomes
        // an empty string, so status and message are never null on the response.
        if(status == null || status.isEmpty())
            status = Utils.getJsonString(jsonObject.get("status"));
        if(message == null || message.isEmpty())
            message = Utils.getJsonString(jsonObject.get("err_desc"));
        if(status == null) status = "";
        if(message == null) message = "";

        responseBalance.setStatus(status);
        responseBalance.setMessage(message);

        // A missing or non-object "result" leaves the balance model unset, while status and
        // message are still returned.
        if(jsonObject.get("result")!=null&&jsonObject.get("result").isJsonObject()) {
            JsonObject jsonObject1 = jsonObject.get("result").getAsJsonObject();
            BalanceModel balanceModel = new BalanceModel();
            String accountType = Utils.getJsonString(jsonObject1.get("accounttype"));
            String accountState = Utils.getJsonString(jsonObject1.get("accountstate"));
            String accountStatus = Utils.getJsonString(jsonObject1.get("accountstatus"));
            String activeStopDate = Utils.getJsonString(jsonObject1.get("activestopdate"));
            String suspendStopDate = Utils.getJsonString(jsonObject1.get("suspendstopdate"));
            String disableStopDate = Utils.getJsonString(jsonObject1.get("disablestopdate"));
            String balance = Utils.getJsonString(jsonObject1.get("balance"));

            // Only the active stop date is reformatted, from compact yyyyMMdd to "dd MMM yyyy"
            // with the month name in the device's default locale. The suspend and disable dates
            // are stored as received. If parsing fails, the raw string is kept and only a stack
            // trace is logged.
            if(activeStopDate!=null && !activeStopDate.isEmpty()){
                try {
                    Date d = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(activeStopDate);
                    String datefomated = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(d);
                    activeStopDate = datefomated;
                } catch (ParseException e) {
                    Log.INSTANCE.eStackTrace(e);
                }
            }

            // Only the active stop date gets this empty-string default; the other result fields
            // are passed to the model exactly as read.
            if(activeStopDate==null)activeStopDate="";

            balanceModel.setAccountType(accountType);
            balanceModel.setAccountState(accountState);
            balanceModel.setAccountStatus(accountStatus);
            balanceModel.setActiveStopDate(activeStopDate);
            balanceModel.setSuspendStopDate(suspendStopDate);
            balanceModel.setDisableStopDate(disableStopDate);
            balanceModel.setBalance(balance);
            responseBalance.setBalanceModel(balanceModel);
        }

        return responseBalance;
    }
}
