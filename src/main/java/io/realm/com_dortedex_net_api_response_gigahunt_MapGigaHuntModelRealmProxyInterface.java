/*
 * Declares the accessor pairs that Realm's proxy uses for a map location record. The record holds
 * a title, coordinates, dates and wording, plus a to-many link to PackageGigaHuntPromoModel
 * entries. Every field is a String except distance, which is a double, and the packages list.
 */
package io.realm;

import com.dortedex.net.api.response.gigahunt.PackageGigaHuntPromoModel;

public interface com_dortedex_net_api_response_gigahunt_MapGigaHuntModelRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    /**
     * latitude and longitude are strings, so they must be parsed into numbers before any map or
     * distance maths.
     */
    public String realmGet$latitude();
    public void realmSet$latitude(String value);
    public String realmGet$longitude();
    public void realmSet$longitude(String value);
    public String realmGet$promoIcon();
    public void realmSet$promoIcon(String value);
    /**
     * To-many link: each location holds a RealmList of PackageGigaHuntPromoModel records rather
     * than embedded copies of their fields.
     */
    public RealmList<PackageGigaHuntPromoModel> realmGet$packages();
    public void realmSet$packages(RealmList<PackageGigaHuntPromoModel> value);
    public String realmGet$flagLocation();
    public void realmSet$flagLocation(String value);
    public String realmGet$totalRemaining();
    public void realmSet$totalRemaining(String value);
    public String realmGet$address();
    public void realmSet$address(String value);
    /**
     * radius is text, while distance below is a double, so comparing the two needs a conversion
     * first.
     */
    public String realmGet$radius();
    public void realmSet$radius(String value);
    /**
     * The only floating-point field in this record.
     */
    public double realmGet$distance();
    public void realmSet$distance(double value);
    public String realmGet$startDate();
    public void realmSet$startDate(String value);
    public String realmGet$endDate();
    public void realmSet$endDate(String value);
    public String realmGet$timeband();
    public void realmSet$timeband(String value);
    public String realmGet$wordingTitle();
    public void realmSet$wordingTitle(String value);
    public String realmGet$wordingStatus();
    public void realmSet$wordingStatus(String value);
}
