/*
 * Declares the accessor pairs that Realm's proxy uses to read and write the four text fields of an
 * upsell record; price is held as a String here.
 */
package io.realm;

public interface com_dortedex_net_api_response_axisplay_UpsellRealmProxyInterface {
    public String realmGet$service_id();
    public void realmSet$service_id(String value);
    public String realmGet$price();
    public void realmSet$price(String value);
    public String realmGet$confirmMsg();
    public void realmSet$confirmMsg(String value);
    public String realmGet$confirmDesc();
    public void realmSet$confirmDesc(String value);
}
