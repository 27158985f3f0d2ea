/*
 * Declares matching realmGet$ and realmSet$ pairs for a campaign record's String typ, id, title
 * and url fields and its boolean show flag.
 */
package io.realm;

/**
 * Here id is a String, whereas the config record's id is an int.
 */
public interface com_dortedex_net_repo_ultron_model_CampaignRealmProxyInterface {
    public String realmGet$typ();
    public String realmGet$id();
    public String realmGet$title();
    public String realmGet$url();
    public boolean realmGet$show();
    public void realmSet$typ(String value);
    public void realmSet$id(String value);
    public void realmSet$title(String value);
    public void realmSet$url(String value);
    public void realmSet$show(boolean value);
}
