/*
 * Declares Realm accessor pairs for a buy-package entry: a String id and a RealmList link to its
 * MenuModel records.
 */
package io.realm;

import com.dortedex.net.api.response.menubuypackage.MenuModel;

public interface com_dortedex_net_api_response_menubuypackage_BuyPackageModelRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public RealmList<MenuModel> realmGet$menuModels();
    public void realmSet$menuModels(RealmList<MenuModel> value);
}
