/*
 * Declares Realm accessor pairs for a tariff response. It has an int id and six String fields,
 * covering status, message, package name, description and url.
 */
package io.realm;

public interface com_dortedex_net_api_response_basefare_ResponsePricePlanMyTarifModelRealmProxyInterface {
    /**
     * id is the one numeric field; every other accessor here reads or writes a String.
     */
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$code();
    public void realmSet$code(String value);
    public String realmGet$status();
    public void realmSet$status(String value);
    public String realmGet$message();
    public void realmSet$message(String value);
    public String realmGet$packageName();
    public void realmSet$packageName(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$url();
    public void realmSet$url(String value);
}
