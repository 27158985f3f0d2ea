/*
 * Declares the accessor pairs that Realm's proxy uses for a package benefit record. It links to a
 * list of DataBarModel entries and holds ten String fields for payment, registration, day counts,
 * estimates and expiry wording.
 */
package io.realm;

import com.dortedex.net.api.response.paketnquota.DataBarModel;

public interface com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxyInterface {
    /**
     * To-many link to DataBarModel records, one per bar entry.
     */
    public RealmList<DataBarModel> realmGet$dataBarModels();
    public void realmSet$dataBarModels(RealmList<DataBarModel> value);
    public String realmGet$paymentMethod();
    public void realmSet$paymentMethod(String value);
    public String realmGet$regPackage();
    public void realmSet$regPackage(String value);
    /**
     * ActiveInmyxl and Unlimited keep their capitalised names and, like the flags after them, are
     * Strings, not booleans.
     */
    public String realmGet$ActiveInmyxl();
    public void realmSet$ActiveInmyxl(String value);
    public String realmGet$Unlimited();
    public void realmSet$Unlimited(String value);
    public String realmGet$sisaHari();
    public void realmSet$sisaHari(String value);
    public String realmGet$rataHarian();
    public void realmSet$rataHarian(String value);
    public String realmGet$estimasiHabis();
    public void realmSet$estimasiHabis(String value);
    /**
     * percentSisaHari is a String here, so use as a number needs parsing; DataBarModel keeps its
     * percentages as int.
     */
    public String realmGet$percentSisaHari();
    public void realmSet$percentSisaHari(String value);
    public String realmGet$activeUntil();
    public void realmSet$activeUntil(String value);
    public String realmGet$wordingInfoExpired();
    public void realmSet$wordingInfoExpired(String value);
}
