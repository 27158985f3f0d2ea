/*
 * Stores the home menu as one Realm record holding a selected and an unselected HomeItem list,
 * with a built-in default for when none is saved. getAsyncMenu saves getDefaultMenu's fourteen
 * items on first use and then reads the record back through the caller's Realm. getSelectedMenu
 * returns the stored selected list, or defaultSelected when nothing is saved, and both paths end
 * with the getOther entry last.
 */
package com.dortedex.net.models

import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.save
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.kotlin.where

/**
 * Realm entity keyed on id; every instance built in this file uses id 1, so the menu is kept as
 * one record.
 */
open class ParentHomeItem(
    @PrimaryKey var id: Int = 1,
    var version: Int = 0,
    var selectedHomeItem: RealmList<HomeItem>,
    var unselectedHomeItem: RealmList<HomeItem>
) : RealmObject(){

    /**
     * Realm needs this no-argument constructor to create instances, and the queries below also use
     * it as an empty template.
     */
    constructor() : this(1, 0, RealmList(), RealmList())

    companion object {
        // Builds an unsaved default with four selected and ten unselected items, ids 1 to 14,
        // whose fourth argument runs 0 to 13 across both lists.
        fun getDefaultMenu() : ParentHomeItem{

            val selectedItem = ArrayList<HomeItem>()
            val unselectedItem = ArrayList<HomeItem>()

            selectedItem.add(HomeItem(1, Consta.MENU.HREF_BELI_PAKET, Consta.MENU.LABEL_BELI_PAKET, 0, "icon_menu_belipaket"))
            selectedItem.add(HomeItem(2, Consta.MENU.HREF_ISI_PULSA, Consta.MENU.LABEL_ISI_PULSA, 1, "icon_menu_isipulsa"))
            selectedItem.add(HomeItem(3, Consta.MENU.HREF_SCAN_AIGO, Consta.MENU.LABEL_SCAN_AIGO, 2, "icon_menu_scanaigo"))
            selectedItem.add(HomeItem(4, Consta.MENU.HREF_ULTRON_OFFER, Consta.MENU.LABEL_ULTRON_OFFER, 3, "icon_menu_poinplus_colour"))

            unselectedItem.add(HomeItem(5, Consta.MENU.HREF_INFO_TRANSAKSI, Consta.MENU.LABEL_INFO_TRANSAKSI, 4, "icon_menu_history"))
            unselectedItem.add(HomeItem(6, Consta.MENU.HREF_STAMP, Consta.MENU.LABEL_STAMP, 5, "icon_menu_stamp"))
            unselectedItem.add(HomeItem(7, Consta.MENU.HREF_CHECK_AIGO, Consta.MENU.LABEL_CHECK_AIGO, 6, "icon_menu_checkaigo"))
            unselectedItem.add(HomeItem(8, Consta.MENU.HREF_GIGA_HUNT, Consta.MENU.LABEL_GIGA_HUNT, 7, "icon_menu_gigahunt"))

            unselectedItem.add(HomeItem(9, Consta.MENU.HREF_POJOK_AXIS, Consta.MENU.LABEL_POJOK_AXIS, 8, "icon_menu_pojokaxis"))
            unselectedItem.add(HomeItem(10, Consta.MENU.HREF_PROFILE, Consta.MENU.LABEL_PROFILE, 9, "icon_menu_profile_3x"))
            unselectedItem.add(HomeItem(11, Consta.MENU.HREF_RECOMMENDED, Consta.MENU.LABEL_RECOMMENDED, 10, "icon_menu_recommended_3x"))
            unselectedItem.add(HomeItem(12, Consta.MENU.HREF_NOTIFICATION, Consta.MENU.LABEL_NOTIFICATION, 11, "icon_menu_notification_3x"))

            unselectedItem.add(HomeItem(13, Consta.MENU.HREF_QR_NUMBER, Consta.MENU.LABEL_QR_NUMBER, 12, "icon_menu_qrcode"))
            unselectedItem.add(HomeItem(14, Consta.MENU.HREF_ABOUT, Consta.MENU.LABEL_ABOUT, 13, "icon_menu_about_3x"))


            // The saved default uses id 1 and version 4, the version QuickMenuActivity keeps.
            val menu = ParentHomeItem(1, 4, RealmList(), RealmList())
            menu.selectedHomeItem.addAll(selectedItem)
            menu.unselectedHomeItem.addAll(unselectedItem)

            return menu
        }

        // Returns the same four selected items plus getOther, five entries in all, without reading
        // the database.
        fun defaultSelected() : MutableList<HomeItem>{
            val selectedItem = ArrayList<HomeItem>()
            selectedItem.add(HomeItem(1, Consta.MENU.HREF_BELI_PAKET, Consta.MENU.LABEL_BELI_PAKET, 0, "icon_menu_belipaket"))
            selectedItem.add(HomeItem(2, Consta.MENU.HREF_ISI_PULSA, Consta.MENU.LABEL_ISI_PULSA, 1, "icon_menu_isipulsa"))
            selectedItem.add(HomeItem(3, Consta.MENU.HREF_SCAN_AIGO, Consta.MENU.LABEL_SCAN_AIGO, 2, "icon_menu_scanaigo"))
            selectedItem.add(HomeItem(4, Consta.MENU.HREF_ULTRON_OFFER, Consta.MENU.LABEL_ULTRON_OFFER, 3, "icon_menu_poinplus_colour"))
            selectedItem.add(getOther())
            return selectedItem
        }

        // Builds a new object on each call, with id 99 (outside the 1 to 14 of the stored items)
        // and 5 as its fourth argument.
        fun getOther() : HomeItem{
            return HomeItem(99, Consta.MENU.HREF_OTHER, Consta.MENU.LABEL_OTHER, 5, "icon_menu_other")
        }

        fun getSelectedMenu() : MutableList<HomeItem>{
            var menu = ParentHomeItem().queryFirst()
            if(menu == null) return defaultSelected()

            // apply adds getOther to the queried object's own selectedHomeItem list and returns
            // that same list, not a new one.
            return menu.selectedHomeItem.apply {
                add(getOther())
            }
        }

        // Seeds the default on first use and then reads through the given realm; the result stays
        // nullable because findFirst can return null.
        fun getAsyncMenu(realm: Realm): ParentHomeItem?{
            // First, check in existing database
            val existing = ParentHomeItem().queryFirst()

            // If no data, save a default data into database
            if (existing == null) {
                // Saves id 1 with version 4, so later calls find a record and skip this step.
                getDefaultMenu().save()
            }

            // Query data
            return realm
                    .where<ParentHomeItem>()
                    .findFirst()
        }
    }
}
