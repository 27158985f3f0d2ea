/*
 * Declares Realm accessor pairs for a package detail record. It holds six String fields and a
 * single link to a BenefitDataModel.
 */
package io.realm;

import com.dortedex.net.api.response.paketnquota.BenefitDataModel;

public interface com_dortedex_net_api_response_paketnquota_PackageAndQuotaDetailModelRealmProxyInterface {
    public String realmGet$serviceId();
    public void realmSet$serviceId(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$price();
    public void realmSet$price(String value);
    /**
     * To-one link: a single BenefitDataModel, or null when unset, rather than a list.
     */
    public BenefitDataModel realmGet$benefitDataModel();
    public void realmSet$benefitDataModel(BenefitDataModel value);
    /**
     * showRataRataHarian and showEstimasiHabis are Strings, not booleans, so checks on them
     * compare text.
     */
    public String realmGet$showRataRataHarian();
    public void realmSet$showRataRataHarian(String value);
    public String realmGet$showEstimasiHabis();
    public void realmSet$showEstimasiHabis(String value);
    public String realmGet$confirmDesc();
    public void realmSet$confirmDesc(String value);
}
