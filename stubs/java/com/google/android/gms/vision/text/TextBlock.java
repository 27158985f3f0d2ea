// Stand-in for Play services vision's TextBlock: one block of recognised text.
package com.google.android.gms.vision.text;

public class TextBlock {
    private String value;

    public String getValue() {
        return value;
    }
}
