/*
 * Static helpers that style and size the campaign pop-up views. applyTheme gets a JSON theme from
 * the app assets through loadThemeJson, which picks the file by campaign type. It then sets
 * colors, fonts, sizes and backgrounds on each passed view that is non-null and has a matching
 * key. The height helpers set a layout's height from a screen height in pixels, and two of them
 * keep a 150dp floor. applyGravity maps a one-letter code onto window gravity. Every method except
 * isAlternateType catches and prints its own exceptions, so a bad value stops that method's work
 * where it fails.
 */
package ultron.com.utill;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralravel.util.CampaignUtils;
import com.ralravel.util.DeviceUtils;
import com.ralravel.util.FontStyler;

import org.json.JSONObject;

public class UltronViewUtils {


    /**
     * Loads the theme JSON for the campaign type from the assets,
     * falling back to Theme.json when the type specific file is empty.
     *
     * @param context    Context used to read the assets
     * @param type       Campaign type
     * @param image_type Type checked for the shortcut theme
     * @return theme JSON, or an empty string on failure
     */
    private static String loadThemeJson(Context context, String type, String image_type) {
        // Stays empty if reading throws, and applyTheme treats an empty result as having no theme.
        String themeJson = "";
        String fileName = "";
        try {
            String deaultFile = "Theme";
            // image_type is checked before type, so the shortcut theme wins over every campaign
            // type; for example, a tracked image_type with a text type still loads
            // shortcutTheme.json.
            if (CampaignUtils.isTypeTrack(image_type)) {
                fileName = "shortcutTheme";
            } else if (CampaignUtils.isTypeT(type)) {
                fileName = "textTheme";
            } else if (CampaignUtils.isTypeI(type)) {
                fileName = "imageTheme";
            } else if (CampaignUtils.isTypeS(type)) {
                fileName = "audioTheme";
            } else if (CampaignUtils.isTypeV(type)) {
                fileName = "videoTheme";
            } else if (CampaignUtils.isTypeG(type)) {
                fileName = "gameTheme";
            } else {
                fileName = deaultFile;
            }

            Log.d("Ultron lib :", "Selected Theme :" + fileName);

            themeJson = DeviceUtils.readAssetAsString(context, fileName + ".json");
            // The fallback is read only when a type-specific file was chosen and it came back null
            // or empty, so Theme.json is never read twice.
            if (!fileName.equals(deaultFile) && TextUtils.isEmpty(themeJson)) {
                themeJson = DeviceUtils.readAssetAsString(context, deaultFile + ".json");
            }
        } catch (Exception e) {
            e.printStackTrace();
            themeJson = "";
        }
        return themeJson;
    }


    /**
     * Apply theme style
     *
     * @param context  Context
     * @param view     Layout that takes the background drawable
     * @param alertLay Main holder layout for the background color
     * @param desc     Info text view
     * @param title    Title text view
     * @param getit    Content text view
     * @param cancel   Cancel button
     * @param btnOne   Action button
     * @param type     Campaign type
     * @param typ      Type checked for the shortcut theme
     */
    public static void applyTheme(Context context, View view, View alertLay, TextView desc, TextView title, TextView getit,
                                  Button cancel, Button btnOne, String type, String typ) {
        try {
            // typ is passed as image_type, so it alone can select the shortcut theme.
            String themeJson = UltronViewUtils.loadThemeJson(context, type, typ);
            if (!TextUtils.isEmpty(themeJson)) {
                try {
                    // Each section below needs its key and a non-null view, so sections can be
                    // left out one by one. Color.parseColor throws IllegalArgumentException on an
                    // unknown color string, and the catch then skips every section after the one
                    // that failed, while earlier sections stay applied.
                    JSONObject jsonObject = new JSONObject(themeJson);

                    // Info text theming
                    if (jsonObject.has("info") && desc != null) {
                        JSONObject themeObject = jsonObject.getJSONObject("info");
                        // The info block reads txt_color and bg_color, while the title and content
                        // blocks read a plain color key and set no background.
                        String color = "", bgColor = "", font = "";
                        if (themeObject.has("txt_color")) {
                            color = themeObject.getString("txt_color");
                        }
                        if (themeObject.has("bg_color")) {
                            bgColor = themeObject.getString("bg_color");
                        }

                        if (themeObject.has("font")) {
                            font = themeObject.getString("font");
                        }

                        if (!TextUtils.isEmpty(color)) {
                            desc.setTextColor(Color.parseColor(color));
                        }
                        if (!TextUtils.isEmpty(bgColor)) {
                            desc.setBackgroundColor(Color.parseColor(bgColor));
                        }
                        // A missing size stays 0 and is passed on as is. FontStyler is called even
                        // when neither font nor size is present.
                        int size = 0;
                        if (themeObject.has("size")) {
                            size = themeObject.getInt("size");
                        }
                        FontStyler.create(context).applyTextStyle(font, size, desc, 0);

                    }

                    // The title gets the bold style through applyBoldText, while info and content
                    // get applyTextStyle.
                    if (jsonObject.has("title") && title != null) {
                        JSONObject titleObject = jsonObject.getJSONObject("title");
                        String color = "", font = "";
                        if (titleObject.has("color")) {
                            color = titleObject.getString("color");
                        }
                        if (titleObject.has("font")) {
                            font = titleObject.getString("font");
                        }

                        if (!TextUtils.isEmpty(color)) {
                            title.setTextColor(Color.parseColor(color));
                        }
                        int size = 0;
                        if (titleObject.has("size")) {
                            size = titleObject.getInt("size");
                        }
                        FontStyler.create(context).applyBoldText(font, size, title, 0);
                    }

                    // The content block has the same keys as title, but applies the regular text
                    // style to getit.
                    if (jsonObject.has("content") && getit != null) {
                        JSONObject getObject = jsonObject.getJSONObject("content");

                        String color = "", font = "";

                        if (getObject.has("color")) {
                            color = getObject.getString("color");
                        }
                        if (getObject.has("font")) {
                            font = getObject.getString("font");
                        }

                        if (!TextUtils.isEmpty(color)) {
                            getit.setTextColor(Color.parseColor(color));
                        }
                        int size = 0;
                        if (getObject.has("size")) {
                            size = getObject.getInt("size");
                        }
                        FontStyler.create(context).applyTextStyle(font, size, getit, 0);
                    }

                    // Buttons take the same txt_color, bg_color, font and size keys as info, and
                    // their style goes through applyButtonStyle.
                    if (jsonObject.has("btn_cancel") && cancel != null) {
                        JSONObject cancelObject = jsonObject.getJSONObject("btn_cancel");

                        String txt_color = "", bgColor = "", font = "";

                        if (cancelObject.has("txt_color")) {
                            txt_color = cancelObject.getString("txt_color");
                        }
                        if (cancelObject.has("bg_color")) {
                            bgColor = cancelObject.getString("bg_color");
                        }
                        if (cancelObject.has("font")) {
                            font = cancelObject.getString("font");
                        }

                        if (!TextUtils.isEmpty(txt_color)) {
                            cancel.setTextColor(Color.parseColor(txt_color));
                        }
                        if (!TextUtils.isEmpty(bgColor)) {
                            // setBackgroundColor replaces the button's current background with a
                            // plain color.
                            cancel.setBackgroundColor(Color.parseColor(bgColor));
                        }
                        int size = 0;
                        if (cancelObject.has("size")) {
                            size = cancelObject.getInt("size");
                        }

                        FontStyler.create(context).applyButtonStyle(font, size, cancel, 0);
                    }


                    // Same key layout as btn_cancel, applied to the action button.
                    if (jsonObject.has("btn_action") && btnOne != null) {
                        JSONObject cancelObject = jsonObject.getJSONObject("btn_action");

                        String txt_color = "", bgColor = "", font = "";

                        if (cancelObject.has("txt_color")) {
                            txt_color = cancelObject.getString("txt_color");
                        }
                        if (cancelObject.has("bg_color")) {
                            bgColor = cancelObject.getString("bg_color");
                        }
                        if (cancelObject.has("font")) {
                            font = cancelObject.getString("font");
                        }

                        if (!TextUtils.isEmpty(txt_color)) {
                            btnOne.setTextColor(Color.parseColor(txt_color));
                        }
                        if (!TextUtils.isEmpty(bgColor)) {
                            btnOne.setBackgroundColor(Color.parseColor(bgColor));
                        }
                        int size = 0;
                        if (cancelObject.has("size")) {
                            size = cancelObject.getInt("size");
                        }

                        FontStyler.create(context).applyButtonStyle(font, size, btnOne, 0);
                    }

                    // Unlike the other entries, bg_window_color is a plain string at the top level
                    // of the theme, not a nested object.
                    if (jsonObject.has("bg_window_color") && alertLay != null) {
                        String bgColor = jsonObject.getString("bg_window_color");
                        if (!TextUtils.isEmpty(bgColor)) {
                            alertLay.setBackgroundColor(Color.parseColor(bgColor));
                        }
                    }

                    //background drawable - if applied
                    if (jsonObject.has("bg_window_drawable") && view != null) {
                        String bgImage = jsonObject.getString("bg_window_drawable");
                        if (!TextUtils.isEmpty(bgImage)) {
                            // The drawable is looked up by name in the app's own package at
                            // runtime. getIdentifier returns 0 when no such drawable exists, and
                            // the check below then leaves the background unchanged.
                            int resourceId = context.getResources().getIdentifier(bgImage, "drawable", context.getPackageName());
                            if (resourceId > 0) {
                                Log.d("Ultron lib :", "Background container found :" + resourceId);
                                view.setBackground(ContextCompat.getDrawable(context, resourceId));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the layout height to half the screen height, at least 150dp
     */
    public static void adjustHeightToScreen(Context context, RelativeLayout layout, int height) {
        try {
            // The cast needs the layout to sit inside a FrameLayout. Any other parent throws
            // ClassCastException, which is caught, and the height stays unchanged.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
            // Example: with height 1920 and a density of 3.0, half is 960 and the 150dp floor is
            // 450, so 960 is kept. With height 600, half is 300, which is below 450, so the height
            // becomes 450.
            int newHeight = (int) (height / 2);
            int nh = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, context.getResources().getDisplayMetrics());
            int ch = newHeight < nh ? nh : newHeight;
            layoutParams.height = ((int) ch);
            Log.v("height of screen", String.valueOf(height));
            layout.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the layout height to match parent when floating, otherwise to half the screen height
     */
    public static void setLayoutHeight(RelativeLayout layout, String sPercent, int height, boolean floating) {
        try {
            // An empty or null percent defaults to 50. The height set below is half the screen
            // whatever the percent is.
            if (TextUtils.isEmpty(sPercent)) {
                sPercent = "50";
            }
            // Unlike adjustHeightToScreen, this method needs the layout's parent to be a
            // LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
            // Parsed only as a check; a non-numeric percent skips the resize
            Integer.valueOf(sPercent);

            int nh = height / 2;
            // Floating fills the parent; otherwise half the height is used, for example 900 for a
            // height of 1800.
            layoutParams.height = floating ? ViewGroup.LayoutParams.MATCH_PARENT : nh;
            Log.v("height of screen", String.valueOf(height));
            layout.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applying height percentage
     *
     * @return true when the percent is 100
     */
    public static boolean applyHeightPercent(Context context, RelativeLayout layout, String sPercent, int height) {
        // Returned as false when the percent cannot be parsed, because the exception skips the
        // rest.
        boolean bCenter = false;
        try {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
            if (TextUtils.isEmpty(sPercent)) {
                sPercent = "50";
            }
            // Integer.valueOf throws NumberFormatException on non-numeric text. It is caught, so
            // the layout keeps its height.
            int percent = Integer.valueOf(sPercent);
            if (percent == 100) {
                bCenter = true;
            }

            boolean aapply = false;
            // Any percent other than 50 or 25, such as 100 or 75, leaves MATCH_PARENT and fills
            // the parent.
            int nh = ViewGroup.LayoutParams.MATCH_PARENT;
            if (percent == 50) {
                nh = height / 2;
                aapply = true;
            } else if (percent == 25) {
                nh = height / 4;
                aapply = true;
            }

            // Checking minimum allowable height
            int minHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, context.getResources().getDisplayMetrics());
            // The floor applies only to the 50 and 25 cases, so MATCH_PARENT (-1) is never
            // replaced. Example: with height 1000, percent 25 and density 2.0, the height is 250,
            // the floor is 300, and 300 is used.
            int ch = aapply && nh < minHeight ? minHeight : nh;

            layoutParams.height = (ch);
            Log.v("height of screen", String.valueOf(height));
            Log.v("height of layout", String.valueOf(ch));
            layout.setLayoutParams(layoutParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bCenter;
    }


    /**
     * Sets defGravity first, so a null or empty code, or one not in the switch, keeps the default.
     * Codes are case-sensitive. Only "f" returns true, while giving the same CENTER gravity as
     * "c".
     */
    public static boolean applyGravity(WindowManager.LayoutParams params, String gravity, int defGravity) {
        boolean bCenter = false;
        try {
            params.gravity = defGravity;
            if (!TextUtils.isEmpty(gravity)) {
                switch (gravity) {
                    case "c":
                        params.gravity = Gravity.CENTER;
                        break;
                    case "t":
                        params.gravity = Gravity.TOP;
                        break;
                    case "b":
                        params.gravity = Gravity.BOTTOM;
                        break;
                    case "f":
                        params.gravity = Gravity.CENTER;
                        bCenter = true;
                        break;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bCenter;
    }

    public static boolean isAlternateType(String type) {
        // type must be non-null, because equalsIgnoreCase is called on it. Only "2" and "3" return
        // true.
        return type.equalsIgnoreCase("2") || type.equalsIgnoreCase("3");
    }
}
