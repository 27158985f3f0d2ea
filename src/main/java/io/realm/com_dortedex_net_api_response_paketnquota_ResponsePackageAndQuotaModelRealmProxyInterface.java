/*
 * Declares Realm accessor pairs for a package and quota response. It holds an int id, a boolean
 * failure flag, a String status, one summary record and a list of detail records.
 */
package io.realm;

import com.dortedex.net.api.response.paketnquota.PackageAndQuotaDetailModel;
import com.dortedex.net.api.response.paketnquota.PackageAndQuotaModel;

public interface com_dortedex_net_api_response_paketnquota_ResponsePackageAndQuotaModelRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    /**
     * isFail is a boolean kept apart from the String status; nothing here derives one from the
     * other.
     */
    public boolean realmGet$isFail();
    public void realmSet$isFail(boolean value);
    public String realmGet$status();
    public void realmSet$status(String value);
    /**
     * To-one link to a single summary record, while listDetailQuota below is a to-many RealmList.
     */
    public PackageAndQuotaModel realmGet$packageAndQuotaModel();
    public void realmSet$packageAndQuotaModel(PackageAndQuotaModel value);
    public RealmList<PackageAndQuotaDetailModel> realmGet$listDetailQuota();
    public void realmSet$listDetailQuota(RealmList<PackageAndQuotaDetailModel> value);
}
