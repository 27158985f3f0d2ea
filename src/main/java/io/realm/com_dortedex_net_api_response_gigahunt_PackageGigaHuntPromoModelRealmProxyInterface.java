/*
 * Declares Realm accessor pairs for the seven String fields of a promo package entry, the element
 * type of the location record's packages list.
 */
package io.realm;

public interface com_dortedex_net_api_response_gigahunt_PackageGigaHuntPromoModelRealmProxyInterface {
    public String realmGet$available();
    public void realmSet$available(String value);
    /**
     * remainQuota and maxQuota are strings, so a comparison such as "9" against "10" must parse
     * them first or it gives text order.
     */
    public String realmGet$remainQuota();
    public void realmSet$remainQuota(String value);
    public String realmGet$maxQuota();
    public void realmSet$maxQuota(String value);
    public String realmGet$serviceId();
    public void realmSet$serviceId(String value);
    public String realmGet$wordingProfiling();
    public void realmSet$wordingProfiling(String value);
    public String realmGet$confirmation();
    public void realmSet$confirmation(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
}
