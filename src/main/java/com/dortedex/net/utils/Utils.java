package com.dortedex.net.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.annotation.StringRes;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import com.dortedex.net.AxisApplication;
import com.dortedex.net.models.Config;
import com.dortedex.net.models.KeyClass;
import com.dortedex.net.utils.security.CryptoTool;
import com.dortedex.net.utils.security.EnumCrypto;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers shared by the whole app: the KeyClass values, the request wrappers, JSON readers, price,
 * number and time formats, and the avatar and file helpers.
 */
public class Utils {

    /** The form field that carries an encrypted request, as sso/signinv2 names it. */
    private static final String JSONDATA = "jsondata";

    public static String getUsername() {
        return KeyClass.getInstance().getUsername();
    }

    public static String getPassword() {
        return KeyClass.getInstance().getPassword();
    }

    public static String getSecretKey() {
        return KeyClass.getInstance().getSecretKey();
    }

    public static String getSharedKey() {
        return KeyClass.getInstance().getSharedKey();
    }

    /**
     * A request made in a session: the JSON encrypted under the session token (cut to 20
     * characters, as CryptoTool.decryptWithsaltkey cuts it for the replies) and the token that
     * names the session. extra, when given, is sent beside them as it is.
     */
    public static Map<String, String> encryptJson(String json, String token, Map<String, String> extra) {
        Map<String, String> map = new HashMap<>();
        if (extra != null) map.putAll(extra);
        map.put("token", token);
        map.put(JSONDATA, CryptoTool.encryptWithSaltkey(json, cut(token)));
        return map;
    }

    /** The same wrap for the second service (extras/, ultron/), whose replies the token decrypts. */
    public static Map<String, String> encryptJson2(String json, String token) {
        return encryptJson(json, token, null);
    }

    /** A request made before a session exists (OTP and sign-in): the JSON under the app's secret key. */
    public static Map<String, String> encryptJson3(String json, String secretKey) {
        Map<String, String> map = new HashMap<>();
        map.put(JSONDATA, CryptoTool.encryptWithSaltkey(json, cut(secretKey)));
        return map;
    }

    /** The JSON under the shared key, sent as "jsondata" by the caller. */
    public static Object encryptJsonSSO(String json) {
        return CryptoTool.encryptSSO(json);
    }

    private static String cut(String key) {
        return key.length() > 20 ? key.substring(0, 20) : key;
    }

    /** A string of the app's resources. */
    public static String getString(@StringRes int resId) {
        return AxisApplication.instance.getString(resId);
    }

    /** The id of the app's drawable with this name, 0 when there is none. */
    public static int getDrawablefromname(String name) {
        Context context = AxisApplication.instance;
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** A short vibration, as a long press starts an edit mode. */
    public static void vibrate() {
        Vibrator vibrator = (Vibrator) AxisApplication.instance.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(50);
        }
    }

    /** The text of a JSON value: "" for a missing or null value, the string of a primitive, else its JSON. */
    public static String getJsonString(JsonElement element) {
        if (element == null || element.isJsonNull()) return "";
        if (element.isJsonPrimitive()) return element.getAsString();
        return element.toString();
    }

    /** The number of a JSON value, 0 when it is missing or not a number. */
    public static int getJsonInt(JsonElement element) {
        try {
            return element == null || element.isJsonNull() ? 0 : element.getAsInt();
        } catch (Exception e) {
            return 0;
        }
    }

    /** The reply as a JSON object, null when it is not one. */
    public static JsonObject getJsonObjectFromResponse(String response) {
        try {
            JsonElement element = new JsonParser().parse(response);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (Exception e) {
            Log.INSTANCE.eStackTrace(e);
            return null;
        }
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** A number in the local form, 08..., whether it comes as 08..., 628... or +628.... */
    public static String msisdnIDFormat(String msisdn) {
        String m = msisdn.trim();
        if (m.startsWith("+")) m = m.substring(1);
        if (m.startsWith("62")) m = "0" + m.substring(2);
        return m;
    }

    /** A price with the currency, e.g. "Rp 25.000" for 25000 in "id". */
    public static String getPriceString(double value, String lang) {
        return "Rp " + format(value, lang);
    }

    /** A price without the currency, e.g. "25.000". */
    public static String getPriceStringnoRP(int value, String lang) {
        return format(value, lang);
    }

    private static String format(double value, String lang) {
        return new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(new Locale(lang, "ID"))).format(value);
    }

    /** Now, as a receipt shows it. */
    public static String getThisTimeformated() {
        return new SimpleDateFormat("dd MMM yyyy HH:mm", new Locale("id", "ID")).format(new Date());
    }

    /** A file of the app's own picture folder (the avatar lives there). */
    public static File getOutputMediaFile(Context context, String name) {
        File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = context.getFilesDir();
        if (!dir.exists()) dir.mkdirs();
        return new File(dir, name);
    }

    /** A content Uri of the file that the camera app may write, through the app's file provider. */
    public static Uri getFileProvider(Context context, File file) {
        return FileProvider.getUriForFile(context, Config.Companion.getAUTHORITY(), file);
    }

    /** The stored avatar (AVATAR.jpg), or the placeholder when there is none. */
    public static void showAvatar(Context context, ImageView imageView, int placeholder) {
        if (context == null) return;
        File file = getOutputMediaFile(context, "AVATAR.jpg");
        Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        if (bitmap != null) imageView.setImageBitmap(bitmap);
        else imageView.setImageResource(placeholder);
    }

    /** The picture turned upright as its EXIF orientation says. */
    public static Bitmap rotateImageIfRequired(Context context, Bitmap img, Uri uri) {
        if (uri == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return img;
        int orientation;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) return img;
            orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (Exception e) {
            Log.INSTANCE.eStackTrace(e);
            return img;
        }
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (degrees == 0) return img;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * The address with its scheme, host and port replaced by the HOST setting, so that every
     * address the app names goes to this machine; the path and query stay.
     */
    public static String toThisMachine(String url) {
        return toThisMachine(url, EnumCrypto.HOST);
    }

    /** The same, pointed at the address that the given setting holds. */
    public static String toThisMachine(String url, EnumCrypto setting) {
        String host = setting.toString();
        if (host.isEmpty()) return url;
        int start = url.indexOf("://");
        int path = start < 0 ? -1 : url.indexOf('/', start + 3);
        String rest = path < 0 ? "/" : url.substring(path);
        return host.replaceAll("/+$", "") + rest;
    }
}
