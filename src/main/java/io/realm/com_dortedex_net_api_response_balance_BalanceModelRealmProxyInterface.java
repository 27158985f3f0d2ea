/*
 * Declares getter and setter pairs that Realm's proxy uses to read and write eight persisted
 * balance fields. All eight are Strings, including the three stop dates, so any date parsing or
 * comparison must be done by callers.
 */
package io.realm;

public interface com_dortedex_net_api_response_balance_BalanceModelRealmProxyInterface {
    public String realmGet$msisdn();
    public void realmSet$msisdn(String value);
    /**
     * The capitalised name is used as it stands.
     */
    public String realmGet$Balance();
    public void realmSet$Balance(String value);
    public String realmGet$suspendStopDate();
    public void realmSet$suspendStopDate(String value);
    public String realmGet$activeStopDate();
    public void realmSet$activeStopDate(String value);
    public String realmGet$disableStopDate();
    public void realmSet$disableStopDate(String value);
    public String realmGet$accountState();
    public void realmSet$accountState(String value);
    public String realmGet$accountStatus();
    public void realmSet$accountStatus(String value);
    public String realmGet$accountType();
    public void realmSet$accountType(String value);
}
