/*
 * Builds a ResponseMenu from a menu JSON response whose "status" is "1", taking the "result" array
 * under key "0". getListMenusModel keeps only items whose href starts with "#buy_package" or whose
 * hrefweb starts with "#recommended", and the list is then sorted with MenuComparator. Buy-package
 * items are copied with escaped newlines expanded and grouped by parent id into BuyPackageModel
 * buckets through setListBuyPackageModel. Recommended items go into one flat list in which a
 * header entry comes before the first item of each group. Username, password and txid are stored
 * only on success, while status is always stored.
 */
package com.dortedex.net.api.response.menubuypackage;

import com.dortedex.net.utils.MenuComparator;
import com.dortedex.net.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Collections;

public class MenuDeserializer {
    /**
     * Returns null for a null string or when Gson yields no object. Any other status returns a
     * menu holding only id 1 and the status.
     */
    public static ResponseMenu deserialize(String jsonString) {
        if (jsonString == null) return null;
        Gson gson = new Gson();
        JsonObject object = gson.fromJson(jsonString, JsonObject.class);

        if (object == null) return null;
        ResponseMenu menu = new ResponseMenu();
        String status = Utils.getJsonString(object.get("status"));
        menu.setId(1);
        if (status != null && "1".equals(status)) {
            String username = Utils.getJsonString(object.get("username"));
            String password = Utils.getJsonString(object.get("password"));
            String txid = Utils.getJsonString(object.get("txid"));
            Utils.getJsonString(object.get("unread"));
            // Items sit under the key "0" in a "result" array. When either is missing,
            // getAsJsonObject or getAsJsonArray returns null and the code that follows fails with
            // an exception.
            JsonObject response = object.getAsJsonObject("0");

            JsonArray result = response.getAsJsonArray("result");
            ArrayList<MenuModel> menuModelArrayList = getListMenusModel(result);
            // Sorting happens before grouping, so the comparator's order decides the item order
            // inside each bucket and group.
            Collections.sort(menuModelArrayList,new MenuComparator());
            RealmList<BuyPackageModel> buyPackageModels = new RealmList<>();
            RealmList<MenuModel> groupMenu = new RealmList<>();

            for (int l = 0; l < menuModelArrayList.size(); l++) {
                //Buy package menus
                if (menuModelArrayList.get(l).getHref().startsWith("#buy_package")) {
                    MenuModel menuModel1 = menuModelArrayList.get(l);
                    // A new MenuModel receives only the listed fields. Href, hrefweb, gid, icon,
                    // hex and the package-basic flag are not carried into the bucket.
                    MenuModel menuModel = new MenuModel();

                    menuModel.setMenuName(menuModel1.getMenuName());
                    menuModel.setId(menuModel1.getId());
                    menuModel.setPkgId(menuModel1.getPkgId());
                    menuModel.setGroup(menuModel1.getGroup());
                    menuModel.setPkgGroup(menuModel1.getPkgGroup());
                    menuModel.setPaymentMethod(menuModel1.getPaymentMethod());
                    menuModel.setVolume(menuModel1.getVolume());
                    menuModel.setDuration(menuModel1.getDuration());
                    menuModel.setPkgType(menuModel1.getPkgType());
                    String confDesc = "";
                    if (menuModel1.getConfirmDesc() != null)
                        confDesc = menuModel1.getConfirmDesc().replace("\\n", "\n");
                    menuModel.setConfirmDesc(confDesc);

                    menuModel.setPosition(menuModel1.getPosition());
                    String desc = "";
                    if (menuModel1.getDesc() != null)
                        desc = menuModel1.getDesc().replace("\\n", "\n");
                    menuModel.setDesc(desc);
                    menuModel.setPrice(menuModel1.getPrice());

                    menuModel.setParentid(menuModel1.getParentid());
                    menuModel.setUpsell(menuModel1.getUpsell());
                    menuModel.setIdUpsell(menuModel1.getIdUpsell());
                    menuModel.setPkgIdUpsell(menuModel1.getPkgIdUpsell());
                    menuModel.setPriceUpsell(menuModel1.getPriceUpsell());
                    String confDescUpsell = "";
                    if (menuModel1.getConfirmDescUpsell() != null)
                        confDescUpsell = menuModel1.getConfirmDescUpsell().replace("\\n", "\n");
                    menuModel.setConfirmDescUpsell(confDescUpsell);
                    menuModel.setConfirmMsg(menuModel1.getConfirmMsg());
                    menuModel.setTitleUpsell(menuModel1.getTitleUpsell());
                    // The return value is ignored because the helper changes buyPackageModels in
                    // place.
                    setListBuyPackageModel(menuModel, buyPackageModels);
                }
                //Recommended Package
                else if (menuModelArrayList.get(l).getHrefweb().startsWith("#recommended")) {
                    MenuModel menuModel = menuModelArrayList.get(l);
                    // Both branches add the same header, holding only group, id and parentid. An
                    // empty list is the case where isGroupExist finds no match. Because items
                    // share their group's value, a header is added only for the first item of each
                    // group. For example, A(G1), B(G1), C(G2) gives [header G1, A, B, header G2,
                    // C].
                    if (groupMenu.size() == 0) {
                        MenuModel mm = new MenuModel();
                        mm.setGroup(menuModel.getGroup());
                        mm.setId(menuModel.getId());
                        mm.setParentid(menuModel.getParentid());
                        groupMenu.add(mm);
                    }else if (!isGroupExist(groupMenu, menuModel)) {
                        MenuModel mm = new MenuModel();
                        mm.setGroup(menuModel.getGroup());
                        mm.setId(menuModel.getId());
                        mm.setParentid(menuModel.getParentid());
                        groupMenu.add(mm);
                    }
                    boolean menusExist = false;
                    for (int k = 0; k < groupMenu.size(); k++) {
                        // An item is skipped when any entry in the list, header or item, already
                        // has its menu name. Duplicates by name are therefore dropped within all
                        // recommended items, not only within one group.
                        if (menuModel.getMenuName().equals((groupMenu.get(k).getMenuName()))) {
                            menusExist = true;
                            break;
                        }
                    }
                    if (!menusExist) groupMenu.add(menuModel);
                }
            }
            // Both lists are stored even when empty.
            menu.setBuyPackageMenus(buyPackageModels);
            menu.setGroupBuyPackageMenus(groupMenu);
            menu.setUsername(username);
            menu.setPassword(password);
            menu.setTxid(txid);
        }
        menu.setStatus(status);
        return menu;
    }

    /**
     * Compares group values with equals on the stored entry, so it scans headers and items alike
     * and returns false for an empty list.
     */
    private static boolean isGroupExist(RealmList<MenuModel> modelList, MenuModel menuModel) {
        for (int x = 0; x < modelList.size(); x++) {
            if (modelList.get(x).getGroup().equals(menuModel.getGroup())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Files a buy-package item under the bucket whose id equals its parentid. When several buckets
     * match, the loop keeps the last one.
     */
    private static RealmList<BuyPackageModel> setListBuyPackageModel(MenuModel menuModel,
                                                                     RealmList<BuyPackageModel> buyPackageModels) {
        BuyPackageModel buyPackageModel = null;
        int index = -1;
        for (int j = 0; j < buyPackageModels.size(); j++) {
            if (buyPackageModels.get(j).getId().equals(menuModel.getParentid())) {
                buyPackageModel = buyPackageModels.get(j);
                index = j;
            }
        }
        RealmList<MenuModel> modelList;
        // With no matching bucket, a new one is made and appended below, with index still -1. For
        // example, items X, Y, X with parentid "10" give the single bucket "10" holding [X, Y].
        if (buyPackageModel == null) {
            modelList = new RealmList<>();
            buyPackageModel = new BuyPackageModel();
        } else {
            modelList = buyPackageModel.getMenuModels();
            for (int k = 0; k < modelList.size(); k++) {
                if (modelList.get(k).getMenuName().equals(menuModel.getMenuName())) {
                    // An item whose name is already in the bucket is dropped, and the list is
                    // returned unchanged.
                    return buyPackageModels;
                }
            }
        }
        modelList.add(menuModel);
        buyPackageModel.setId(menuModel.getParentid());
        buyPackageModel.setMenuModels(modelList);
        if (index == -1) buyPackageModels.add(buyPackageModel);
        else buyPackageModels.set(index, buyPackageModel);
        return buyPackageModels;
    }

    private static ArrayList<MenuModel> getListMenusModel(JsonArray resultArray) {
        ArrayList<MenuModel> menuModelArrayList = new ArrayList<>();
        for (int i = 0; i < resultArray.size(); i++) {
            JsonObject resultMenuItem = resultArray.get(i).getAsJsonObject();
            JsonObject menuObject = resultMenuItem.getAsJsonObject("menu");
            MenuModel menuModel = new MenuModel();
            JsonObject attributesObject = menuObject.getAsJsonObject("@attributes");

            menuModel.setMenuName(Utils.getJsonString(menuObject.get("0")));
            menuModel.setHref(Utils.getJsonString(attributesObject.get("href")));
            menuModel.setHrefweb(Utils.getJsonString(attributesObject.get("hrefweb")));

            menuModel.setId(Utils.getJsonString(attributesObject.get("id")));
            menuModel.setParentid(Utils.getJsonString(attributesObject.get("parentid")));
            menuModel.setGid(Utils.getJsonString(attributesObject.get("gid")));
            menuModel.setGroup(Utils.getJsonString(attributesObject.get("group")));
            menuModel.setIcon(Utils.getJsonString(attributesObject.get("icon")));
            menuModel.setHex(Utils.getJsonString(attributesObject.get("hex")));
            menuModel.setDesc(Utils.getJsonString(attributesObject.get("desc")));
            menuModel.setPosition(Utils.getJsonString(attributesObject.get("position")));
            //For buy package menus
            if (menuModel.getHref() != null && menuModel.getHref().startsWith("#buy_package")) {
                menuModel.setPkgId(Utils.getJsonString(attributesObject.get("pkgid")));
                menuModel.setPkgGroup(Utils.getJsonString(attributesObject.get("pkggroup")));
                menuModel.setPaymentMethod(Utils.getJsonString(attributesObject.get("payment_method")));
                menuModel.setVolume(Utils.getJsonString(attributesObject.get("volume")));
                menuModel.setDuration(Utils.getJsonString(attributesObject.get("duration")));
                menuModel.setPkgType(Utils.getJsonString(attributesObject.get("pkgtype")));
                menuModel.setConfirmDesc(Utils.getJsonString(attributesObject.get("confirmDesc")));
                menuModel.setPackageBasic(Utils.getJsonString(attributesObject.get("isPackageBasic")));
                // Price must be an integer string. A missing or non-numeric value makes
                // Integer.parseInt throw NumberFormatException, which leaves deserialize uncaught.
                menuModel.setPrice(Integer.parseInt(Utils.getJsonString(attributesObject.get("price"))));
                String isUpsell = Utils.getJsonString(attributesObject.get("isUpsell"));
                // Upsell data is read only when isUpsell equals "1", ignoring case. It comes from
                // the nested path upsell, then menu, then @attributes.
                if ("1".equalsIgnoreCase(isUpsell)) {
                    menuModel.setUpsell(isUpsell);
                    JsonObject upsellObject = attributesObject.getAsJsonObject("upsell");
                    JsonObject menuUpsell = upsellObject.getAsJsonObject("menu");
                    JsonObject upsellAttribute = menuUpsell.getAsJsonObject("@attributes");
                    menuModel.setIdUpsell(Utils.getJsonString(upsellAttribute.get("id")));
                    menuModel.setPkgIdUpsell(Utils.getJsonString(upsellAttribute.get("pkgid")));
                    menuModel.setConfirmMsg(Utils.getJsonString(upsellAttribute.get("confirmMsg")));
                    menuModel.setConfirmDescUpsell(Utils.getJsonString(upsellAttribute.get("confirmDesc")));
                    menuModel.setPriceUpsell(Utils.getJsonString(upsellAttribute.get("price")));
                    menuModel.setTitleUpsell(Utils.getJsonString(upsellAttribute.get("title")));
                }
                menuModelArrayList.add(menuModel);
            }
            //For Recommended menus
            else if (menuModel.getHrefweb() != null && menuModel.getHrefweb().startsWith("#recommended")) {
                // Recommended items keep only the common attributes set above and get no package
                // fields.
                menuModelArrayList.add(menuModel);
            }
        }
        return menuModelArrayList;
    }
}
