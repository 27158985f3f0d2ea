/*
 * Declares Realm accessor pairs for nine String fields of one transaction detail entry, such as
 * type, destination, time, charge and duration.
 */
package io.realm;

public interface com_dortedex_net_api_response_history_InfoTransactionDetailModelRealmProxyInterface {
    public String realmGet$typeLabel();
    public void realmSet$typeLabel(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$destination();
    public void realmSet$destination(String value);
    public String realmGet$time();
    public void realmSet$time(String value);
    /**
     * callCharge, duration and sms are text, so any totals must parse them first. durationType is
     * kept as a separate string next to duration.
     */
    public String realmGet$callCharge();
    public void realmSet$callCharge(String value);
    public String realmGet$duration();
    public void realmSet$duration(String value);
    public String realmGet$durationType();
    public void realmSet$durationType(String value);
    public String realmGet$sms();
    public void realmSet$sms(String value);
    public String realmGet$charging();
    public void realmSet$charging(String value);
}
