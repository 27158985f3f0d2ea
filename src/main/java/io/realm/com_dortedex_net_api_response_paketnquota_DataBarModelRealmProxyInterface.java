/*
 * Declares Realm accessor pairs for one usage bar entry: a package name, two int percentages,
 * three String amounts and a boolean checked flag.
 */
package io.realm;

public interface com_dortedex_net_api_response_paketnquota_DataBarModelRealmProxyInterface {
    public String realmGet$packageName();
    public void realmSet$packageName(String value);
    /**
     * percentUsage and percentRemaining are stored separately as ints; nothing here derives one
     * from the other.
     */
    public int realmGet$percentUsage();
    public void realmSet$percentUsage(int value);
    public int realmGet$percentRemaining();
    public void realmSet$percentRemaining(int value);
    /**
     * total, usage and remaining are text, unlike the int percentages above.
     */
    public String realmGet$total();
    public void realmSet$total(String value);
    public String realmGet$usage();
    public void realmSet$usage(String value);
    public String realmGet$remaining();
    public void realmSet$remaining(String value);
    public boolean realmGet$checked();
    public void realmSet$checked(boolean value);
}
