/*
 * Static helpers for an Android client: they build density-specific asset URLs from a stored base
 * URL, read telephony, network and battery state behind permission checks, and decide whether a
 * campaign upload may run given the connection type and battery level. Reports go either to an
 * asynchronous request or, when no report URL is set or the request calls back on its failure
 * path, into the local campaign log. Most methods catch their own exceptions and return an empty
 * string, false, zero, null or -1 instead of throwing. The URL builders share getDensityFolder,
 * which reads the display's densityDpi. The identifier readers follow one order: a permission
 * check, then a system-service lookup, then the read.
 */
package com.ralravel.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.path.PathUtil;
import com.zenberix.PermissionChecks;
import com.ralravel.services.LocationTracker;
import com.ralravel.services.PlayTone;
import com.ralravel.services.PushService;
import com.ralravel.interfaces.ApiRequestType;
import com.ralravel.interfaces.StringListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceUtils {

    /**
     * Projection holding only the MediaStore image file-path column, for queries that need nothing
     * but the stored path of each image.
     */
    private static String[] DATA_PROJECTION = {MediaStore.Images.Media.DATA};

    /**
     * Projection holding only the MediaStore image row id column, for queries that need just the
     * id of each matching image.
     */
    private static String[] ID_PROJECTION = {MediaStore.Images.Media._ID};

    /**
     * Integer division truncates, so 1999 gives "1" and 999 gives "0". Negative inputs also take
     * the first branch and give "0", so the result is never a negative number.
     */
    public static String millisToSeconds(long millies)
    {
        if(millies<1000){
            return "0";
        }else{
            return String.valueOf(millies/1000);
        }

    }


    /**
     * Returns the SIM subscriber identity. It returns an empty string when phone-state permission
     * is missing, when the telephony service is absent, when the value is empty, or when any call
     * throws, such as a SecurityException from the platform.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSubscriberId(Context context) {
        try{
            if(!PermissionChecks.hasPhoneStatePermission(context)){
                return "";
            }
            TelephonyManager telemamanger = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if(telemamanger==null){
                return "";
            }
            String deviceId= telemamanger.getSubscriberId();
            if(TextUtils.isEmpty(deviceId)||deviceId.length()<=0){
                return "";
            }else{
                return deviceId;
            }
        }catch(Exception e){
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Builds a full asset URL with the density folder inserted. Absolute http or https URLs go to
     * buildDensityPath. Relative paths are joined to the stored wallpaper base. Example with base
     * B on an xhdpi screen: "wall/x.png" gives "B/wall/xhdpi/x.png" and "x.png" gives
     * "B/xhdpi/x.png". A null path or a path like "wall/" with one segment throws inside the try
     * and yields an empty string.
     */
    public static String buildFilePath(Context context, PrefStore pref, String filePath) {
        try {
            // Backslashes are stripped first, so JSON-escaped text such as "http:\/\/host" becomes
            // a normal URL before the scheme test.
            String url = filePath.replace("\\", "");
            if (url.contains("http://") || url.contains("https://")) {
                return DeviceUtils.buildDensityPath(context, url);
            } else {
                String resourcesURL = pref.getWallpaperUrl();
                // Only the first segment becomes a subfolder of the base URL and only the second
                // becomes the file name; any later segments are not used.
                if (url.contains("wall/")) {
                    String values[] = url.split("/");
                    if (values.length > 0) {
                        resourcesURL = resourcesURL + "/" + values[0].replace("/", "");
                        url = values[1];
                    }
                }
                return resourcesURL + "/" + getDensityFolder(context) + "/" + url;
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Splits the URL with PathUtil into parent, base name and extension, then rebuilds it as
     * parent + density folder + "/" + name. Any separator between parent and folder must come from
     * what getParent returns. Any exception, including a null URL, gives an empty string.
     */
    public static String buildDensityPath(Context context, String url) {
        try {
            url = url.replace("\\", "");
            String parent = PathUtil.getParent(url);
            String name = PathUtil.getBaseName(url) + "." + PathUtil.getExtension(url);
            url = parent + getDensityFolder(context) + "/" + name;
            return url;
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * Like buildFilePath, but with no density folder and no "wall/" handling. Absolute URLs come
     * back unchanged apart from the stripped backslashes. A relative path is appended to the
     * wallpaper base with a single "/", so "a/b.png" becomes base + "/a/b.png".
     */
    public static String buildRemotePath(PrefStore pref, String path) {
        try {
            path = path.replace("\\", "");
            if (path.contains("http://") || path.contains("https://")) {
                return path;
            } else {
                String resourcesURL = pref.getWallpaperUrl();
                String url = resourcesURL + "/" + path;
                return url;
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads one metadata field from a media file; the key is a MediaMetadataRetriever key
     * constant. Returns an empty string when the field is absent, when the file cannot be opened,
     * or below API 10, so callers never receive null.
     */
    public static String extractMetadata(String file, int key) {

        String rotation = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
                try {
                    mediaRetriever.setDataSource(file);
                    rotation = mediaRetriever.extractMetadata(key);
                } finally {
                    mediaRetriever.release();
                }
                if (rotation != null) {
                    return rotation;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Unlike extractMetadata, this can return null: getAttribute gives null for a missing tag and
     * that value is passed straight back. The empty-string default survives only when constructing
     * ExifInterface throws.
     */
    public static String readExifAttribute(String name, String attr) {
        String orientation = "";
        try {
            ExifInterface exif = new ExifInterface(
                    name);
            orientation = exif.getAttribute(attr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return orientation;
    }

    /**
     * Sends the report asynchronously when an immediate URL is configured. Otherwise, and on the
     * listener's failure path (onValue), the report is stored with CampaignLogger instead.
     */
    public static void sendImmediateReport(final Context context, final String type, final String params, final String status, final String dataJson, final String id) {

        // The request's callbacks run after this method returns, so the caller cannot see the
        // outcome. The context, prefs and arguments are captured by the listener for later use.
        try {
            final PrefStore prefs = PrefStore.getInstance(context);
            if (!TextUtils.isEmpty(prefs.getImmediateUrl())) {
                DeveloperLogger.writeLog(context, "Send immediate report for ID :" + id);
                ApiRequest request = ApiRequest.create(context);
                request
                        .setUrlAndData(id, dataJson)
                        .send(ApiRequestType.IMMEDIATE_REPORT, new StringListener() {
                            @Override
                            public void onValue(String result) {
                                try {
                                    // Stores the same campaign record with the same arguments as
                                    // the empty-URL branch. A failed send therefore leaves the
                                    // same local entry as a send that was never attempted.
                                    CampaignLogger.saveCampaign(context, prefs.getZid(), id, type, params, status, dataJson, "", false);
                                    DeveloperLogger.writeLog(context, "Send immediate report failed for ID :" + id);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onMessage(String result) {
                                try {
                                    Log.d("Ultron Lib", "background submit success");
                                    DeveloperLogger.writeLog(context, "Send immediate report success for ID :" + id);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } else {
                try {
                    CampaignLogger.saveCampaign(context, prefs.getZid(), id, type, params, status, dataJson, "", false);
                    DeveloperLogger.writeLog(context, "Send immediate report failed due to no internet for ID :" + id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.out.print("Immediate report URL is empty");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes each listed path that exists and skips empty entries. A failed delete is only
     * logged. The 50 ms sleep runs after every entry, skipped ones included, so a list of 20 paths
     * blocks the calling thread for at least one second.
     */
    public static void deleteOldFiles(ArrayList<String> media, Context context) {


        try {
            if (media == null || media.isEmpty()) {
                return;
            }
            for (int i = 0; i < media.size(); i++) {
                String path = media.get(i);
                if (!TextUtils.isEmpty(path)) {
                    Log.v("Ultron Lib", "Deleting old files :" + path);
                    File file = new File(path);
                    if (file.exists()) {
                        boolean done = file.delete();

                        try {
                            DeveloperLogger.writeLog(context, "End file :" + file.getAbsolutePath() + "deleted ..." + done);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                try {
                    // An interrupt only ends the current pause; the catch prints it and the loop
                    // goes on to the next path.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Makes a blocking HTTP request and returns true only for status 200. Only the connect phase
     * is bounded, at 5000 ms. On the main thread Android raises NetworkOnMainThreadException, and
     * the empty catch turns that into false, as it does for every other failure.
     */
    public static boolean isInternetAvailable() {
        boolean result = false;
        try {
            URL url = new URL(com.dortedex.net.utils.Utils.toThisMachine("http://www.google.com/"));
            // The connection is wrapped by the Firebase performance library so the request is
            // recorded by its network monitoring. The returned object is still used as a plain
            // HttpURLConnection.
            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            connection.setRequestProperty("User-Agent", "test");
            connection.setRequestProperty("Connection", "close");
            connection.setConnectTimeout(5000);
            connection.connect();
            int responseCode = connection.getResponseCode();
            connection.disconnect();
            result = (responseCode == HttpURLConnection.HTTP_OK);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns true only when the id resolves to a resource name and that resource also loads as a
     * drawable. Unknown ids make getResourceName throw, and the empty catch returns the false
     * default. isvalid is never set to true.
     */
    public static boolean isResourceValid(Context context,int id){

        boolean isvalid = false;
        try{
            if(context==null){
                return false;
            }
            String name  =  context.getResources().getResourceName(id);
            if(name!=null){
                if(DeviceUtils.hasDrawable(context,id)){
                    return true;
                }
            }
        }catch(Exception e){
        }
        return isvalid;
    }

    /**
     * Checks the upload rules for one campaign. networkType is matched by substring, so the rule
     * "wifi,4g" allows Wi-Fi and 4G. An empty rule, no connection, or a mobile link that is not
     * classed as 2G, 3G or 4G all pass the network test. The battery threshold is then applied on
     * top. Any exception, for example a null rule while connected or a non-numeric threshold, ends
     * in the final catch and returns true.
     */
    public static boolean isUploadAllowed(Context context, String cmapaignId, String battery, String networkType) {
        boolean isAllowed = false;
        try {


            IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Passing a null receiver returns the sticky battery broadcast without registering
            // anything, so nothing has to be unregistered later.
            Intent batteryStatus = context.getApplicationContext().registerReceiver(null, iFilter);

            // EXTRA_LEVEL is the raw level and is not divided by EXTRA_SCALE; it reads as a
            // percentage only when the scale is 100. A missing extra gives -1, which is below any
            // positive threshold. A missing sticky intent gives 15.
            int level = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : 15;

            boolean isTypeChecked = false;
            if (NetworkUtils.isWifiConnected(context)) {
                if (networkType.contains("wifi")) {
                    isAllowed = true;
                    isTypeChecked = true;
                }else{
                    isAllowed = false;
                    isTypeChecked = true;
                }
            } else if (NetworkUtils.isMobileConnected(context)) {

                if (NetworkUtils.is2GConnected(context)) {
                    if (networkType.contains("2g")) {
                        isAllowed = true;
                    }else{
                        isAllowed = false;
                    }
                    isTypeChecked = true;
                } else if (NetworkUtils.is3GConnected(context)) {
                    if (networkType.contains("3g")) {
                        isAllowed = true;
                    }else{
                        isAllowed = false;
                    }
                    isTypeChecked = true;
                } else if (NetworkUtils.is4GConnected(context)) {
                    if (networkType.contains("4g")) {
                        isAllowed = true;
                    }else{
                        isAllowed = false;
                    }
                    isTypeChecked = true;
                }
            }
            // These two overrides run after the type branches. Any earlier rejection is cancelled
            // when the rule is empty or when no branch compared the rule.
            if (TextUtils.isEmpty(networkType)) {
                isAllowed = true;
            }
            // connections whose type was not matched against the rule are allowed
            if (!isTypeChecked) {
                isAllowed = true;
            }
            // Event "15" is logged only for a network rejection and "14" only for a battery
            // rejection. One call can log both, for example on Wi-Fi with rule "4g" and a battery
            // below the threshold.
            if (!isAllowed) {
                CampaignUtils.logCampaignEvent(context, cmapaignId, "15", false);
            }

            if (!TextUtils.isEmpty(battery)) {
                // Integer.valueOf throws for text such as "20%". The outer catch then returns
                // true, even if event "15" was already logged.
                if (level < Integer.valueOf(battery)) {
                    isAllowed = false;
                    CampaignUtils.logCampaignEvent(context, cmapaignId, "14", false);
                }
            }
            return isAllowed;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Works depth-first, deleting children before their directory. It stops at the first child
     * that fails and returns false, which leaves the remaining entries in place. Null input gives
     * false. A null list() result makes the for-each throw; the catch then returns false.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        boolean flag=false;
        try {
            if (fileOrDirectory!=null&&fileOrDirectory.isDirectory()) {
                for (String children : fileOrDirectory.list()) {
                    boolean status=deleteRecursive(new File(fileOrDirectory, children));
                    if(!status){
                        return false;
                    }
                }
            }
            if(fileOrDirectory!=null&&fileOrDirectory.delete()){
                flag=true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Accepts text that parses as a JSON object or, failing that, as a JSON array. "[1,2]" fails
     * the object parser and passes the array parser. Text that fails both gives false.
     */
    public static boolean isJson(String paramString) {
        try {
            new JSONObject(paramString);
            return true;
        } catch (Exception e) {
            return isJsonArray(paramString);
        }

    }

    /**
     * Returns the default zone's ID, such as "Europe/Paris". The empty-string fallback applies
     * only if that lookup throws.
     */
    public static String getTimeZoneId() {
        try {
            return TimeZone.getDefault().getID();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Null or empty input is returned as given, without calling PathUtil. Any other value is
     * replaced by what PathUtil.getName returns for it.
     */
    public static String encodeValue(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        return PathUtil.getName(str);
    }

    /**
     * Sets the pending flag in preferences first, then marks the campaign's status as "1". A null
     * context or empty id changes nothing.
     */
    public static void setUploadFlag(Context context, String id) {
        try {
            if (context == null || TextUtils.isEmpty(id)) {
                return;
            }
            PrefStore pref = PrefStore.getInstance(context);
            pref.setPending(true);
            CampaignUtils.markCampaignStatus(context, id, "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes one level only. Delete results are ignored, so files that fail to delete and
     * non-empty subdirectories stay behind without any error being reported.
     */
    public static void deleteFilesInDir(File dir) {
        try {
            if (dir!=null&&dir.isDirectory()) {
                for (String children : dir.list()) {
                    new File(dir, children).delete();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns true only for SIM_STATE_READY. Every other listed state returns false. Unlisted
     * states leave the switch and reach the final false, as do a missing permission, a missing
     * service and any exception.
     */
    public static boolean hasSimCard(Context context) {
        try {
            if(!PermissionChecks.hasPhoneStatePermission(context)){
                return false;
            }
            TelephonyManager telMgr = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if(telMgr==null){
                return false;
            }

            switch (telMgr.getSimState()) {
                case TelephonyManager.SIM_STATE_ABSENT:
                    return false;
                case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                    return false;
                case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                    return false;
                case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                    return false;
                case TelephonyManager.SIM_STATE_READY:
                    return true;
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    return false;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * There is no exception handling here. A null context throws through getDensityBucket and
     * getDensityFolder to their callers; buildFilePath and buildDensityPath catch it and return an
     * empty string.
     */
    private static int getDensityDpi(Context context){

        int density = context.getResources().getDisplayMetrics().densityDpi;

        return density;
    }

    /**
     * Maps densityDpi to an ordinal from 0 for ldpi to 5 for xxxhdpi. For example, 320 gives 3 and
     * 480 gives 4. An unlisted value such as 180 falls to the default of 4, the same bucket as
     * xxhdpi.
     */
    public static int getDensityBucket(Context context){
        int density = getDensityDpi(context);
        switch (density){
            case DisplayMetrics.DENSITY_LOW:
                return 0;
            case DisplayMetrics.DENSITY_MEDIUM:
                return 1;
            case DisplayMetrics.DENSITY_HIGH:
                return 2;
            case DisplayMetrics.DENSITY_260:
            case DisplayMetrics.DENSITY_280:
            case DisplayMetrics.DENSITY_300:
            case DisplayMetrics.DENSITY_XHIGH:
                return 3;
            case DisplayMetrics.DENSITY_340:
            case DisplayMetrics.DENSITY_360:
            case DisplayMetrics.DENSITY_400:
            case DisplayMetrics.DENSITY_420:
            case DisplayMetrics.DENSITY_440:
            case DisplayMetrics.DENSITY_XXHIGH:
                return 4;
            case DisplayMetrics.DENSITY_XXXHIGH:
            case 213:
            case DisplayMetrics.DENSITY_560:
                return 5;
            default:return 4;
        }

    }

    /**
     * Maps densityDpi to the resource folder name that the URL builders insert into paths. For
     * example, 240 gives "hdpi" and 420 gives "xxhdpi". Unlisted values fall back to "xxhdpi", so
     * a URL is always produced even on unusual screens.
     */
    public static String getDensityFolder(Context context){

        int density = getDensityDpi(context);
        switch (density){
            case DisplayMetrics.DENSITY_LOW:
                return "ldpi";
            case DisplayMetrics.DENSITY_MEDIUM:
                return "mdpi";
            case DisplayMetrics.DENSITY_HIGH:
                return "hdpi";
            case DisplayMetrics.DENSITY_260:
            case DisplayMetrics.DENSITY_280:
            case DisplayMetrics.DENSITY_300:
            case DisplayMetrics.DENSITY_XHIGH:
                return "xhdpi";
            case DisplayMetrics.DENSITY_340:
            case DisplayMetrics.DENSITY_360:
            case 380:
            case DisplayMetrics.DENSITY_400:
            case DisplayMetrics.DENSITY_420:
            case DisplayMetrics.DENSITY_440:
            case DisplayMetrics.DENSITY_XXHIGH:
                return "xxhdpi";
            case DisplayMetrics.DENSITY_XXXHIGH:
            case 213:
            case 560:
                return "xxxhdpi";
            default:return "xxhdpi";
        }

    }



    /**
     * ContextCompat.getDrawable throws Resources.NotFoundException for an unknown id, and the
     * catch turns that into false. A null context also gives false without any lookup.
     */
    public static boolean hasDrawable(Context context, int resourceId) {
        try {

            if(context!=null){

                Drawable drawable =ContextCompat.getDrawable(context, resourceId);
                if(drawable!=null){
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * There is no try block, so a null context throws to the caller. A null setting value becomes
     * an empty string, so callers never receive null from this method.
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context){
        String androidId=android.provider.Settings.Secure.getString(
                context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        if(androidId!=null){
            return androidId;
        }else{
            return "";
        }
    }

    /**
     * Returns only the entry part of a resource name: R.drawable.ic_launcher gives "ic_launcher",
     * without the package or type. An unknown id throws inside the lookup and gives an empty
     * string.
     */
    public static String getResourceEntryName2(Context context,int resourceId){
        try {

            return context.getResources().getResourceEntryName(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }



    /**
     * dir is appended to the root path directly, so it must start with "/": "/app/cache" gives
     * "<root>/app/cache". The external storage root is used when StorageUtils reports an external
     * path; otherwise the data directory is used. If mkdirs fails, the path under
     * findExternalMountPath is returned, whether or not it was created. If no mount is found, the
     * original path is returned uncreated. Callers cannot assume the directory exists.
     */
    public static String createExternalDir(String dir){
        try {
            if (!TextUtils.isEmpty(com.path.StorageUtils.getExternalPath())) {
                File file = new File(Environment
                        .getExternalStorageDirectory()
                        +  dir);
                if (!file.exists()) {
                    if (!file.mkdirs()) {
                        System.out.println("Directory not created :" + file.getAbsolutePath());
                        String path = findExternalMountPath();
                        if (!TextUtils.isEmpty(path)) {
                            file = new File(
                                    path+  dir);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                        }
                    }
                }
                return file.getAbsolutePath();
            } else {
                File file = new File(Environment.getDataDirectory() + dir);
                if (!file.exists()) {
                    if (!file.mkdirs()) {
                        System.out.println("Directory not created :" + file.getAbsolutePath());
                        String path = findExternalMountPath();
                        if (!TextUtils.isEmpty(path)) {
                            file = new File(
                                    path + dir);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                        }
                    }
                }
                return file.getAbsolutePath();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Scans /proc/mounts for the first line containing "fat", skipping lines that contain "secure"
     * or "asec", whose mount point differs from the primary external storage path. For example,
     * "/dev/block/vold/179:1 /storage/sdcard1 vfat rw 0 0" gives "/storage/sdcard1". Returns an
     * empty string when no line matches or the read fails.
     */
    private static String findExternalMountPath() {
        String exStoreDir =  Environment.getExternalStorageDirectory().getPath();
        FileReader fr;
        String mountPath="";
        try{
            fr = new FileReader(new File("/proc/mounts"));

            BufferedReader buf = new BufferedReader(fr);
            String line = "";
            while((line = buf.readLine()) != null) {
                if( line.contains("secure") || line.contains("asec")) continue;
                if( line.contains("fat") )
                {
                    // Fields in /proc/mounts are separated by single spaces, so the second token
                    // is the mount point.
                    String[] tokens = line.split("\\s");
                    if( tokens.length >= 2 ){
                        if( !tokens[1].equals(exStoreDir) )
                        {
                            mountPath = tokens[1];
                            break;
                        }
                    }
                }
            }

            fr.close();
            buf.close();
        }catch(Exception e){
            e.printStackTrace();
            return "";
        }
        return mountPath;
    }




    /**
     * Returns true only below API 23 and only when the manufacturer string equals one of the five
     * listed names, ignoring case. On API 23 and above it always returns false.
     */
    public static boolean isAggressiveOem(){
        try{
            if(android.os.Build.VERSION.SDK_INT< 23) {
                String  aggressiverOem = android.os.Build.MANUFACTURER;
                if ("xiaomi".equalsIgnoreCase(aggressiverOem)) {
                    return true;
                } else if ("oppo".equalsIgnoreCase(aggressiverOem)) {
                    return true;
                } else if ("vivo".equalsIgnoreCase(aggressiverOem)) {
                    return true;
                } else if ("Letv".equalsIgnoreCase(aggressiverOem)) {
                    return true;
                } else if ("Honor".equalsIgnoreCase(aggressiverOem)) {
                    return true;
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
   }


    /**
     * Applies the same network rule as isUploadAllowed, without the battery check or event
     * logging. Keep the two in step when the rule changes. For example, on 3G with rule "wifi,3g"
     * it returns true, and on Wi-Fi with rule "3g" it returns false. A null rule while connected
     * throws, and the catch returns true.
     */
    public static boolean isNetworkAllowed(Context context,String networkType) {
        boolean isAllowed = false;
        try {



            boolean isTypeChecked = false;
            if (NetworkUtils.isWifiConnected(context)) {
                if (networkType.contains("wifi")) {
                    isAllowed = true;
                    isTypeChecked = true;
                }else{
                    isAllowed = false;
                    isTypeChecked = true;
                }
            } else if (NetworkUtils.isMobileConnected(context)) {

                if (NetworkUtils.is2GConnected(context)) {
                    if (networkType.contains("2g")) {
                        isAllowed = true;
                    }else{
                        isAllowed = false;
                    }
                    isTypeChecked = true;
                } else if (NetworkUtils.is3GConnected(context)) {
                    if (networkType.contains("3g")) {
                        isAllowed = true;
                    }else{
                        isAllowed = false;
                    }
                    isTypeChecked = true;
                } else if (NetworkUtils.is4GConnected(context)) {
                    if (networkType.contains("4g")) {
                        isAllowed = true;
                    }else{
                        isAllowed = false;
                    }
                    isTypeChecked = true;
                }
            }
            if (TextUtils.isEmpty(networkType)) {
                isAllowed = true;
            }
            // connections whose type was not matched against the rule are allowed
            if (!isTypeChecked) {
                isAllowed = true;
            }

            return isAllowed;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns null for a missing file. decodeFile itself returns null for data it cannot decode.
     * The image is decoded at full size with no sampling. An OutOfMemoryError is an Error, not an
     * Exception, so this catch would not stop it.
     */
    public static Bitmap loadBitmap(String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                return BitmapFactory.decodeFile(file.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getPackageFromUrl(String path) {
        String packageName="";
        String[] packages = path.split("id=");
        if(packages.length>1){
            if(packages[1].contains("&")){
                String[] packages2 = packages[1].split("&");
                packageName  = packages2[0];
            }else {
                packageName  = packages[1];
            }
        }
        Log.d("Ultron Lib","PACKAGE name :"+packageName);
        return packageName;
    }

    /**
     * readLine drops line terminators and lines are appended with nothing between them, so a file
     * with "{", "\"a\":1" and "}" on separate lines becomes {"a":1}. Words split across lines run
     * together. A read failure returns whatever was read so far, possibly an empty string.
     */
    public static String readAssetAsString(Context context, String file) {

        StringBuilder buf=new StringBuilder();
        InputStream json=null;
        InputStreamReader ip =null;
        BufferedReader in=null;
        try {
            json=context.getResources().getAssets().open(file, AssetManager.ACCESS_RANDOM);
            ip =new InputStreamReader(json);
            in=new BufferedReader(ip);

            String str;

            while ((str=in.readLine()) != null) {
                buf.append(str);
            }

        } catch (Exception e) {
            e.getMessage();
        }finally {
            try {
                if(ip!=null){
                    ip.close();
                }
                if(json!=null){
                    json.close();
                }
                if(in!=null){
                    in.close();
                }
            }catch (Exception e1){
                e1.getMessage();
            }
        }
        return buf.toString();

    }

    /**
     * Finds a running PushService that belongs to this app's package. Since API 26,
     * getRunningServices lists only the caller's own services, which is all this check needs. Any
     * failure counts as not running.
     */
    public static boolean isPushServiceRunning(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if(activityManager==null){
                return false;
            }
            List<ActivityManager.RunningServiceInfo> services = activityManager
                    .getRunningServices(Integer.MAX_VALUE);
            if(services==null){
                return false;
            }
            for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
                if (PushService.class.getName().equals(
                        runningServiceInfo.service.getClassName())) {
                    if (runningServiceInfo.service.getPackageName().equals(context.getPackageName())) {
                        String thisRunning = runningServiceInfo.service
                                .getPackageName() + "."
                                + runningServiceInfo.service.getClassName();
                        Log.v(thisRunning, "Already Running");
                        return true;
                    }

                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Looks the name up as a drawable first and then as a mipmap. getIdentifier returns 0 when
     * nothing matches, so the result is 0 when neither exists or the name is empty.
     */
    public static int getDrawableId(Context context, String name) {
        int id = 0;
        try {
            if(TextUtils.isEmpty(name)){
                return 0;
            }
            id = context.getResources().getIdentifier(name, "drawable",
                    context.getPackageName());
            if(id>0){
                return id;
            }else{
                return getMipmapId(context,name);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return getMipmapId(context,name);
        }
    }



    /**
     * Returns null when ThumbnailUtils cannot extract a frame or when the call throws. Callers
     * need to check for null before drawing the result.
     */
    public static Bitmap createVideoThumbnail(String sourceVideoPath) {
        try {
            Bitmap thumbImage = ThumbnailUtils.createVideoThumbnail(sourceVideoPath,
                    1);
            return thumbImage;
        }catch(Exception e){
            return null;
        }
    }

    /**
     * Same check as isPushServiceRunning, but for LocationTracker: the class name must match and
     * the package must be this app's own.
     */
    public static boolean isLocationServiceRunning(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if(activityManager==null){
                return false;
            }
            List<ActivityManager.RunningServiceInfo> services = activityManager
                    .getRunningServices(Integer.MAX_VALUE);
            if(services==null){
                return false;
            }
            for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
                if (LocationTracker.class.getName().equals(
                        runningServiceInfo.service.getClassName())) {
                    if (runningServiceInfo.service.getPackageName().equals(context.getPackageName())) {
                            String thisRunning = runningServiceInfo.service
                                    .getPackageName() + "."
                                    + runningServiceInfo.service.getClassName();
                            Log.v(thisRunning, "Already Running");
                        return true;
                    }

                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns a positive mipmap id or 0, and 0 also covers an empty name and any exception.
     * getDrawableId uses this as its fallback.
     */
    public static int getMipmapId(Context context, String name) {
        int id = 0;
        try {
            if(TextUtils.isEmpty(name)){
                return 0;
            }
            id = context.getResources().getIdentifier(name, "mipmap",
                    context.getPackageName());
            if(id>0){
                return id;
            }else{
                return 0;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Prefers the SIM operator and falls back to the registered network operator. The first three
     * digits are the country code and the rest the network code, so "310260" gives "310,260". When
     * both are empty the result is ",". A code shorter than three characters makes substring
     * throw, which gives an empty string.
     */
    public static String getMccMnc(Context context){
        try {
            if (!PermissionChecks.hasPhoneStatePermission(context)) {
                return "";
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if(telephonyManager==null){
                return "";
            }
            String networkOperator = telephonyManager.getSimOperator();

            if (TextUtils.isEmpty(networkOperator)) {
                networkOperator = telephonyManager.getNetworkOperator();
            }

            String mccStr = "";
            String mncStr = "";
            if (!TextUtils.isEmpty(networkOperator)) {
                mccStr = networkOperator.substring(0, 3);
                mncStr = networkOperator.substring(3);
            }


            return mccStr+","+mncStr;

        }catch(Exception e){
            return "";
        }

    }

    @SuppressLint("HardwareIds")
    public static String getMacAddress2(Context context) {
        try {
            WifiManager manager = (WifiManager) context
                    .getApplicationContext().getSystemService(
                            Context.WIFI_SERVICE);
            if(manager==null){
                return "";
            }
            WifiInfo info = manager.getConnectionInfo();
            String address = info.getMacAddress();

            if(address!=null&&address.length()>0){
                return address;
            }else{
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }



    /**
     * When CryptoUtils.decode throws, the input comes back unchanged, so callers cannot tell a
     * decoded value from a failed one.
     */
    public static String decodeValue(String str){
        try {
            return com.crypto.CryptoUtils.decode(str);
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    /**
     * Schemes are found by substring anywhere in the text, and "tel:"/"call:" is tested first.
     * Phone links need every phone permission, and the two SMS branches both need every SMS
     * permission. Empty input, any other scheme, and any exception all return true.
     */
    public static boolean isDialerUriAllowed(Context context,String callUri){
        boolean hasPermission = true;
        try{
            if(TextUtils.isEmpty(callUri)){
                return true;
            }
            if(callUri.indexOf("tel:")>-1||callUri.indexOf("call:")>-1) {
                hasPermission =  com.zenberix.PermissionChecks.hasAllPermissions(context,com.zenberix.PermissionChecks.getPhonePermissions());
            }else if(callUri.indexOf("smsto:")>-1||callUri.indexOf("sms:")>-1){
                hasPermission =  com.zenberix.PermissionChecks.hasAllPermissions(context,com.zenberix.PermissionChecks.getSmsPermissions());
            }
            else if(callUri.indexOf("smssto:")>-1||callUri.indexOf("smss:")>-1){
                hasPermission =  com.zenberix.PermissionChecks.hasAllPermissions(context,com.zenberix.PermissionChecks.getSmsPermissions());
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return hasPermission;
    }

    /**
     * Reads the address file for eth0, falling back to wlan0, but only when location permission is
     * held. Without that permission, or when neither file exists, it returns an empty string.
     * readFileAsString strips the trailing newline.
     */
    public static String getEthernetOrWifiMac(Context context){
        try {
            if (PermissionChecks.hasLocationPermission(context)) {
                String file = "/sys/class/net/eth0/address";
                File fl = new File(file);
                if(!fl.exists()){
                    file = "/sys/class/net/wlan0/address";
                    fl = new File(file);
                }
                if(!fl.exists()){
                    return "";
                }
                return readFileAsString(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same fallback as decodeValue: if CryptoUtils.decrypt throws, the original string is returned
     * unchanged.
     */
    public static String decryptValue(String str){
        try {
            return com.crypto.CryptoUtils.decrypt(str);
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    /**
     * Integer.valueOf accepts an optional sign, so "-12" and "+7" pass. " 7", "1.5", "3000000000"
     * (beyond the int range) and null all throw and return false.
     */
    public static boolean isInteger(String value) {
        try {
            Integer.valueOf(value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Second half of isJson: parses the input as a JSONArray and reports whether that succeeds.
     */
    private static boolean isJsonArray(String paramString)
    {
        try
        {
            new JSONArray(paramString);
            return true;
        }
        catch (Exception localException)
        {
        }
        return false;
    }



    /**
     * Reads in chunks of 1024 characters and then removes every "\n". A "\r" stays in the result.
     * Any read failure returns an empty string.
     */
    private static String readFileAsString(String filePath) {
        StringBuilder fileData = new StringBuilder(1000);
        try{
            BufferedReader reader = new BufferedReader(new FileReader(filePath));
            char[] buf = new char[1024];
            int numRead=0;
            while((numRead=reader.read(buf)) != -1){
                String readData = String.valueOf(buf, 0, numRead);
                fileData.append(readData);
            }
            reader.close();
            return fileData.toString().replace("\n","");
        }catch(Exception e){
            e.printStackTrace();
            return "";
        }

    }

    /**
     * A missing PowerManager counts as screen on, but an exception counts as off. API 20 and later
     * use isInteractive; older releases use isScreenOn.
     */
    public static boolean isScreenOn(Context context) {
        boolean isscreen=false;
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if(powerManager==null){
                return true;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
                isscreen = powerManager.isInteractive();
            else
                isscreen = powerManager.isScreenOn();


        }catch(Exception e){
            e.printStackTrace();
        }
        return isscreen;
    }

    /**
     * If the manifest has no versionName, the field is null and String.valueOf returns the text
     * "null" instead of an empty string. Only NameNotFoundException is caught; other exceptions
     * reach the caller.
     */
    public static String getAppVersionName(Context context){
        try {


            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            return String.valueOf(info.versionName);
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the raw EXTRA_LEVEL value, not scaled by EXTRA_SCALE, or -1 when the sticky
     * broadcast or the extra is missing, or when the call throws.
     */
    public static int getBatteryLevel(Context context) {

        int percentage = -1;
        try {


            IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Intent batteryStatus = context.registerReceiver(null, iFilter);

            percentage = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return percentage;
    }

    /**
     * Reports Doze idle mode, which exists only on API 23 and later. Older releases, a missing
     * PowerManager and any exception all return false.
     */
    public static boolean isDeviceIdle(Context context){
        try{
            if(Build.VERSION.SDK_INT>=23){
                PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if(manager!=null){
                    boolean isDeviceIdle = manager.isDeviceIdleMode();
                    if(isDeviceIdle){
                        return true;
                    }else {
                        return false;
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * There is no try block. Exceptions from startService reach the caller, such as the
     * IllegalStateException that Android 8 and later raises for starts from the background.
     */
    public static void startToneService(Context context){
        Intent intent = new Intent(context,PlayTone.class);
        context.startService(intent);
    }


    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static JSONArray getDeviceIds(Context context) {
        JSONArray deviceIds = new JSONArray();
        if(PermissionChecks.hasPhonePermission(context)){
            TelephonyManager telephonyManager = null;
            try {
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if(telephonyManager==null){
                    return deviceIds;
                }
                if (android.os.Build.VERSION.SDK_INT > 22) {
                    for (int i = 0; i < telephonyManager.getPhoneCount(); i++) {
                        deviceIds.put(telephonyManager.getDeviceId(i));
                    }
                }else {
                    // per-slot getter is hidden on older releases; fall back to the dual-SIM variant
                    Class<?> clazz = Class.forName(telephonyManager.getClass().getName());
                    Class<?>[] paramTypes= {int.class};
                    Method method;
                    try{

                        // getMethod finds only public methods and throws instead of returning
                        // null. If neither name exists, the second call's exception goes to the
                        // outer catch, which falls back to the no-argument getDeviceId.
                        method= clazz.getMethod("getDeviceId", paramTypes);
                    }catch (NoSuchMethodException e){

                        method= clazz.getMethod("getDeviceIdGemini", paramTypes);

                    }

                    if (method != null) {
                        Object[] params = new Object[1];
                        params[0] = 0;


                        String imeiSIM1 = (String) method.invoke(telephonyManager, params);
                        if (imeiSIM1 != null) {
                            deviceIds.put(imeiSIM1);
                        }

                        params[0] = 1;


                        String imeiSIM2 = (String) method.invoke(telephonyManager, params);
                        if (imeiSIM2 != null) {
                            deviceIds.put(imeiSIM2);
                        }
                    }
                }

                // Devices that report zero slots, or whose reflective calls returned null for both
                // slots, still get one entry from the no-argument getter.
                if(deviceIds.length()==0){
                    deviceIds.put(telephonyManager.getDeviceId());
                }


            } catch (Exception e) {
                e.printStackTrace();
                if (telephonyManager != null) {
                    try {
                        if (deviceIds.length() == 0) {
                            deviceIds.put(telephonyManager.getDeviceId());
                        }
                    }catch(Exception e1){
                        e1.printStackTrace();
                    }
                }
            }
        }
        return deviceIds;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceIdString(Context context) {
        ArrayList<String> deviceIds = new ArrayList<>();
        StringBuilder deviceString  = new StringBuilder();
        if(PermissionChecks.hasPhonePermission(context)){
            TelephonyManager telephonyManager = null;
            try {
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if(telephonyManager==null){
                    return "";
                }
                if (android.os.Build.VERSION.SDK_INT > 22) {
                    for (int i = 0; i < telephonyManager.getPhoneCount(); i++) {
                        deviceIds.add(telephonyManager.getDeviceId(i));
                    }
                }else {
                    // per-slot getter is hidden on older releases; fall back to the dual-SIM variant
                    Class<?> clazz = Class.forName(telephonyManager.getClass().getName());
                    Class<?>[] paramTypes= {int.class};
                    Method method;
                    try{

                        method= clazz.getMethod("getDeviceId", paramTypes);
                    }catch (NoSuchMethodException e){

                        method= clazz.getMethod("getDeviceIdGemini", paramTypes);

                    }

                    if (method != null) {
                        Object[] params = new Object[1];
                        params[0] = 0;


                        String imeiSIM1 = (String) method.invoke(telephonyManager, params);
                        if (imeiSIM1 != null) {
                            deviceIds.add(imeiSIM1);
                        }

                        params[0] = 1;


                        String imeiSIM2 = (String) method.invoke(telephonyManager, params);
                        if (imeiSIM2 != null) {
                            deviceIds.add(imeiSIM2);
                        }
                    }
                }

                if(deviceIds.size()==0){
                    deviceIds.add(telephonyManager.getDeviceId());
                }


            } catch (Exception e) {
                e.printStackTrace();
                if (telephonyManager != null) {
                    try {
                        if (deviceIds.size() == 0) {
                            deviceIds.add(telephonyManager.getDeviceId());
                        }
                    }catch(Exception e1){
                        e1.printStackTrace();
                    }
                }
            }
        }

        try {

            if(!deviceIds.isEmpty()){
                Collections.sort(deviceIds);

                for(int i=0;i<deviceIds.size();i++){
                    if(deviceString.length()>0){
                        deviceString.append("_");
                        deviceString.append(deviceIds.get(i));
                    }else{
                        deviceString.append(deviceIds.get(i));
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return deviceString.toString();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        if(!PermissionChecks.hasPhoneStatePermission(context)){
            return "";
        }
        TelephonyManager telemamanger = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if(telemamanger==null){
            return "";
        }
        String deviceId= telemamanger.getDeviceId();
        if(TextUtils.isEmpty(deviceId)||deviceId.length()<=0){
            return "";
        }else{
            return deviceId;
        }
    }

    /**
     * True only when the audio mode is MODE_IN_CALL. Calls that put audio in
     * MODE_IN_COMMUNICATION, as VoIP calls usually do, return false. A missing AudioManager throws
     * and is caught, which also gives false.
     */
    public static boolean isInCall(Context context) {
        boolean phoneInCall = false;
        try {
            AudioManager manager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);

            int mode = manager.getMode();
            if (mode == AudioManager.MODE_IN_CALL) {
                phoneInCall = true;
            }
            return phoneInCall;
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
