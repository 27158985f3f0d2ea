/*
 * Declares Realm accessor pairs for a price plan response. It holds an int id, three String
 * fields, and a to-many link to MenuModel records.
 */
package io.realm;

import com.dortedex.net.api.response.menubuypackage.MenuModel;

public interface com_dortedex_net_api_response_basefare_ResponsePricePlanModelRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$code();
    public void realmSet$code(String value);
    public String realmGet$status();
    public void realmSet$status(String value);
    public String realmGet$message();
    public void realmSet$message(String value);
    /**
     * A RealmList of MenuModel, the same element type the buy-package menu models link to.
     */
    public RealmList<MenuModel> realmGet$model();
    public void realmSet$model(RealmList<MenuModel> value);
}
