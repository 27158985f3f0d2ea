package com.ralravel.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push module's settings, one SharedPreferences value each. Where the code writes and reads a
 * setting under two names, both names reach the same value.
 */
public class PrefStore {
    private static final String PREF_NAME = "ultron_pref";
    private static final String SDK_VERSION = "1";

    private static PrefStore instance;
    private final Context context;
    private final SharedPreferences preferences;

    private PrefStore(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.preferences = this.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PrefStore getInstance(Context context) {
        if (instance == null)
            instance = new PrefStore(context);
        return instance;
    }

    public String getRegisterUrl() {
        return preferences.getString("register_url", "");
    }

    public String getHttpUrl() {
        return preferences.getString("register_url", "");
    }

    public void setHttpUrl(String value) {
        preferences.edit().putString("register_url", value).apply();
    }

    public String getEid() {
        return preferences.getString("eid", "");
    }

    public void setEnterpriseId(String value) {
        preferences.edit().putString("eid", value).apply();
    }

    public void setAppId(String value) {
        preferences.edit().putString("app_id", value).apply();
    }

    public String getZid() {
        return preferences.getString("zid", "");
    }

    public void setZid(String value) {
        preferences.edit().putString("zid", value).apply();
    }

    public String getDeviceUniqueId() {
        return preferences.getString("uid", "");
    }

    public void setDeviceUid(String value) {
        preferences.edit().putString("uid", value).apply();
    }

    public String getSyncUrl() {
        return preferences.getString("offline_url", "");
    }

    public void setPushSync(String value) {
        preferences.edit().putString("offline_url", value).apply();
    }

    public String getConfigUrl() {
        return preferences.getString("config_url", "");
    }

    public void setConfigFetch(String value) {
        preferences.edit().putString("config_url", value).apply();
    }

    public String getGcmFetchUrl() {
        return preferences.getString("gcm_url", "");
    }

    public void setGcmUrl(String value) {
        preferences.edit().putString("gcm_url", value).apply();
    }

    public String getPullUrl() {
        return preferences.getString("pull_url", "");
    }

    public void setPullCampaignUrl(String value) {
        preferences.edit().putString("pull_url", value).apply();
    }

    public String getCampaignByIdUrl() {
        return preferences.getString("getcamp", "");
    }

    public void setGetCampaignByIdUrl(String value) {
        preferences.edit().putString("getcamp", value).apply();
    }

    public String getCampaignListUrl() {
        return preferences.getString("pcmp_url", "");
    }

    public void setPcmpUrl(String value) {
        preferences.edit().putString("pcmp_url", value).apply();
    }

    public String getAppDurationUrl() {
        return preferences.getString("adu_url", "");
    }

    public void setAppDuUrl(String value) {
        preferences.edit().putString("adu_url", value).apply();
    }

    public String getCheckDisplayUrl() {
        return preferences.getString("dc_url", "");
    }

    public void setCheckToDisplayUrl(String value) {
        preferences.edit().putString("dc_url", value).apply();
    }

    public String getPingActiveUrl() {
        return preferences.getString("ping_url", "");
    }

    public String getPingUrl() {
        return preferences.getString("ping_url", "");
    }

    public void setPingActiveUrl(String value) {
        preferences.edit().putString("ping_url", value).apply();
    }

    public String getReportPermissionUrl() {
        return preferences.getString("perm_url", "");
    }

    public String getPermissionReportUrl() {
        return preferences.getString("perm_url", "");
    }

    public void setReportPermissionUrl(String value) {
        preferences.edit().putString("perm_url", value).apply();
    }

    public String getZmqLogUrl() {
        return preferences.getString("zmq_rep_url", "");
    }

    public void setZmqReportUrl(String value) {
        preferences.edit().putString("zmq_rep_url", value).apply();
    }

    public String getImmediateUrl() {
        return preferences.getString("i_rep_url", "");
    }

    public String getImmediateReportUrl() {
        return preferences.getString("i_rep_url", "");
    }

    public void setImmediateUrl(String value) {
        preferences.edit().putString("i_rep_url", value).apply();
    }

    public String getFetchKeyUrl() {
        return preferences.getString("k_url", "");
    }

    public void setFetchKeyUrl(String value) {
        preferences.edit().putString("k_url", value).apply();
    }

    public String getConfigVersion() {
        return preferences.getString("config_v", "");
    }

    public String getConfig() {
        return preferences.getString("config_v", "");
    }

    public void setConfigVersion(String value) {
        preferences.edit().putString("config_v", value).apply();
    }

    public String getCampaignLogUrl() {
        return preferences.getString("rep_url", "");
    }

    public void setReportUrl(String value) {
        preferences.edit().putString("rep_url", value).apply();
    }

    public String getAllDayLogUrl() {
        return preferences.getString("sys_rep_url", "");
    }

    public void setSysReportUrl(String value) {
        preferences.edit().putString("sys_rep_url", value).apply();
    }

    public String getEventUrl() {
        return preferences.getString("ad_url", "");
    }

    public void setAdServerUrl(String value) {
        preferences.edit().putString("ad_url", value).apply();
    }

    public String getOptUrl() {
        return preferences.getString("opt_url", "");
    }

    public String getStatusUrl() {
        return preferences.getString("opt_url", "");
    }

    public void setOptUrl(String value) {
        preferences.edit().putString("opt_url", value).apply();
    }

    public String getZmqFallback() {
        return preferences.getString("zmq_fb_url", "");
    }

    public void setZmqFallback(String value) {
        preferences.edit().putString("zmq_fb_url", value).apply();
    }

    public String getWallpaperUrl() {
        return preferences.getString("cont_mgr", "");
    }

    public void setWallpaperUrl(String value) {
        preferences.edit().putString("cont_mgr", value).apply();
    }

    public String getConnectionCheckUrl() {
        return preferences.getString("chk_url", "");
    }

    public void setConnectionCheckUrl(String value) {
        preferences.edit().putString("chk_url", value).apply();
    }

    public void setInfoPageUrl(String value) {
        preferences.edit().putString("info_url", value).apply();
    }

    public String getSubPageUrl() {
        return preferences.getString("sub_page_url", "");
    }

    public void setSubPageUrl(String value) {
        preferences.edit().putString("sub_page_url", value).apply();
    }

    public long getSubPageImageSize() {
        return preferences.getLong("sub_page_size", 0);
    }

    public void setSubPageImageSize(long value) {
        preferences.edit().putLong("sub_page_size", value).apply();
    }

    public String getDownloadDir() {
        return preferences.getString("download_dir", "/.ultron");
    }

    public void setDownloadDir(String value) {
        preferences.edit().putString("download_dir", value).apply();
    }

    public String getDefIconName() {
        return preferences.getString("def_icon", "");
    }

    public void setDefIconName(String value) {
        preferences.edit().putString("def_icon", value).apply();
    }

    public String getDefNoFiIconName() {
        return preferences.getString("def_nofi_icon", "");
    }

    public void setDefNoFiIconName(String value) {
        preferences.edit().putString("def_nofi_icon", value).apply();
    }

    public String getNotificationTitle() {
        return preferences.getString("notif_title", "");
    }

    public String getNotificationContent() {
        return preferences.getString("notif_content", "");
    }

    public String getGiveFont() {
        return preferences.getString("font", "");
    }

    public void setGiveFont(String value) {
        preferences.edit().putString("font", value).apply();
    }

    public boolean isNotifEnabled() {
        return preferences.getBoolean("notif", true);
    }

    public boolean isServiceEnabled() {
        return preferences.getBoolean("notif", true);
    }

    public void setNotifEnabled(boolean value) {
        preferences.edit().putBoolean("notif", value).apply();
    }

    public boolean isTesting() {
        return preferences.getBoolean("testing", false);
    }

    public void setTesting(boolean value) {
        preferences.edit().putBoolean("testing", value).apply();
    }

    public String getAdId() {
        return preferences.getString("ad_id", "");
    }

    public void setAdId(String value) {
        preferences.edit().putString("ad_id", value).apply();
    }

    public String getAppGcmId() {
        return preferences.getString("gcm_id", "");
    }

    public void setAppGcmId(String value) {
        preferences.edit().putString("gcm_id", value).apply();
    }

    public boolean isGcmUpdate() {
        return preferences.getBoolean("gcm_update", false);
    }

    public void setGcmUpdate(boolean value) {
        preferences.edit().putBoolean("gcm_update", value).apply();
    }

    public void setGcmPush(boolean value) {
        preferences.edit().putBoolean("gcm_push", value).apply();
    }

    public void setLastGcmPing(long value) {
        preferences.edit().putLong("last_gcm_ping", value).apply();
    }

    public boolean isAppOpened() {
        return preferences.getBoolean("app_opened", false);
    }

    public void setAppOpened(boolean value) {
        preferences.edit().putBoolean("app_opened", value).apply();
    }

    public boolean isActivityDestroyed() {
        return preferences.getBoolean("activity_destroyed", false);
    }

    public void setActivityDestroyed(boolean value) {
        preferences.edit().putBoolean("activity_destroyed", value).apply();
    }

    public long getRunningTime() {
        return preferences.getLong("running_time", 0);
    }

    public void setRunningTime(long value) {
        preferences.edit().putLong("running_time", value).apply();
    }

    public void setServiceState(boolean value) {
        preferences.edit().putBoolean("service_state", value).apply();
    }

    public boolean isNewCampaign() {
        return preferences.getBoolean("new_campaign", false);
    }

    public void setNewCampaign(boolean value) {
        preferences.edit().putBoolean("new_campaign", value).apply();
    }

    public long getZmqServerCheckTime() {
        return preferences.getLong("hb_time", 10000);
    }

    public void setZmqServerCheckTime(long value) {
        preferences.edit().putLong("hb_time", value).apply();
    }

    public long getZmqServerBlockTime() {
        return preferences.getLong("block_time", 86400000);
    }

    public void setZmqServerBlockTime(long value) {
        preferences.edit().putLong("block_time", value).apply();
    }

    public long getZmqReconnectTime() {
        return preferences.getLong("zmq_reconnect_time", 0);
    }

    public void setZmqReconnectTime(long value) {
        preferences.edit().putLong("zmq_reconnect_time", value).apply();
    }

    public void setLastZmqRespTime(long value) {
        preferences.edit().putLong("last_zmq_resp_time", value).apply();
    }

    public int getMaxCampaign() {
        return preferences.getInt("max_c", 10);
    }

    public void setMaxCampaign(int value) {
        preferences.edit().putInt("max_c", value).apply();
    }

    public void setMaxCampaignSyncInapp(int value) {
        preferences.edit().putInt("max_sync", value).apply();
    }

    public void setPending(boolean value) {
        preferences.edit().putBoolean("pending", value).apply();
    }

    public boolean isPending() {
        return preferences.getBoolean("pending", false);
    }

    public void setLastPending(long value) {
        preferences.edit().putLong("last_pending", value).apply();
    }

    public boolean isPhoneOnCall() {
        return preferences.getBoolean("on_call", false);
    }

    public void setPhoneOnCall(boolean value) {
        preferences.edit().putBoolean("on_call", value).apply();
    }

    public boolean isPhoneStatus() {
        return preferences.getBoolean("phone_status", true);
    }

    public void setPhoneStatus(boolean value) {
        preferences.edit().putBoolean("phone_status", value).apply();
    }

    public String getImsi() {
        return preferences.getString("imsi", "");
    }

    public void setImsi(String value) {
        preferences.edit().putString("imsi", value).apply();
    }

    public void setAppVersion(String value) {
        preferences.edit().putString("app_version", value).apply();
    }

    public boolean isMidNight() {
        return preferences.getBoolean("mid_night", false);
    }

    public void setMidNight(boolean value) {
        preferences.edit().putBoolean("mid_night", value).apply();
    }

    public boolean canClearDir() {
        return preferences.getBoolean("clear_dir", false);
    }

    public void setCanClearDir(boolean value) {
        preferences.edit().putBoolean("clear_dir", value).apply();
    }

    public int getForceStartTime() {
        return preferences.getInt("f_start", 0);
    }

    public void setForceStartTime(int value) {
        preferences.edit().putInt("f_start", value).apply();
    }

    public int getForceSleepTime() {
        return preferences.getInt("f_sleep", 24);
    }

    public void setForceSleepTime(int value) {
        preferences.edit().putInt("f_sleep", value).apply();
    }

    public boolean isImmediateOn() {
        return preferences.getBoolean("RT", false);
    }

    public void setImmediateOn(boolean value) {
        preferences.edit().putBoolean("RT", value).apply();
    }

    public long getTodayCampaignEnds() {
        return preferences.getLong("today_ends", 0);
    }

    public void setTodayCampaignEnds(long value) {
        preferences.edit().putLong("today_ends", value).apply();
    }

    public boolean isBatteryCheck() {
        return preferences.getBoolean("battery_check", false);
    }

    public boolean isSaveIsThere() {
        return preferences.getBoolean("save", true);
    }

    public boolean isAutoPlay() {
        return preferences.getBoolean("auto_play", true);
    }

    public void setConsent(boolean value) {
        preferences.edit().putBoolean("consent", value).apply();
    }

    public void setCanceled(boolean value) {
        preferences.edit().putBoolean("canceled", value).apply();
    }

    public void setLastCanceled(long value) {
        preferences.edit().putLong("last_canceled", value).apply();
    }

    public void setAlertClosed(boolean value) {
        preferences.edit().putBoolean("alert_closed", value).apply();
    }

    public void setAlertClosedTime(long value) {
        preferences.edit().putLong("alert_closed_time", value).apply();
    }

    public void setBtnTxt(String value) {
        preferences.edit().putString("close_btn", value).apply();
    }

    public void setInfoTxt(String value) {
        preferences.edit().putString("info_txt", value).apply();
    }

    public void setLaunchers(String value) {
        preferences.edit().putString("launcher", value).apply();
    }

    public void setFileSizeApi(String value) {
        preferences.edit().putString("fsize", value).apply();
    }

    public void setSyncTime(int value) {
        preferences.edit().putInt("sync_time", value).apply();
    }

    public void setMinGapPTime(long value) {
        preferences.edit().putLong("min_gap", value).apply();
    }

    public void setMinWaitForDisplayTime(long value) {
        preferences.edit().putLong("dis_gap", value).apply();
    }

    public void setMinIdleTime(long value) {
        preferences.edit().putLong("min_idle", value).apply();
    }

    public void setHbCount(int value) {
        preferences.edit().putInt("hb_count", value).apply();
    }

    public void setNextZmqCount(int value) {
        preferences.edit().putInt("zmq_interval", value).apply();
    }

    public void setPushDelay(long value) {
        preferences.edit().putLong("p_delay", value).apply();
    }

    public void setSecretKey(String value) {
        preferences.edit().putString("s_key", value).apply();
    }

    public void setSyncOn(boolean value) {
        preferences.edit().putBoolean("sync_on", value).apply();
    }

    public void setLogOn(boolean value) {
        preferences.edit().putBoolean("logs_on", value).apply();
    }

    public void setJsonVersion(String value) {
        preferences.edit().putString("json_ver", value).apply();
    }

    public String getAppVersion(Context context) {
        return preferences.getString("app_version", "");
    }

    public void clearZid() {
        preferences.edit().remove("zid").apply();
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public String getCurrentLang() {
        return java.util.Locale.getDefault().getLanguage();
    }

    public String getCurrentAppLang() {
        return getCurrentLang();
    }

    public int getNetworkTypeWifi() {
        return NetworkUtils.isWifiConnected(context) ? 1 : 0;
    }
}
