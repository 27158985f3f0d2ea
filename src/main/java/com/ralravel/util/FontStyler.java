package com.ralravel.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TextView;

/**
 * Styles the campaign views: the font set with ZPush.changeFontStyle (an asset path) unless a
 * theme names its own, a size in sp when above 0, a colour when not 0.
 */
public class FontStyler {
    private final Context context;

    private FontStyler(Context context) {
        this.context = context;
    }

    public static FontStyler create(Context context) {
        return new FontStyler(context);
    }

    public static String capitalize(String text) {
        if (TextUtils.isEmpty(text))
            return text;
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    private Typeface typeface(String font) {
        if (TextUtils.isEmpty(font))
            font = PrefStore.getInstance(context).getGiveFont();
        if (TextUtils.isEmpty(font))
            return null;
        try {
            return Typeface.createFromAsset(context.getAssets(), font);
        } catch (Exception e) {
            return null;
        }
    }

    private void apply(TextView view, String font, int size, int color, int style) {
        if (view == null)
            return;
        Typeface typeface = typeface(font);
        if (typeface != null)
            view.setTypeface(typeface, style);
        else if (style != Typeface.NORMAL)
            view.setTypeface(view.getTypeface(), style);
        if (size > 0)
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        if (color != 0)
            view.setTextColor(color);
    }

    public void applyDefaultButton(Button button, int color) {
        apply(button, null, 0, color, Typeface.NORMAL);
    }

    public void applyPlainText(TextView view, int color) {
        apply(view, null, 0, color, Typeface.NORMAL);
    }

    public void applySmallText(TextView view, int color) {
        apply(view, null, 14, color, Typeface.NORMAL);
    }

    public void applyTextStyle(String font, int size, TextView view, int color) {
        apply(view, font, size, color, Typeface.NORMAL);
    }

    public void applyBoldText(String font, int size, TextView view, int color) {
        apply(view, font, size, color, Typeface.BOLD);
    }

    public void applyButtonStyle(String font, int size, Button button, int color) {
        apply(button, font, size, color, Typeface.NORMAL);
    }
}
