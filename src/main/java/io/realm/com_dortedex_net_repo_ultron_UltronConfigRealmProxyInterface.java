/*
 * Declares reader and writer pairs for a config record's int id, String fcm and boolean registered
 * fields.
 */
package io.realm;

public interface com_dortedex_net_repo_ultron_UltronConfigRealmProxyInterface {
    public int realmGet$id();
    public String realmGet$fcm();
    public boolean realmGet$registered();
    public void realmSet$id(int value);
    public void realmSet$fcm(String value);
    public void realmSet$registered(boolean value);
}
