/*
 * Declares the accessor pairs that Realm's proxy uses for one inbox message record. It holds
 * fifteen String fields for timestamps, titles, identifiers and message text, and three booleans:
 * showing, checked and isRead.
 */
package io.realm;

public interface com_dortedex_net_api_response_inbox_InboxModelRealmProxyInterface {
    public String realmGet$timestamp();
    public void realmSet$timestamp(String value);
    public String realmGet$date();
    public void realmSet$date(String value);
    public String realmGet$formated_month();
    public void realmSet$formated_month(String value);
    public String realmGet$time();
    public void realmSet$time(String value);
    public String realmGet$briefMessage();
    public void realmSet$briefMessage(String value);
    public String realmGet$briefTitle();
    public void realmSet$briefTitle(String value);
    /**
     * One of the three boolean fields; all the other fields are Strings.
     */
    public boolean realmGet$showing();
    public void realmSet$showing(boolean value);
    public String realmGet$serviceID();
    public void realmSet$serviceID(String value);
    /**
     * readFlag is a String, while isRead further down is a boolean. Nothing in this interface
     * keeps the two in step, so a setter on one leaves the other unchanged.
     */
    public String realmGet$readFlag();
    public void realmSet$readFlag(String value);
    public String realmGet$contactSource();
    public void realmSet$contactSource(String value);
    public String realmGet$notificationCondition();
    public void realmSet$notificationCondition(String value);
    public String realmGet$mailboxID();
    public void realmSet$mailboxID(String value);
    public String realmGet$notificationType();
    public void realmSet$notificationType(String value);
    public String realmGet$lastReasonCode();
    public void realmSet$lastReasonCode(String value);
    public String realmGet$message();
    public void realmSet$message(String value);
    /**
     * checked and isRead are separate booleans from showing; each has its own setter.
     */
    public boolean realmGet$checked();
    public void realmSet$checked(boolean value);
    public boolean realmGet$isRead();
    public void realmSet$isRead(boolean value);
}
