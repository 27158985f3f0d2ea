/*
 * Maps a slider position to a string held by Consta.C_X.INSTANCE and also exposes fixed empty and
 * pattern strings. getValue falls back to getEmpty for any unknown position.
 */
package com.dortedex.net.customview;

import com.dortedex.net.models.Consta;

public class AndroidImageSlider {
    /**
     * Only positions 1 through 12 have values. Zero, negative numbers and anything above 12 return
     * the empty string from getEmpty.
     */
    public static String getValue(int pos) {
        switch (pos) {
            case 1:
                return Consta.C_X.INSTANCE.getPOS1();
            case 2:
                return Consta.C_X.INSTANCE.getPOS2();
            case 3:
                return Consta.C_X.INSTANCE.getPOS3();
            case 4:
                return Consta.C_X.INSTANCE.getPOS4();
            case 5:
                return Consta.C_X.INSTANCE.getPOS5();
            case 6:
                return Consta.C_X.INSTANCE.getPOS6();
            case 7:
                return Consta.C_X.INSTANCE.getPOS7();
            case 8:
                return Consta.C_X.INSTANCE.getPOS8();
            case 9:
                return Consta.C_X.INSTANCE.getPOS9();
            case 10:
                return Consta.C_X.INSTANCE.getPOS10();
            case 11:
                return Consta.C_X.INSTANCE.getPOS11();
            case 12:
                return Consta.C_X.INSTANCE.getPOS12();
        }
        return getEmpty();
    }

    public static String getEmpty() {
        return "";
    }

    /**
     * The character class matches one uppercase letter from A to Z or one lowercase letter from g
     * to z.
     */
    public static String getRegex() {
        return "[A-Zg-z]";
    }
}
