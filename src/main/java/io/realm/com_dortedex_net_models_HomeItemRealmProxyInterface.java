/*
 * Declares Realm accessor pairs for a home item with an int id, an int position and three String
 * fields: label, image and href.
 */
package io.realm;

public interface com_dortedex_net_models_HomeItemRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$label();
    public void realmSet$label(String value);
    public String realmGet$image();
    public void realmSet$image(String value);
    /**
     * position is an int, so items can be ordered numerically, unlike the String order field of
     * promo images.
     */
    public int realmGet$position();
    public void realmSet$position(int value);
    public String realmGet$href();
    public void realmSet$href(String value);
}
