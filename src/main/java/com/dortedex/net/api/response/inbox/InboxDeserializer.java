/*
 * Parses an inbox JSON response into a ResponseInbox holding its messages as InboxModel entries in
 * a Realm list. Status, unread count and error description are set on every parsed response. The
 * page count and message list are filled only when status equals "1", and the list only when
 * "result" is a JSON array. Each message gets its fields copied, a read flag derived from
 * readFlag, and display date and time strings split out of its timestamp; null input or an
 * unparseable response returns null.
 */
package com.dortedex.net.api.response.inbox;

import com.dortedex.net.utils.Log;
import com.dortedex.net.utils.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.realm.RealmList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class InboxDeserializer {
    public static ResponseInbox deserialize(String jsonData){
        if (jsonData == null) return null;

        JsonObject jsonObject = Utils.getJsonObjectFromResponse(jsonData);
        if(jsonObject == null) return null;

        ResponseInbox responseInbox = new ResponseInbox();

        String status = Utils.getJsonString(jsonObject.get("status"));
        String unread = Utils.getJsonString(jsonObject.get("unread"));
        String errDesc = Utils.getJsonString(jsonObject.get("err_desc"));

        responseInbox.setStatus(status);
        responseInbox.setUnread(unread);
        responseInbox.setErrDesc(errDesc);

        if(status!=null && ("1").equals(status)){
            JsonElement result = jsonObject.get("result");
            // The page count is read from the "allpage" key and stored even when "result" is
            // missing or not an array.
            String allnopage = Utils.getJsonString(jsonObject.get("allpage"));
            responseInbox.setAllpage(allnopage);
            // A null or non-array "result" leaves the list unset rather than empty.
            if(result != null && !result.isJsonNull()) {

                if(result.isJsonArray()) {
                    JsonArray jsonArray = result.getAsJsonArray();
                    RealmList<InboxModel> inboxModels = new RealmList<>();
                    for(int i=0; i<jsonArray.size(); i++) {
                        JsonObject jsonObject1 = jsonArray.get(i).getAsJsonObject();
                        InboxModel inboxModel = new InboxModel();
                        String mailboxID = Utils.getJsonString(jsonObject1.get("mailboxID"));
                        String briefMessage = Utils.getJsonString(jsonObject1.get("briefMessage"));
                        String timestamp = Utils.getJsonString(jsonObject1.get("timestamp"));
                        String readFlag = Utils.getJsonString(jsonObject1.get("readFlag"));
                        String notificationType = Utils.getJsonString(jsonObject1.get("notificationType"));
                        String notificationCondition = Utils.getJsonString(jsonObject1.get("notificationCondition"));
                        String contactSource = Utils.getJsonString(jsonObject1.get("contactSource"));
                        String serviceID = Utils.getJsonString(jsonObject1.get("serviceID"));
                        String lastReasonCode = Utils.getJsonString(jsonObject1.get("lastReasonCode"));
                        String briefTitle = Utils.getJsonString(jsonObject1.get("briefTitle"));
                        String formated_month = Utils.getJsonString(jsonObject1.get("formated_month"));

                        inboxModel.setMailboxID(mailboxID);
                        inboxModel.setBriefMessage(briefMessage);
                        inboxModel.setReadFlag(readFlag);
                        inboxModel.setNotificationType(notificationType);
                        inboxModel.setNotificationCondition(notificationCondition);
                        inboxModel.setContactSource(contactSource);
                        inboxModel.setServiceID(serviceID);
                        inboxModel.setLastReasonCode(lastReasonCode);
                        inboxModel.setBriefTitle(briefTitle);
                        inboxModel.setFormated_month(formated_month);

                        // isRead is true only for a readFlag equal to "READ" ignoring case. For
                        // example, "read" gives true, while "UNREAD" or a missing flag gives
                        // false.
                        if(inboxModel.getReadFlag()!=null && inboxModel.getReadFlag().equalsIgnoreCase("READ")){
                            inboxModel.setRead(true);
                        }else{
                            inboxModel.setRead(false);
                        }

                        String date = null, time = null;
                        // The timestamp is parsed as yyyy-MM-dd'T'HH:mm:ss and split into two
                        // parts. The date part is formatted as "dd MMM yyyy " with a trailing
                        // space and the month name in the device locale; the time part is a
                        // separate HH:mm:ss string.
                        if(timestamp!=null && !timestamp.isEmpty()){
                            try {
                                Date d = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(timestamp);
                                String datefomated = new SimpleDateFormat("dd MMM yyyy ", Locale.getDefault()).format(d);
                                date = datefomated;
                                String timeFormated = new SimpleDateFormat("HH:mm:ss",
                                        Locale.getDefault()).format(d);
                                time = timeFormated;
                            } catch (ParseException e) {
                                Log.INSTANCE.eStackTrace(e);
                            }
                        }

                        // If the timestamp was missing, empty or unparseable, date is still null
                        // and both date and time become empty strings, so the model never holds a
                        // null date or time. The raw timestamp is stored unchanged either way.
                        if(date==null){
                            date = "";
                            time = "";
                        }

                        inboxModel.setDate(date);
                        inboxModel.setTime(time);
                        inboxModel.setTimestamp(timestamp);

                        inboxModels.add(inboxModel);
                    }
                    // The list is set only after every element is processed, so a successful array
                    // result with no elements gives an empty list.
                    responseInbox.setListInboxModel(inboxModels);
                }
            }
        }

        return responseInbox;
    }
}
