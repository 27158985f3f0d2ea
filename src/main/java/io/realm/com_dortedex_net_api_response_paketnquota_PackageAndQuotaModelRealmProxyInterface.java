/*
 * Declares the accessor pairs that Realm's proxy uses for a package and quota summary record. All
 * twelve fields are Strings, covering totals, usage, remaining amounts, percentages, day counts
 * and wording.
 */
package io.realm;

public interface com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface {
    public String realmGet$regPackage();
    public void realmSet$regPackage(String value);
    public String realmGet$total();
    public void realmSet$total(String value);
    /**
     * total, remaining and usage are text, so arithmetic such as total minus usage needs parsing
     * first.
     */
    public String realmGet$remaining();
    public void realmSet$remaining(String value);
    public String realmGet$activePackage();
    public void realmSet$activePackage(String value);
    public String realmGet$unlimited();
    public void realmSet$unlimited(String value);
    public String realmGet$sisaHari();
    public void realmSet$sisaHari(String value);
    public String realmGet$percentSisaHari();
    public void realmSet$percentSisaHari(String value);
    public String realmGet$activeUntil();
    public void realmSet$activeUntil(String value);
    /**
     * Here percentUsage and percentRemaining are Strings, while DataBarModel stores them as ints.
     * Moving a value between the two types needs a conversion, for example "75" to 75.
     */
    public String realmGet$percentUsage();
    public void realmSet$percentUsage(String value);
    public String realmGet$usage();
    public void realmSet$usage(String value);
    public String realmGet$percentRemaining();
    public void realmSet$percentRemaining(String value);
    public String realmGet$wordingInfoTotalQuota();
    public void realmSet$wordingInfoTotalQuota(String value);
}
