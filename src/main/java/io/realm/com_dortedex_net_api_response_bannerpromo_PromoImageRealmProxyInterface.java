/*
 * Declares the accessor pairs that Realm's proxy uses to read and write the eight String fields of
 * a promo image record, including its link targets and image address.
 */
package io.realm;

public interface com_dortedex_net_api_response_bannerpromo_PromoImageRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$url_link();
    public void realmSet$url_link(String value);
    public String realmGet$href_web();
    public void realmSet$href_web(String value);
    public String realmGet$href_mobile();
    public void realmSet$href_mobile(String value);
    public String realmGet$service_id();
    public void realmSet$service_id(String value);
    public String realmGet$urlImage();
    public void realmSet$urlImage(String value);
    /**
     * order is text, so sorting on it without converting gives string order: "10" comes before
     * "9".
     */
    public String realmGet$order();
    public void realmSet$order(String value);
    public String realmGet$type_link();
    public void realmSet$type_link(String value);
}
