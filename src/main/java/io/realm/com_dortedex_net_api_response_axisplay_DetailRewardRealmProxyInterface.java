/*
 * Declares the getter and setter pairs through which Realm reads and writes the four string fields
 * of a stored DetailReward object.
 */
package io.realm;

public interface com_dortedex_net_api_response_axisplay_DetailRewardRealmProxyInterface {
    public String realmGet$description();
    public String realmGet$id();
    public String realmGet$image();
    public String realmGet$title();
    public void realmSet$description(String value);
    public void realmSet$id(String value);
    public void realmSet$image(String value);
    public void realmSet$title(String value);
}
