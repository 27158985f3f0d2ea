/*
 * Maps a tariff JSON response into a ResponsePricePlanMyTarifModel whose id is always 1 and whose
 * status is copied from the top-level "status". Package name, description, URL and message are
 * read from the "data" object only when status equals "1" and "data" is an object; otherwise they
 * stay unset. Null input or an unparseable response gives null.
 */
package com.dortedex.net.api.response.basefare;

import com.dortedex.net.utils.Utils;
import com.google.gson.JsonObject;

public class PricePlanMyTarifDeserializer {
    public static ResponsePricePlanMyTarifModel deserialize(String jsonData){
        if (jsonData == null) return null;

        JsonObject jsonObject = Utils.getJsonObjectFromResponse(jsonData);
        if(jsonObject == null) return null;

        ResponsePricePlanMyTarifModel responsePricePlanMyTarifModel = new ResponsePricePlanMyTarifModel();

        String status = Utils.getJsonString(jsonObject.get("status"));
        int idResult = 1;
        responsePricePlanMyTarifModel.setId(idResult);

        // A missing status fails this check, leaving only id and status filled.
        if(status!=null && ("1").equals(status)){
            if(jsonObject.get("data")!=null&&jsonObject.get("data").isJsonObject()) {
                JsonObject jsonObject1 = jsonObject.get("data").getAsJsonObject();

                String packageName = Utils.getJsonString(jsonObject1.get("package_name"));
                String decription = Utils.getJsonString(jsonObject1.get("description"));
                String url = Utils.getJsonString(jsonObject1.get("url"));
                String message = Utils.getJsonString(jsonObject1.get("message"));

                responsePricePlanMyTarifModel.setPackageName(packageName);
                responsePricePlanMyTarifModel.setDescription(decription);
                responsePricePlanMyTarifModel.setMessage(message);
                responsePricePlanMyTarifModel.setUrl(url);

            }
        }

        responsePricePlanMyTarifModel.setStatus(status);

        return responsePricePlanMyTarifModel;
    }
}
