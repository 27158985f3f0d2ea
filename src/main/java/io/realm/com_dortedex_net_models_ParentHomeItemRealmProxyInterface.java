/*
 * Declares Realm accessor pairs for a home item container. It holds an int id, an int version, and
 * two RealmLists of HomeItem.
 */
package io.realm;

import com.dortedex.net.models.HomeItem;

public interface com_dortedex_net_models_ParentHomeItemRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    /**
     * Selected and unselected items are two separate RealmLists of the same type; nothing in this
     * interface stops one HomeItem from being in both.
     */
    public RealmList<HomeItem> realmGet$selectedHomeItem();
    public void realmSet$selectedHomeItem(RealmList<HomeItem> value);
    public RealmList<HomeItem> realmGet$unselectedHomeItem();
    public void realmSet$unselectedHomeItem(RealmList<HomeItem> value);
    public int realmGet$version();
    public void realmSet$version(int value);
}
