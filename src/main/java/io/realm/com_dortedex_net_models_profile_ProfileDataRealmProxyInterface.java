/*
 * Declares paired accessors for a stored profile record, with one realmGet$ reader and one
 * realmSet$ writer per field. Every getter has a setter of the same value type, and the setters
 * follow the same field order as the getters. Fields are typed as boolean, long or String.
 * Implementing classes read and write the stored values through these methods, so adding or
 * renaming a field means changing both of its methods together.
 */
package io.realm;

public interface com_dortedex_net_models_profile_ProfileDataRealmProxyInterface {
    /**
     * Boolean and long accessors use primitives, so those fields can never hold null, while every
     * String field can.
     */
    public boolean realmGet$axis_play();
    public String realmGet$msisdn();
    public String realmGet$statBalance();
    public String realmGet$balance_value();
    public String realmGet$msisdn_type();
    public String realmGet$ICCID();
    public String realmGet$operator();
    public String realmGet$regional();
    public String realmGet$subscriber_type();
    public String realmGet$lang();
    public String realmGet$name();
    public String realmGet$idcard_number();
    public String realmGet$idcard_type();
    public String realmGet$email();
    public String realmGet$active_end_date();
    public String realmGet$Status();
    /**
     * HOUR is read as a long, not a String, unlike the text-valued fields declared before it.
     */
    public long realmGet$HOUR();
    public String realmGet$token();
    public String realmGet$kk_number();
    public String realmGet$nik_number();
    public String realmGet$address();
    public String realmGet$address2();
    public String realmGet$address3();
    public String realmGet$postcode();
    public String realmGet$city();
    public String realmGet$gender();
    public String realmGet$validated();
    public String realmGet$fullname();
    public String realmGet$birth();
    public String realmGet$mothersName();
    public String realmGet$fb_link();
    public String realmGet$other_phone();
    public String realmGet$email_notify();
    public String realmGet$push_notify();
    public String realmGet$place_birth();
    public String realmGet$autologin();
    /**
     * isWIFI, isTimeout and Ultron_Registered join axis_play as the only boolean fields.
     */
    public boolean realmGet$isWIFI();
    public boolean realmGet$isTimeout();
    public String realmGet$access_token_ultron();
    public boolean realmGet$Ultron_Registered();
    public long realmGet$home_page_flag();
    /**
     * last_login and the two expiry fields that follow are numeric longs, so comparing them needs
     * no parsing.
     */
    public long realmGet$last_login();
    /**
     * The field name token_ulton differs from access_token_ultron by its spelling, and both are
     * separate stored values.
     */
    public String realmGet$token_ulton();
    public long realmGet$token_ultron_expired();
    public long realmGet$access_token_ultron_expired();
    public String realmGet$location();
    public long realmGet$check_quota_flag();
    public String realmGet$flag_xvaganza();
    public String realmGet$deeplink();
    public String realmGet$url_red_box();
    public String realmGet$wording_red_box();
    /**
     * Setters begin here, in the same order as the getters above.
     */
    public void realmSet$axis_play(boolean value);
    public void realmSet$msisdn(String value);
    public void realmSet$statBalance(String value);
    public void realmSet$balance_value(String value);
    public void realmSet$msisdn_type(String value);
    public void realmSet$ICCID(String value);
    public void realmSet$operator(String value);
    public void realmSet$regional(String value);
    public void realmSet$subscriber_type(String value);
    public void realmSet$lang(String value);
    public void realmSet$name(String value);
    public void realmSet$idcard_number(String value);
    public void realmSet$idcard_type(String value);
    public void realmSet$email(String value);
    public void realmSet$active_end_date(String value);
    public void realmSet$Status(String value);
    /**
     * The setter must take a long to match realmGet$HOUR.
     */
    public void realmSet$HOUR(long value);
    public void realmSet$token(String value);
    public void realmSet$kk_number(String value);
    public void realmSet$nik_number(String value);
    public void realmSet$address(String value);
    public void realmSet$address2(String value);
    public void realmSet$address3(String value);
    public void realmSet$postcode(String value);
    public void realmSet$city(String value);
    public void realmSet$gender(String value);
    public void realmSet$validated(String value);
    public void realmSet$fullname(String value);
    public void realmSet$birth(String value);
    public void realmSet$mothersName(String value);
    public void realmSet$fb_link(String value);
    public void realmSet$other_phone(String value);
    public void realmSet$email_notify(String value);
    public void realmSet$push_notify(String value);
    public void realmSet$place_birth(String value);
    public void realmSet$autologin(String value);
    /**
     * Boolean setters accept only true or false, so these fields cannot be cleared to null.
     */
    public void realmSet$isWIFI(boolean value);
    public void realmSet$isTimeout(boolean value);
    public void realmSet$access_token_ultron(String value);
    public void realmSet$Ultron_Registered(boolean value);
    public void realmSet$home_page_flag(long value);
    public void realmSet$last_login(long value);
    public void realmSet$token_ulton(String value);
    public void realmSet$token_ultron_expired(long value);
    public void realmSet$access_token_ultron_expired(long value);
    public void realmSet$location(String value);
    public void realmSet$check_quota_flag(long value);
    public void realmSet$flag_xvaganza(String value);
    public void realmSet$deeplink(String value);
    public void realmSet$url_red_box(String value);
    /**
     * The last setter pairs with the last getter, realmGet$wording_red_box, which completes the
     * one-to-one set.
     */
    public void realmSet$wording_red_box(String value);
}
