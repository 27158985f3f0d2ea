/*
 * Orders menu entries by numeric position when both have one, otherwise by numeric id, and falls
 * back to comparing ids as text when parsing fails.
 */
package com.dortedex.net.utils;

import com.dortedex.net.api.response.menubuypackage.MenuModel;

import java.util.Comparator;

public class MenuComparator implements Comparator<MenuModel> {

        @Override
        public int compare(MenuModel o1, MenuModel o2) {
            int a = 0;
            int b = 0;

            try {
                // Both positions must be non-empty to use them. If either is empty, both entries
                // are compared by id.
                if (!o1.getPosition().equals("") && !o2.getPosition().equals("")) {
                    a = Integer.parseInt(o1.getPosition());
                    b = Integer.parseInt(o2.getPosition());
                    // Numeric comparison puts "2" before "10" (2 - 10 = -8), unlike the text
                    // comparison below.
                    return a - b;
                } else {
                    a = Integer.parseInt(o1.getId());
                    b = Integer.parseInt(o2.getId());
                    return a - b;
                }

            } catch (Exception e) {
                // Reached on a non-numeric value or a null position. Ids are then compared as
                // strings, where "10" sorts before "2".
                return o1.getId().compareTo(o2.getId());
            }
        }
}
