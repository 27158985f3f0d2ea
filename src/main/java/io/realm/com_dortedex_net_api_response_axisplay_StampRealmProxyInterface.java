/*
 * Declares paired get and set methods through which Realm accesses each field of a stored Stamp,
 * covering strings, two booleans, an int status and a link to a single Upsell object.
 */
package io.realm;

import com.dortedex.net.api.response.axisplay.Upsell;

public interface com_dortedex_net_api_response_axisplay_StampRealmProxyInterface {
    public boolean realmGet$active();
    public String realmGet$description();
    public String realmGet$id();
    public String realmGet$image();
    /**
     * Typed as String, unlike the boolean active and selected flags, so its setter takes text
     * rather than true or false.
     */
    public String realmGet$is_upsell();
    public String realmGet$price();
    public String realmGet$rank();
    public boolean realmGet$selected();
    public String realmGet$service_id();
    public int realmGet$status();
    public String realmGet$title();
    public String realmGet$type();
    /**
     * This is a single object link rather than a RealmList, so each Stamp refers to at most one
     * Upsell.
     */
    public Upsell realmGet$upsell();
    public String realmGet$wording();
    public void realmSet$active(boolean value);
    public void realmSet$description(String value);
    public void realmSet$id(String value);
    public void realmSet$image(String value);
    public void realmSet$is_upsell(String value);
    public void realmSet$price(String value);
    public void realmSet$rank(String value);
    public void realmSet$selected(boolean value);
    public void realmSet$service_id(String value);
    public void realmSet$status(int value);
    public void realmSet$title(String value);
    public void realmSet$type(String value);
    public void realmSet$upsell(Upsell value);
    public void realmSet$wording(String value);
}
