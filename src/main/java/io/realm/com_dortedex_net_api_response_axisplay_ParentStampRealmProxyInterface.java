/*
 * Declares the accessor contract Realm uses for a ParentStamp record: paired get and set methods
 * for its string fields, an int id, and two RealmList collections that link each record to its
 * DetailReward and Stamp objects.
 */
package io.realm;

import com.dortedex.net.api.response.axisplay.DetailReward;
import com.dortedex.net.api.response.axisplay.Stamp;

public interface com_dortedex_net_api_response_axisplay_ParentStampRealmProxyInterface {
    public String realmGet$alert();
    public String realmGet$alert_beli();
    public String realmGet$card_title();
    /**
     * Unlike the scalar accessors around it, this one is collection-valued, so it returns and
     * accepts Realm's list type.
     */
    public RealmList<DetailReward> realmGet$detailReward();
    public String realmGet$duration();
    public int realmGet$id();
    public String realmGet$level();
    public String realmGet$periode();
    public RealmList<Stamp> realmGet$stamp();
    public void realmSet$alert(String value);
    public void realmSet$alert_beli(String value);
    public void realmSet$card_title(String value);
    public void realmSet$detailReward(RealmList<DetailReward> value);
    public void realmSet$duration(String value);
    public void realmSet$id(int value);
    public void realmSet$level(String value);
    public void realmSet$periode(String value);
    public void realmSet$stamp(RealmList<Stamp> value);
}
