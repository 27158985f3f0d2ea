/*
 * Declares Realm accessor pairs for a menu response. It holds an int id, String fields for
 * credentials, status and txid, and two to-many links.
 */
package io.realm;

import com.dortedex.net.api.response.menubuypackage.BuyPackageModel;
import com.dortedex.net.api.response.menubuypackage.MenuModel;

public interface com_dortedex_net_api_response_menubuypackage_ResponseMenuRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$username();
    public void realmSet$username(String value);
    public String realmGet$password();
    public void realmSet$password(String value);
    public String realmGet$status();
    public void realmSet$status(String value);
    public String realmGet$txid();
    public void realmSet$txid(String value);
    /**
     * The two lists hold different element types: MenuModel here and BuyPackageModel below. Each
     * BuyPackageModel carries its own MenuModel list.
     */
    public RealmList<MenuModel> realmGet$groupBuyPackageMenus();
    public void realmSet$groupBuyPackageMenus(RealmList<MenuModel> value);
    public RealmList<BuyPackageModel> realmGet$buyPackageMenus();
    public void realmSet$buyPackageMenus(RealmList<BuyPackageModel> value);
}
