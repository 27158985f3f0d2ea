/*
 * Declares Realm accessor pairs for an inbox response. It holds String status and paging fields
 * and a to-many link to the InboxModel records it carries.
 */
package io.realm;

import com.dortedex.net.api.response.inbox.InboxModel;

public interface com_dortedex_net_api_response_inbox_ResponseInboxRealmProxyInterface {
    public String realmGet$status();
    public void realmSet$status(String value);
    public String realmGet$msisdn();
    public void realmSet$msisdn(String value);
    /**
     * RealmList of InboxModel, the per-message records.
     */
    public RealmList<InboxModel> realmGet$listInboxModel();
    public void realmSet$listInboxModel(RealmList<InboxModel> value);
    /**
     * page, allpage and unread are strings, so page arithmetic such as page < allpage must parse
     * them first.
     */
    public String realmGet$page();
    public void realmSet$page(String value);
    public String realmGet$allpage();
    public void realmSet$allpage(String value);
    public String realmGet$errDesc();
    public void realmSet$errDesc(String value);
    public String realmGet$unread();
    public void realmSet$unread(String value);
}
