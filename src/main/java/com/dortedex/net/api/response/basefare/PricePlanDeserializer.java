/*
 * Builds a ResponsePricePlanModel from a price-plan JSON response. deserialize checks the
 * top-level status, and only when it equals "1" and "data" is an array does it hand that array to
 * getListMenusModel. That method maps each object entry into a MenuModel in a Realm list, taking
 * the entry's own descriptive fields plus package details from its first child, if any. Null
 * input, or a response that Utils cannot turn into an object, yields null.
 */
package com.dortedex.net.api.response.basefare;

import com.dortedex.net.api.response.menubuypackage.MenuModel;
import com.dortedex.net.utils.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.realm.RealmList;

public class PricePlanDeserializer {
    public static ResponsePricePlanModel deserialize(String jsonData){
        if (jsonData == null) return null;

        JsonObject jsonObject = Utils.getJsonObjectFromResponse(jsonData);
        if(jsonObject == null) return null;

        ResponsePricePlanModel responsePricePlanModel = new ResponsePricePlanModel();

        String status = Utils.getJsonString(jsonObject.get("status"));
        // The id is fixed at 1 for every parsed response, whatever the payload.
        int idResult = 1;
        responsePricePlanModel.setId(idResult);

        // Any status other than "1", including a missing one, leaves the model list unset; the
        // status itself is still stored below in every case.
        if(status!=null && ("1").equals(status)){
            if(jsonObject.get("data")!=null&&jsonObject.get("data").isJsonArray()) {
                JsonArray jsonArray = jsonObject.getAsJsonArray("data");
                responsePricePlanModel.setModel(getListMenusModel(jsonArray));
            }
        }

        responsePricePlanModel.setStatus(status);

        return responsePricePlanModel;
    }

    /**
     * Walks the array in order and returns a new RealmList with one MenuModel per object element.
     * Entries that are null or not objects are skipped, so the result can be shorter than the
     * input and is empty for an empty array.
     */
    private static RealmList<MenuModel> getListMenusModel(JsonArray jsonArray) {

        RealmList<MenuModel> list = new RealmList<>();

        for(int i=0; i<jsonArray.size(); i++) {
            // The model is created before the object check but is only added to the list inside
            // that check, so a skipped element leaves nothing behind.
            MenuModel menuModel = new MenuModel();

            if(jsonArray.get(i)!=null && jsonArray.get(i).isJsonObject()) {
                JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                String name = Utils.getJsonString(jsonObject.get("name"));
                String href = Utils.getJsonString(jsonObject.get("href"));
                String hrefweb = Utils.getJsonString(jsonObject.get("hrefweb"));
                String id = Utils.getJsonString(jsonObject.get("id"));
                String parentid = Utils.getJsonString(jsonObject.get("parentid"));
                String gid = Utils.getJsonString(jsonObject.get("gid"));
                String group = Utils.getJsonString(jsonObject.get("group"));
                String icon = Utils.getJsonString(jsonObject.get("icon"));
                String hex = Utils.getJsonString(jsonObject.get("hex"));
                String desc = Utils.getJsonString(jsonObject.get("desc"));
                String position = Utils.getJsonString(jsonObject.get("position"));

                menuModel.setMenuName(name);
                menuModel.setHref(href);
                menuModel.setHrefweb(hrefweb);
                menuModel.setId(id);
                menuModel.setParentid(parentid);
                menuModel.setGid(gid);
                menuModel.setGroup(group);
                menuModel.setIcon(icon);
                menuModel.setHex(hex);
                menuModel.setDesc(desc);
                menuModel.setPosition(position);

                // Package details come from the first child entry only
                if(jsonObject.get("child")!=null&&jsonObject.get("child").isJsonArray()) {
                    JsonArray jsonArray1 = jsonObject.get("child").getAsJsonArray();

                    // The first child is taken only if the array is non-empty and that element is
                    // an object; otherwise the package fields stay unset, and later children are
                    // never read.
                    JsonElement jsonElement = jsonArray1.size() > 0 ? jsonArray1.get(0) : null;
                    if (jsonElement!=null&&jsonElement.isJsonObject()){
                        JsonObject jsonObject1 = jsonElement.getAsJsonObject();
                        String pkgid = Utils.getJsonString(jsonObject1.get("pkgid"));
                        String pkggroup = Utils.getJsonString(jsonObject1.get("pkggroup"));
                        String payment_method = Utils.getJsonString(jsonObject1.get("payment_method"));
                        String volume = Utils.getJsonString(jsonObject1.get("volume"));
                        String duration = Utils.getJsonString(jsonObject1.get("duration"));
                        String pkgType = Utils.getJsonString(jsonObject1.get("pkgtype"));
                        String confirmDesc = Utils.getJsonString(jsonObject1.get("confirmDesc"));
                        String confirmMsg = Utils.getJsonString(jsonObject1.get("confirmMsg"));
                        String isPackageBasic = Utils.getJsonString(jsonObject1.get("isPackageBasic"));
                        // price is read as a decimal integer string, so "15000" becomes 15000. A missing
                        // or non-integer price leaves it unset.
                        Integer price = null;
                        try {
                            price = Integer.parseInt(Utils.getJsonString(jsonObject1.get("price")));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        menuModel.setPkgId(pkgid);
                        menuModel.setPkgGroup(pkggroup);
                        menuModel.setPaymentMethod(payment_method);
                        menuModel.setVolume(volume);
                        menuModel.setDuration(duration);
                        menuModel.setPkgType(pkgType);
                        menuModel.setConfirmDesc(confirmDesc);
                        menuModel.setConfirmMsg(confirmMsg);
                        menuModel.setPackageBasic(isPackageBasic);
                        // Skipping the setter when parsing failed leaves the MenuModel's price as
                        // it was instead of overwriting it.
                        if (price != null) {
                            menuModel.setPrice(price);
                        }
                    }
                }

                // Added only after all fields, including any package details from the child, have
                // been set.
                list.add(menuModel);
            }
        }

        return list;
    }
}
