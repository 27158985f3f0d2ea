/*
 * Keeps the local SQLite store for push delivery: cached pushes, a timed campaign queue, campaign
 * and notification records, shortcuts, app listeners, one language row, downloaded file records
 * and server addresses. Callers get the one shared instance from getInstance and must wrap their
 * work in openDatabase and closeDatabase. Those two share a static reference count, so the
 * connection stays open while any caller still holds it. Incoming push ids, JSON, titles, package
 * names and server addresses pass through codec.decrypt before they are written or used as lookup
 * keys, and those columns pass through codec.transform when read back; times, types, statuses and
 * paths are stored as given. Time-based queries compare stored text times with the current time in
 * whole seconds, and nearly every method catches its own exceptions and falls back to an empty
 * string, null, zero, -1 or no change.
 */
package com.ralravel.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.garvira.SecureStorage;
import com.garvira.SecureStorageFactory;
import com.ralravel.model.AppInfo;
import com.ralravel.model.Campaign2;
import com.ralravel.model.CampaignItem;
import com.ralravel.model.CampaignItem2;
import com.ralravel.util.CampaignLog;
import com.ralravel.util.DeveloperLogger;

import java.util.ArrayList;

import org.json.JSONArray;

public class PushDatabase {
    /**
     * Held for the life of the singleton; used to build the helper and codec and to write
     * DeveloperLogger entries.
     */
    private Context context;
    /**
     * Created lazily by getInstance and never replaced, so every caller shares one helper, codec
     * and connection.
     */
    private static PushDatabase instance;
    /**
     * Creates or upgrades the schema the first time openDatabase asks it for a writable database.
     */
    private CacheOpenHelper helper;
    /**
     * Null until openDatabase succeeds. Query methods use it directly, so calling one before
     * openDatabase throws inside that method's try and returns its default. After closeDatabase
     * closes it, the field still points at the closed object until the next openDatabase replaces
     * it.
     */
    private SQLiteDatabase database;
    /**
     * decrypt is applied to values before they are written or used in WHERE clauses, and transform
     * to the same columns when read. A lookup therefore matches only when the caller passes the
     * same form of the value that was handed to the insert method.
     */
    private SecureStorage codec;
    /**
     * Static, and changed only inside the lock; it counts openDatabase calls not yet matched by
     * closeDatabase.
     */
    private static int openCount;  // open counter
    private static final Object lock = new Object();  // lock guarding the SQLite open/close operations

    /**
     * Private, so only getInstance builds it; it prepares the helper and codec but opens nothing.
     */
    private PushDatabase(Context context) {
        this.context = context;
        helper = new CacheOpenHelper(this.context);
        codec = SecureStorageFactory.getStorage(this.context);
    }

    /**
     * Called by cleanDatabase. It deletes queue rows whose end_time is strictly before the current
     * second: with now = 1000, a row with end_time '999' goes and one with '1000' stays. Both
     * sides are quoted text, so the comparison follows numeric order only when they have the same
     * number of digits.
     */
    private void clearExpiredCampaignQueue() { // remove expired entries from the campaign queue
        try {
            // Seconds, not milliseconds; end_time values must use the same unit for the comparison
            // to mean anything.
            long time = System.currentTimeMillis() / 1000L;
            String currentTime = String.valueOf(time);
            database.execSQL("delete from " + "CAMPAIGN_QUEUE" + " where " + "end_time" + " <" + "'" + currentTime + "'");
            CampaignLog.log("CAMPAIGN QUEUE cleaned");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same strict less-than rule as the queue cleanup, applied to CAMPAIGN; a row whose end_time
     * equals the current second survives until the next call.
     */
    private void clearExpiredCampaigns() { // remove expired entries from the campaign table
        try {
            long time = System.currentTimeMillis() / 1000L;
            String currentTime = String.valueOf(time);
            database.execSQL("delete from " + "CAMPAIGN" + " where " + "end_time" + " <" + "'" + currentTime + "'");
            CampaignLog.log("CAMPAIGN cleaned");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized, so two threads racing on the first call still get one instance. The Context
     * from that first call is kept, and ctx on later calls is ignored.
     */
    public static synchronized PushDatabase getInstance(Context ctx) {// single ton instance of database
        if (instance == null) {
            instance = new PushDatabase(ctx);
        }
        return instance;
    }

    /**
     * Matches the decrypted push id against the form insertCampaignQueue stored. Returns "" when
     * no row matches, the cursor is null or anything throws; Push_Id is UNIQUE, so at most one row
     * can match. removeCampaignQueue relies on the "" result to skip its delete.
     */
    public String getCampaignQueueId(String pushId) { // returns the _id of the campaign queue row for a push id
        String exists = "";
        Cursor cursor = null;
        try {
            String[] projection = {"_id"};
            cursor = database.rawQuery("SELECT " + "_id" + " FROM " + "CAMPAIGN_QUEUE" + " where " + "Push_Id" + "=?", new String[]{codec.decrypt(pushId)});
            if (cursor == null) {
                return exists;
            }
            int i = 0;
            if (cursor.moveToFirst()) {
                int columnIndex1 = cursor.getColumnIndex(projection[i]);
                String facebookId = cursor.getString(columnIndex1);
                exists = facebookId;
            }
            cursor.close();
            return exists;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exists;
    }

    /**
     * The argument is compared with package_name after decrypt, matching how insertAppListener
     * stores it. Returns "" when absent, which makes removeAppListener do nothing.
     */
    private String getAppListenerId(String pushId) { // returns the _id of the app listener row for a package name
        String exists = "";
        Cursor cursor = null;
        try {
            String[] projection = {"_id"};
            cursor = database.rawQuery("SELECT " + "_id" + " FROM " + "AppListener" + " where " + "package_name" + "=?", new String[]{codec.decrypt(pushId)});
            if (cursor == null) {
                return exists;
            }
            int i = 0;
            if (cursor.moveToFirst()) {
                int columnIndex1 = cursor.getColumnIndex(projection[i]);
                String facebookId = cursor.getString(columnIndex1);
                exists = facebookId;
            }
            cursor.close();
            return exists;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exists;
    }

    /**
     * Looks up the Notification row written by insertNotification; "" when absent, which makes
     * removeNotification a no-op.
     */
    private String getNotificationId(String userId) { // returns the _id of the notification row for a push id
        String exists = "";
        Cursor cursor = null;
        try {
            String[] projection = {"_id"};
            cursor = database.rawQuery("SELECT " + "_id" + " FROM " + "Notification" + " where " + "Push_Id" + "=?", new String[]{codec.decrypt(userId)});
            if (cursor == null) {
                return exists;
            }
            int i = 0;
            if (cursor.moveToFirst()) {
                int columnIndex1 = cursor.getColumnIndex(projection[i]);
                String facebookId = cursor.getString(columnIndex1);
                exists = facebookId;
            }
            cursor.close();
            return exists;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exists;
    }

    /**
     * Deletes Notification rows whose end_time is before the current second. cleanDatabase does
     * not call it, so notifications expire only when this is called directly.
     */
    public void clearExpiredNotifications() { // remove already expired entry from notification
        try {
            long time = System.currentTimeMillis() / 1000L;
            String currentTime = String.valueOf(time);
            database.execSQL("delete from " + "Notification" + " where " + "end_time" + " <" + "'" + currentTime + "'");
            CampaignLog.log("Notification Database cleaned");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same filter as clearExpiredNotifications, so calling it first yields the
     * transformed Push_Ids that the delete would remove. Returns null, not an empty list, when no
     * row matches or an error occurs.
     */
    public ArrayList<String> getExpiredNotifications() {
        Cursor cursor = null;
        ArrayList<String> res = null;
        try {
            long time = System.currentTimeMillis() / 1000L;
            String currentTime = String.valueOf(time);
            cursor = database.rawQuery("SELECT * FROM " + "Notification" + " where " + "end_time" + " <" + "'" + currentTime + "'", null);
            if (cursor == null) {
                return res;
            }
            if (cursor.moveToFirst()) {
                // getCount sizes the list once; rows are then read in cursor order.
                res = new ArrayList<>(cursor.getCount());
                do {
                    String jsonValue = cursor.getString(cursor.getColumnIndex("Push_Id"));
                    res.add(codec.transform(jsonValue));
                } while (cursor.moveToNext());
            }
            cursor.close();
            return res;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * replace on a table with a UNIQUE Push_Id: an existing row with the same decrypted id is
     * deleted and inserted again under a new _id. isdone is set to 1 and Status to "1" on every
     * insert, whatever the row held before. The _status argument lands in the time column, which
     * cleanDatabase compares with the current second to expire the row. Returns the new row id, or
     * -1 if the replace fails or anything throws.
     */
    public long insertPushCache(String _pid, String _json, String _type, String _status, int isDobule, boolean idle) { //insert the new push into table
        long rowID = -1;
        try {
            ContentValues args1 = new ContentValues();
            String storedPid = codec.decrypt(_pid);
            args1.put("Push_Id", storedPid);
            String storedJson = codec.decrypt(_json);
            args1.put("Json", storedJson);
            args1.put("isdouble", Integer.valueOf(isDobule));
            args1.put("isdone", Integer.valueOf(1));
            // Stored as 1 or 0 for the idle filter in getPushCacheList.
            args1.put("idle", Integer.valueOf(idle ? 1 : 0));
            args1.put("TYPE", _type);
            args1.put("Status", "1");
            args1.put("time", _status);
            rowID = database.replace("PushCache", null, args1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowID;
    }

    /**
     * Reference-counted open. Two callers opening give count 2; the first close drops it to 1 and
     * keeps the connection; the second close reaches 0 and closes it. The next open brings the
     * count back to 1 and calls getWritableDatabase again. If that call throws, the error is
     * logged, the count still goes up, and the method returns whatever database already held (null
     * on a first failure).
     */
    public SQLiteDatabase openDatabase() { // open the database
        try {
            synchronized (lock) {
                // closeDatabase can push the count below zero when it is called more often than
                // openDatabase; resetting to 0 makes this open count as the first and reopen the
                // connection.
                if (openCount < 0) openCount = 0;
                openCount++;
                // The null check also retries after an earlier failed open, even when other
                // callers still hold a count.
                if (openCount == 1 || database == null) {
                    // Opening new database
                    try {
                        database = helper.getWritableDatabase();
                    } catch (Exception err) {
                        Log.e("UltronDatabase", err.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return database;
    }

    /**
     * Matches the decrypted id against CAMPAIGN.Push_Id; returns "" when there is no campaign for
     * it or an error occurs.
     */
    public String getCampaignId(String userId) { // returns the _id of the campaign row for a push id
        String exists = "";
        Cursor cursor = null;
        try {
            String[] projection = {"_id"};
            cursor = database.rawQuery("SELECT " + "_id" + " FROM " + "CAMPAIGN" + " where " + "Push_Id" + "=?", new String[]{codec.decrypt(userId)});
            if (cursor == null) {
                return exists;
            }
            int i = 0;
            if (cursor.moveToFirst()) {
                int columnIndex1 = cursor.getColumnIndex(projection[i]);
                String facebookId = cursor.getString(columnIndex1);
                exists = facebookId;
            }
            cursor.close();
            return exists;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exists;
    }

    /**
     * Returns cached pushes with Status "1" or "2". With idle = true the filter becomes (idle == 1
     * OR idle == 0), so both kinds come back; with idle = false it becomes (idle == 0 OR idle ==
     * 0), so only non-idle rows do. Returns null when nothing matches.
     */
    public ArrayList<Campaign2> getPushCacheList(boolean idle) {
        ArrayList<Campaign2> pushList = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM PushCache where (Status=" + "'" +
                    "1" + "' or Status=" + "'" + "2" + "') and (idle == " + (idle ? 1 : 0) + " OR idle == 0)", null);

            Campaign2 campaign = null;
            if (cursor == null) {
                return pushList;
            }
            if (cursor.moveToFirst()) {
                pushList = new ArrayList<>(cursor.getCount());
                do {
                    String pid = cursor.getString(cursor.getColumnIndex("Push_Id"));
                    String json = cursor.getString(cursor.getColumnIndex("Json"));
                    String time = cursor.getString(cursor.getColumnIndex("time"));
                    String type = cursor.getString(cursor.getColumnIndex("TYPE"));
                    String status = cursor.getString(cursor.getColumnIndex("Status"));
                    int isDouble = cursor.getInt(cursor.getColumnIndex("isdouble"));
                    // Only pid and json go through transform; type, status, time and isdouble are
                    // passed through as stored.
                    campaign = new Campaign2(codec.transform(pid), codec.transform(json), type, status, time, isDouble);
                    pushList.add(campaign);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pushList;
    }

    /**
     * Two steps: getPushCacheId finds the _id, then isdone is updated on that row. A push id with
     * no row leaves the table unchanged; done is written as given.
     */
    public void setPushDone(String pushId, int done) {
        try {
            String idName = getPushCacheId(pushId);
            if (!TextUtils.isEmpty(idName)) {
                Log.d("Ultron Lib :", "Status changed to :" + pushId);
                ContentValues args1 = new ContentValues();
                args1.put("isdone", Integer.valueOf(done));
                (this.database).update("PushCache", args1, "_id = ?", new String[]{String.valueOf(idName)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * time is a delay in milliseconds added to the current millisecond time and then converted to
     * seconds: now = 5,000,000 ms and delay = 60,000 ms store '5060'. getServerSettings skips the
     * row until the current second reaches that value. id is the ZMQSettings _id, as returned in
     * each CampaignItem2 from getServerSettings.
     */
    public void setServerBlockedUntil(String id, long time) { // block the server until now plus the given delay
        try {
            String time2 = String.valueOf((System.currentTimeMillis() + time) / 1000L);

            ContentValues args = new ContentValues();
            args.put("time", time2);
            database.update("ZMQSettings", args, "_id = ?", new String[]{String.valueOf(id)});
            Log.d("Push Service", "Server blocked until :" + time2);
            DeveloperLogger.writeLog(context, "Server blocked until :" + time2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keyed on the UNIQUE Push_Id, so inserting the same id again replaces the row and its
     * end_time; getCampaignEndTime and clearExpiredCampaigns read that value.
     */
    public void insertCampaign(String _push_id, String _endingTime) {// insert campaign
        try {
            ContentValues args = new ContentValues();
            args.put("Push_Id", codec.decrypt(_push_id));
            args.put("end_time", _endingTime);
            database.replace("CAMPAIGN", null, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each insert resets Status to "1". time is stored in milliseconds, while end_time is compared
     * in seconds by clearExpiredShortcuts.
     */
    public void insertShortcut(String _push_id, String title, String _endingTime) {//insert shortcut
        try {
            ContentValues args = new ContentValues();
            args.put("Push_Id", codec.decrypt(_push_id));
            args.put("title", codec.decrypt(title));
            args.put("Status", "1");
            args.put("end_time", _endingTime);
            args.put("time", String.valueOf(System.currentTimeMillis()));
            database.replace("Shortcut", null, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * path, not Push_Id, is the UNIQUE column. A second insert with the same path replaces that
     * row, while several paths can share one Push_Id. The row only counts as expired once both
     * end_time and ktime are before the current second. The path is stored without passing through
     * the codec.
     */
    public void insertFileMaster(String _push_id, String _endingTime, String filePath, String ktime) {//insert file entry
        try {
            ContentValues args = new ContentValues();
            args.put("Push_Id", codec.decrypt(_push_id));
            args.put("end_time", _endingTime);
            args.put("ktime", ktime);
            args.put("path", filePath);
            args.put("isCurrent", 1);
            database.replace("FILE_MASTER", null, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * package_name is UNIQUE, so a later listener for the same package replaces the earlier one.
     * The log line prints the argument exactly as it was passed in.
     */
    public void insertAppListener(String packageName, String title, String _push_id, String json, String expiry) {//insert app listener
        try {
            ContentValues args = new ContentValues();
            args.put("package_name", codec.decrypt(packageName));
            args.put("Push_Id", codec.decrypt(_push_id));
            args.put("Json", codec.decrypt(json));
            args.put("title", codec.decrypt(title));
            args.put("time", String.valueOf(System.currentTimeMillis()));
            args.put("end_time", expiry);
            CampaignLog.log("App Inserted :" + packageName);
            database.replace("AppListener", null, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * time is the earliest display second, down_time the earliest download second, and downloaded
     * starts the row in either getDownloadQueue (0) or getDisplayCampaign (1). idle feeds the same
     * kind of filter as in PushCache.
     */
    public void insertCampaignQueue(String pid, String json, String time, String downTime, String expiry, int downloaded, boolean idle) {//insert into campaign queue
        try {
            // isEmpty is true for null as well as "", so a missing time makes the row eligible for
            // display immediately.
            if (TextUtils.isEmpty(time))
                time = String.valueOf(System.currentTimeMillis() / 1000L);
            ContentValues args = new ContentValues();
            args.put("Push_Id", codec.decrypt(pid));
            args.put("Json", codec.decrypt(json));
            args.put("end_time", expiry);
            args.put("idle", idle ? 1 : 0);
            args.put("time", time);
            args.put("down_time", downTime);
            args.put("download", downloaded);
            database.replace("CAMPAIGN_QUEUE", null, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the transformed Push_Id of every CAMPAIGN row to the caller's array without checking
     * for ids already in it. If a read throws midway, the ids appended so far stay in the array.
     */
    public void appendCampaignIds(JSONArray curlist) {// append the push ids of all campaigns to the array
        try {
            Cursor cursor = null;
            cursor = database.rawQuery("SELECT * FROM CAMPAIGN", null);
            if (cursor == null) { // to avoid null pointer exception while iterating
                return;
            }
            if (cursor.moveToFirst()) {
                do {
                    String pid = cursor.getString(cursor.getColumnIndex("Push_Id"));
                    curlist.put(codec.transform(pid));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the single downloaded row whose time has arrived (time <= now) and whose end_time has
     * not (end_time > now), earliest time first. With rows at time 100 and 200 and now = 150, only
     * the row at 100 qualifies. isQueueEmpty = true also lets idle rows through, in the same way
     * as the PushCache idle filter. Returns null when nothing qualifies.
     */
    public CampaignItem getDisplayCampaign(boolean isQueueEmpty) {// take the next downloaded campaign that is due for display

        long time = System.currentTimeMillis() / 1000L;
        String currentTime = String.valueOf(time);

        CampaignItem item = null;
        try {
            String query = "SELECT * FROM CAMPAIGN_QUEUE where " +
                    "download == 1" + " and " + "time" + " <=" + "'" + currentTime + "'" + " and " + "end_time" + " >" + "'" + currentTime + "'"
                    + "and (idle == " + (isQueueEmpty ? 1 : 0) + " OR idle ==0) ORDER BY time ASC LIMIT 1";

            Cursor cursor = database.rawQuery(query, null);
            // The query is logged before the cursor is checked, so the log shows it even when
            // nothing is found.
            DeveloperLogger.writeLog(context, "Fetching the campaign Query : " + query);
            if (cursor == null) {
                CampaignLog.log("getDisplayQueue return empty");
                return item;
            }

            if (cursor.moveToFirst()) {
                DeveloperLogger.writeLog(context, "Fetching the campaign from database campaign available");
                String pid = cursor.getString(cursor.getColumnIndex("Push_Id"));

                String json = cursor.getString(cursor.getColumnIndex("Json"));
                String time1 = cursor.getString(cursor.getColumnIndex("time"));

                // The downloaded flag is passed as true because the query only selects rows with
                // download == 1.
                item = new CampaignItem(codec.transform(pid), codec.transform(json), time1, true);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            DeveloperLogger.writeLog(context, "Error while fetching the campaign " + e.getMessage());
        }
        return item;
    }

    /**
     * The argument is matched against Push_Id, not path. Push_Id is not unique in FILE_MASTER, so
     * with several rows the path of whichever row the cursor returns first is used. Returns ""
     * when none.
     */
    public String getFilePath(String filePath) { // returns the stored file path for a push id
        String res = "";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM FILE_MASTER where Push_Id =?", new String[]{codec.decrypt(filePath)});
            if (cursor == null) {
                return res;
            }
            if (cursor.moveToFirst()) {
                res = cursor.getString(cursor.getColumnIndex("path"));
            }
            cursor.close();
            return res;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Decrements the shared count and closes only when it lands exactly on zero. Extra calls drive
     * it negative without closing again, and openDatabase later resets it. The database field is
     * left pointing at the closed object.
     */
    public void closeDatabase() {// needs to closed explicitly
        try {
            synchronized (lock) {
                openCount--;
                if (openCount == 0) {
                    // Closing database
                    if (database != null) {
                        try {
                            database.close();
                        } catch (Exception err) {
                            Log.e("UltronDatabase", err.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Keyed on the UNIQUE Push_Id, so repeating an id replaces its end_time.
     */
    public void insertNotification(String _push_id, String _endingTime) {//insert notification
        try {
            ContentValues args = new ContentValues();
            args.put("Push_Id", codec.decrypt(_push_id));
            args.put("end_time", _endingTime);
            database.replace("Notification", null, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The loop keeps the end_time of the last row read; Push_Id is UNIQUE, so there is at most
     * one. Returns "0" when the campaign is unknown or a query error occurs.
     */
    public String getCampaignEndTime(String pid) { // returns the end time of a campaign, "0" if none
        String res = "0";
        Cursor cursor = null;
        try {

            cursor = database.rawQuery("SELECT * FROM CAMPAIGN where Push_Id =?", new String[]{codec.decrypt(pid)});
            if (cursor == null) {
                return res;
            }
            if (cursor.moveToFirst()) {
                do {
                    res = cursor.getString(cursor.getColumnIndex("end_time"));
                } while (cursor.moveToNext());
            }
            cursor.close();
            return res;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Selects servers whose time is at or before the current second. New rows default time to '0',
     * so they are available at once until setServerBlockedUntil moves time forward. rowId is
     * returned raw; ip and http are transformed. Returns null when no server is available.
     */
    public ArrayList<CampaignItem2> getServerSettings() { // get the servers that are not blocked at present
        ArrayList<CampaignItem2> serverList = null;
        Cursor cursor = null;
        CampaignItem2 item = null;
        try {
            long time = System.currentTimeMillis() / 1000L;
            String currentTime = String.valueOf(time);
            String query = "SELECT * FROM ZMQSettings where " + "time" + " <=" + "'" + currentTime + "'";
            cursor = database.rawQuery(query, null);
            if (cursor == null) {
                return serverList;
            }
            if (cursor.moveToFirst()) {
                serverList = new ArrayList<>(cursor.getCount());
                do {
                    String rowId = cursor.getString(cursor.getColumnIndex("_id"));
                    String ip = cursor.getString(cursor.getColumnIndex("ip"));
                    String http = cursor.getString(cursor.getColumnIndex("http"));
                    item = new CampaignItem2(rowId, codec.transform(ip), codec.transform(http));
                    serverList.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serverList;
    }

    /**
     * ip is UNIQUE, so saving a known address replaces its row. The new row gets the default time
     * '0', which clears any block that setServerBlockedUntil had set.
     */
    public void saveServerSettings(String ip, String https) { // save a server ip and http address
        try {
            ContentValues args = new ContentValues();
            args.put("ip", codec.decrypt(ip));
            args.put("http", codec.decrypt(https));
            database.replace("ZMQSettings", null, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks the listener up by package name. _id and time come back raw, the other fields
     * transformed; returns null when no row matches.
     */
    public AppInfo getAppListener(String pushId) { // returns the app listener entry for a package name
        AppInfo res = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM AppListener where package_name=?", new String[]{codec.decrypt(pushId)});
            if (cursor == null) {
                return res;
            }
            if (cursor.moveToFirst()) {
                String rowId = cursor.getString(cursor.getColumnIndex("_id"));
                String idName = cursor.getString(cursor.getColumnIndex("package_name"));
                String pid = cursor.getString(cursor.getColumnIndex("Push_Id"));
                String time = cursor.getString(cursor.getColumnIndex("time"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String json = cursor.getString(cursor.getColumnIndex("Json"));
                res = new AppInfo(rowId, codec.transform(idName), codec.transform(pid), codec.transform(json), codec.transform(title), time);
            }
            cursor.close();
            return res;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Returns stored paths of rows with isCurrent = 1, as written by insertFileMaster; null when
     * there are none.
     */
    public ArrayList<String> getCurrentFilePaths() {
        ArrayList<String> res = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM FILE_MASTER where isCurrent =1", null);
            if (cursor == null) {
                return null;
            }
            if (cursor.moveToFirst()) {
                res = new ArrayList<>(cursor.getCount());
                do {
                    String filePath = cursor.getString(cursor.getColumnIndex("path"));
                    res.add(filePath);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return res;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Push_Id is fixed to "5" and is UNIQUE, so the Lang table holds at most one row and each call
     * replaces it. _endingTime goes into the time column.
     */
    public void insertLang(String _json, String _endingTime) {//insert language data
        try {
            ContentValues args = new ContentValues();
            args.put("Push_Id", "5");
            args.put("Json", codec.decrypt(_json));
            args.put("time", _endingTime);
            database.replace("Lang", null, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the Shortcut _id for a push id; removeShortcut deletes nothing when this returns "".
     */
    public String getShortcutId(String pid) { // returns the _id of the shortcut row for a push id
        String exists = "";
        Cursor cursor = null;
        try {
            String[] projection = {"_id"};
            cursor = database.rawQuery("SELECT " + "_id" + " FROM " + "Shortcut" + " where " + "Push_Id" + "=?", new String[]{codec.decrypt(pid)});
            if (cursor == null) {
                return exists;
            }
            int i = 0;
            if (cursor.moveToFirst()) {
                int columnIndex1 = cursor.getColumnIndex(projection[i]);
                String facebookId = cursor.getString(columnIndex1);
                exists = facebookId;
            }
            cursor.close();
            return exists;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exists;
    }

    /**
     * All FILE_MASTER paths, whatever their expiry or isCurrent; null when the table is empty.
     */
    public ArrayList<String> getAllFilePaths() {
        ArrayList<String> res = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM FILE_MASTER", null);
            if (cursor == null) {
                return null;
            }
            if (cursor.moveToFirst()) {
                res = new ArrayList<>(cursor.getCount());
                do {
                    String filePath = cursor.getString(cursor.getColumnIndex("path"));
                    res.add(filePath);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return res;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * status is written into download as given. "1" makes the row a candidate for
     * getDisplayCampaign, and "0" puts it back in getDownloadQueue. rowId is the queue _id, not
     * the push id.
     */
    public void updateQueueStatus(String status, String rowId) {
        try {
            ContentValues args = new ContentValues();
            args.put("download", status);
            database.update("CAMPAIGN_QUEUE", args, "_id = ?", new String[]{rowId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getPushCacheList returns a row only while its Status is "1" or "2", so other values hide it
     * from that list.
     */
    public void updatePushCacheStatus(String status, String rowId) {
        try {
            ContentValues args = new ContentValues();
            String statusId = status;
            args.put("Status", statusId);
            database.update("PushCache", args, "_id = ?", new String[]{String.valueOf(rowId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the Status text for the push id, or "" when there is no shortcut.
     */
    public String getShortcutStatus(String pid) { // returns the status of the shortcut for a push id
        String exists = "";
        Cursor cursor = null;
        try {
            String[] projection = {"Status"};
            cursor = database.rawQuery("SELECT " + "Status" + " FROM " + "Shortcut" + " where " + "Push_Id" + "=?", new String[]{codec.decrypt(pid)});
            if (cursor == null) {
                return exists;
            }
            int i = 0;
            if (cursor.moveToFirst()) {
                int columnIndex1 = cursor.getColumnIndex(projection[i]);
                String facebookId = cursor.getString(columnIndex1);
                exists = facebookId;
            }
            cursor.close();
            return exists;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exists;
    }

    /**
     * A file is expired only when both end_time and ktime are before now: end_time 90, ktime 120
     * and now 100 leave it out until after second 120. This is the same filter clearExpiredFiles
     * deletes by. Returns null when nothing matches.
     */
    public ArrayList<String> getExpiredFilePaths() {
        ArrayList<String> res = null;
        Cursor cursor = null;
        try {
            long time = System.currentTimeMillis() / 1000L;
            String currentTime = String.valueOf(time);
            cursor = database.rawQuery("SELECT * FROM FILE_MASTER where " + "end_time" + " <" + "'" + currentTime + "'" +
                    "and ktime <" + "'" + currentTime + "'", null);
            if (cursor == null) {
                return null;
            }
            if (cursor.moveToFirst()) {
                res = new ArrayList<>(cursor.getCount());
                do {
                    String filePath = cursor.getString(cursor.getColumnIndex("path"));
                    res.add(filePath);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return res;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Updates Status and refreshes time in milliseconds, the same unit insertShortcut uses for
     * that column.
     */
    public void updateShortcutStatus(String status, String rowId) {
        try {
            ContentValues args = new ContentValues();
            String statusId = status;
            args.put("Status", statusId);
            args.put("time", String.valueOf(System.currentTimeMillis()));
            database.update("Shortcut", args, "_id = ?", new String[]{String.valueOf(rowId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by setPushDone and removePushCache to turn a push id into the row key; "" means no
     * row.
     */
    public String getPushCacheId(String pushId) { // return the _id field
        String exists = "";
        Cursor cursor = null;
        try {
            String[] projection = {"_id"};
            cursor = database.rawQuery("SELECT " + "_id" + " FROM " + "PushCache" + " where " + "Push_Id" + "=?", new String[]{codec.decrypt(pushId)});
            if (cursor == null) {
                return exists;
            }
            int i = 0;
            if (cursor.moveToFirst()) {
                int columnIndex1 = cursor.getColumnIndex(projection[i]);
                String facebookId = cursor.getString(columnIndex1);
                exists = facebookId;
            }
            cursor.close();
            return exists;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exists;
    }

    /**
     * Same filter as clearExpiredCampaigns, so it lists the transformed ids that call would
     * delete; null when none.
     */
    public ArrayList<String> getExpiredCampaignIds() {
        ArrayList<String> res = null;
        Cursor cursor = null;
        try {
            long time = System.currentTimeMillis() / 1000L;
            String currentTime = String.valueOf(time);
            cursor = database.rawQuery("SELECT * FROM CAMPAIGN where " + "end_time" + " <" + "'" + currentTime + "'", null);
            if (cursor == null) {
                return res;
            }
            if (cursor.moveToFirst()) {
                res = new ArrayList<>(cursor.getCount());
                do {
                    String pid = cursor.getString(cursor.getColumnIndex("Push_Id"));
                    res.add(codec.transform(pid));
                } while (cursor.moveToNext());
            }
            cursor.close();
            return res;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Counts by reading the whole table into a cursor; 0 when the table is empty or the query
     * fails.
     */
    public int countPushCache() { // count total number of row in table pushcache
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM PushCache", null);

            if (cursor == null) {
                return count;
            }

            if (cursor.moveToFirst()) {
                count = cursor.getCount();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Counts every CAMPAIGN row, expired or not; 0 on an empty table or failure.
     */
    public int countCampaigns() { // count total number of row in table campaign
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM CAMPAIGN", null);

            if (cursor == null) {
                return count;
            }

            if (cursor.moveToFirst()) {
                count = cursor.getCount();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Setting download to 1 takes the row out of getDownloadQueue and makes it eligible for
     * getDisplayCampaign once its time arrives.
     */
    public void markCampaignDownloaded(String pid) {
        try {
            database.execSQL("UPDATE CAMPAIGN_QUEUE SET download = 1 WHERE Push_Id =?", new Object[]{codec.decrypt(pid)});
            CampaignLog.log("Update current download - " + pid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filters only on the display window, not on download or idle. LIMIT 1 means the list holds at
     * most one item, the one with the earliest time. Returns null when nothing is in its window.
     */
    public ArrayList<CampaignItem> getCampaignQueue() {
        long time = System.currentTimeMillis() / 1000L;
        String currentTime = String.valueOf(time);
        ArrayList<CampaignItem> campaignQueueList = null;
        Cursor cursor = null;
        String query = "SELECT * FROM CAMPAIGN_QUEUE where "
                + "time" + " <=" + "'" + currentTime + "'"
                + " and " + "end_time" + " >" + "'" + currentTime + "'"
                + " ORDER BY time ASC LIMIT 1";

        try {
            cursor = database.rawQuery(query, null);

            CampaignItem item = null;
            if (cursor == null) {
                CampaignLog.log("getQUEUE return empty");
                return campaignQueueList;
            }
            if (cursor.moveToFirst()) {
                campaignQueueList = new ArrayList<>(cursor.getCount());
                do {
                    boolean val = false;
                    // Only a stored 1 counts as downloaded; 0 or NULL give false.
                    if (cursor.getInt(cursor.getColumnIndex("download")) == 1) {
                        val = true;
                    }
                    String pid = cursor.getString(cursor.getColumnIndex("Push_Id"));
                    String json = cursor.getString(cursor.getColumnIndex("Json"));
                    String time1 = cursor.getString(cursor.getColumnIndex("time"));
                    item = new CampaignItem(codec.transform(pid), codec.transform(json), time1, val);
                    campaignQueueList.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return campaignQueueList;
    }

    /**
     * Deletes every FILE_MASTER row for the push id, since one push can have several paths.
     */
    public void clearFileMasterFor(String s) {
        try {
            database.execSQL("delete from " + "FILE_MASTER" + " where " + "Push_Id" + " =?", new Object[]{codec.decrypt(s)});
            CampaignLog.log("FILE_MASTER Database cleaned");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the earliest undownloaded row whose down_time has arrived and whose end_time has not.
     * Ordering is by display time, not down_time. At most one item is returned, or null.
     */
    public ArrayList<CampaignItem> getDownloadQueue() {
        long time = System.currentTimeMillis() / 1000L;
        String currentTime = String.valueOf(time);
        ArrayList<CampaignItem> campaignQueueList = null;
        Cursor cursor = null;
        String query = "SELECT * FROM CAMPAIGN_QUEUE where " +
                "download == 0" + " and " + "down_time" + " <=" + "'" + currentTime + "'" + " and " + "end_time" + " >" + "'" + currentTime + "'"
                + " ORDER BY time ASC LIMIT 1";

        try {
            cursor = database.rawQuery(query, null);

            CampaignItem item = null;
            if (cursor == null) {
                CampaignLog.log("getDownloadQUEUE return empty");
                return campaignQueueList;
            }
            if (cursor.moveToFirst()) {
                campaignQueueList = new ArrayList<>(cursor.getCount());
                do {
                    boolean val = false;
                    if (cursor.getInt(cursor.getColumnIndex("download")) == 1) {
                        val = true;
                    }
                    String pid = cursor.getString(cursor.getColumnIndex("Push_Id"));
                    String json = cursor.getString(cursor.getColumnIndex("Json"));
                    String time1 = cursor.getString(cursor.getColumnIndex("time"));
                    item = new CampaignItem(codec.transform(pid), codec.transform(json), time1, val);
                    campaignQueueList.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return campaignQueueList;
    }

    /**
     * The argument is a package name; the _id lookup comes first, so an unknown package deletes
     * nothing.
     */
    public void removeAppListener(String pid) {
        try {
            String idName = getAppListenerId(pid);
            if (!TextUtils.isEmpty(idName)) {
                database.delete("AppListener", "_id" + " = ?", new String[]{String.valueOf(idName)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the transformed Json of the first Lang row; insertLang keeps at most one. "" when
     * empty or on error.
     */
    public String getLang() {
        String res = "";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM Lang", null);
            if (cursor == null) {
                return res;
            }
            if (cursor.moveToFirst()) {
                res = codec.transform(cursor.getString(cursor.getColumnIndex("Json")));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Deletes by _id after the lookup; unknown push ids leave the table unchanged.
     */
    public void removeShortcut(String pid) {
        try {
            String idName = getShortcutId(pid);
            if (!TextUtils.isEmpty(idName)) {
                database.delete("Shortcut", "_id" + " = ?", new String[]{String.valueOf(idName)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Puts every shortcut back to Status '1', the value insertShortcut writes. Only SQLException
     * is caught here, so other runtime exceptions reach the caller.
     */
    public void resetShortcutDownloads() {
        try {
            database.execSQL("UPDATE Shortcut SET Status = '1'");
            CampaignLog.log("Shortcut download reset");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes by _id after the lookup; unknown push ids leave the queue unchanged.
     */
    public void removeCampaignQueue(String pid) {
        try {
            String idName = getCampaignQueueId(pid);
            if (!TextUtils.isEmpty(idName)) {
                database.delete("CAMPAIGN_QUEUE", "_id" + " = ?", new String[]{String.valueOf(idName)});
                CampaignLog.log("CAMPAIGN QUEUE cleaned" + idName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the expiry cleanups in a fixed order. Notification and FILE_MASTER rows are not touched
     * here. The two helper calls before the PushCache delete catch their own errors, so a failure
     * in one does not stop the next.
     */
    public void cleanDatabase() { // remove expired entries from the campaign, queue, push cache, app listener and shortcut tables
        try {
            long time = System.currentTimeMillis() / 1000L;
            String currentTime = String.valueOf(time);
            clearExpiredCampaigns();
            clearExpiredCampaignQueue();
            // PushCache expires on its time column, which holds the value passed as _status to
            // insertPushCache. If this delete throws, the outer catch skips the app listener and
            // shortcut cleanups.
            database.execSQL("delete from " + "PushCache" + " where " + "time" + " <" + "'" + currentTime + "'");
            clearExpiredAppListeners();
            clearExpiredShortcuts();
            CampaignLog.log("Database cleaned");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the row found by getPushCacheId and logs the push id; nothing is logged when no row
     * matches.
     */
    public void removePushCache(String pid) {
        try {
            String idName = getPushCacheId(pid);
            if (!TextUtils.isEmpty(idName)) {
                database.delete("PushCache", "_id" + " = ?", new String[]{String.valueOf(idName)});
                CampaignLog.log("Push removed" + pid);
                DeveloperLogger.writeLog(context, "Campaign removed from DB:" + pid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes by _id after getNotificationId; unknown ids change nothing.
     */
    public void removeNotification(String pid) {
        try {

            String idName = getNotificationId(pid);
            if (!TextUtils.isEmpty(idName)) {
                database.delete("Notification", "_id" + " = ?", new String[]{String.valueOf(idName)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes only rows whose isCurrent is 0.
     */
    public void clearNonCurrentFiles() {
        try {
            database.execSQL("delete from " + "FILE_MASTER" + " where " + "isCurrent" + " =0");
            CampaignLog.log("FILE_MASTER Database cleaned");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same double condition as getExpiredFilePaths: both end_time and ktime must be before the
     * current second. The files at those paths are not touched, only the rows.
     */
    public void clearExpiredFiles() {
        try {
            long time = System.currentTimeMillis() / 1000L;
            String currentTime = String.valueOf(time);
            database.execSQL("delete from " + "FILE_MASTER" + " where " + "end_time" + " <" + "'" + currentTime + "'" +
                    "and ktime <" + "'" + currentTime + "'");
            CampaignLog.log("FILE_MASTER Database cleaned");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every cached push whatever its Status, isdone or time.
     */
    public void clearPushCacheTable() {
        try {
            database.execSQL("delete from " + "PushCache");
            CampaignLog.log("Database cleaned");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts all queue rows, including expired and undownloaded ones; 0 when empty or on failure.
     */
    public int countCampaignQueue() {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM CAMPAIGN_QUEUE", null);

            if (cursor == null) {
                return count;
            }

            if (cursor.moveToFirst()) {
                count = cursor.getCount();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Runs the same full-table count as countPushCache.
     */
    public int countPushCacheRows() {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM PushCache", null);
            if (cursor == null) {
                return count;
            }
            if (cursor.moveToFirst()) {
                count = cursor.getCount();

            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public void clearCampaignQueue() { // remove all entries from the campaign queue
        try {
            database.execSQL("delete from CAMPAIGN_QUEUE");
            CampaignLog.log("Database cleaned");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearCampaignTable() { // remove all entries from the campaign table
        try {
            database.execSQL("delete from CAMPAIGN");
            CampaignLog.log("Database cleaned CAMPAIGN");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Strict less-than, so a shortcut whose end_time equals the current second is kept until the
     * next call.
     */
    public void clearExpiredShortcuts() { // remove already expired entry from shortcut
        try {
            long time = System.currentTimeMillis() / 1000L;
            String currentTime = String.valueOf(time);
            database.execSQL("delete from " + "Shortcut" + " where " + "end_time" + " <" + "'" + currentTime + "'");
            CampaignLog.log("Shortcut Database cleaned");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Strict less-than on end_time, the expiry value passed to insertAppListener.
     */
    public void clearExpiredAppListeners() { // remove already expired entry from app listener
        try {
            long time = System.currentTimeMillis() / 1000L;
            String currentTime = String.valueOf(time);
            database.execSQL("delete from " + "AppListener" + " where " + "end_time" + " <" + "'" + currentTime + "'");
            CampaignLog.log("AppListener Database cleaned");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearShortcuts() { // remove all entries from shortcut
        try {
            database.execSQL("delete from Shortcut");
            CampaignLog.log("Shortcut Database cleaned");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearAppListeners() { // remove all entries from app listener
        try {
            database.execSQL("delete from AppListener");
            CampaignLog.log("AppListener Database cleaned");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearNotifications() { // remove all entries from notification
        try {
            database.execSQL("delete from Notification");
            CampaignLog.log("Notification Database cleaned");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Database file "Cache" at schema version 4. onCreate runs for a new file, and onUpgrade when
     * the file on disk has a lower version.
     */
    public static class CacheOpenHelper extends SQLiteOpenHelper {
        public CacheOpenHelper(Context ctx) {
            // Raising this number makes the next open call onUpgrade with the old and new numbers.
            super(ctx, "Cache", null, 4);
        }

        /**
         * Creates the nine tables with IF NOT EXISTS, all in one try, so an SQLException on one
         * table stops the tables after it from being created.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            String pushCacheTable, langTable, appListenerTable, shortcutTable
                    , campaignTable, campaignQueueTable, serverTable, fileMasterTable, notificationTable;
            try {
                // The UNIQUE Push_Id is what makes replace in insertPushCache overwrite rather
                // than duplicate.
                pushCacheTable = "create table if not exists " + "PushCache"
                        + "(" +
                        "_id" + " integer primary key autoincrement,"
                        + "Push_Id" + " text UNIQUE,"
                        + "Json" + " text,"
                        + "TYPE" + " text,"
                        + "Status" + " text,"
                        + "time" + " text,"
                        + "isdouble" + " integer,"
                        + "isdone" + " integer,"
                        + "idle" + " integer"
                        + ");";
                db.execSQL(pushCacheTable);

                // Push_Id is UNIQUE; insertLang always writes "5", which limits the table to one
                // row.
                langTable = "create table if not exists " + "Lang"
                        + "(" +
                        "_id" + " integer primary key autoincrement,"
                        + "Push_Id" + " text UNIQUE,"
                        + "Json" + " text,"
                        + "time" + " text"
                        + ");";
                db.execSQL(langTable);

                // package_name is the UNIQUE key for listeners, not Push_Id.
                appListenerTable = "create table if not exists " + "AppListener"
                        + "(" +
                        "_id" + " integer primary key autoincrement,"
                        + "package_name" + " text UNIQUE,"
                        + "Push_Id" + " text,"
                        + "Json" + " text,"
                        + "title" + " text,"
                        + "time" + " text,"
                        + "end_time" + " text"
                        + ");";
                db.execSQL(appListenerTable);

                shortcutTable = "create table if not exists " + "Shortcut"
                        + "(" +
                        "_id" + " integer primary key autoincrement,"
                        + "Push_Id" + " text UNIQUE,"
                        + "title" + " text,"
                        + "Status" + " text,"
                        + "time" + " text,"
                        + "end_time" + " text"
                        + ");";
                db.execSQL(shortcutTable);

                campaignTable = "create table if not exists " + "CAMPAIGN"
                        + "(" +
                        "_id" + " integer primary key autoincrement,"
                        + "Push_Id" + " text UNIQUE,"
                        + "end_time" + " text"
                        + ");";
                db.execSQL(campaignTable);


                // Holds display time, download time, end_time and the download flag that split
                // rows between getDownloadQueue and getDisplayCampaign.
                campaignQueueTable = "create table if not exists " + "CAMPAIGN_QUEUE"
                        + "(" +
                        "_id" + " integer primary key autoincrement,"
                        + "Push_Id" + " text UNIQUE,"
                        + "Json" + " text,"
                        + "time" + " text,"
                        + "end_time" + " text,"
                        + "down_time" + " text,"
                        + "download" + " integer,"
                        + "idle" + " integer"
                        + ");";
                db.execSQL(campaignQueueTable);

                // time defaults to '0' so a new server passes the time <= now test in
                // getServerSettings immediately.
                serverTable = "create table if not exists " + "ZMQSettings"
                        + "(" +
                        "_id" + " integer primary key autoincrement,"
                        + "ip" + " text UNIQUE,"
                        + "http" + " text,"
                        + "time" + " text default '0'"
                        + ");";
                db.execSQL(serverTable);

                // path is the UNIQUE column here, so one Push_Id can own many rows.
                fileMasterTable = "create table if not exists " + "FILE_MASTER"
                        + "(" +
                        "_id" + " integer primary key autoincrement,"
                        + "Push_Id" + " text,"
                        + "end_time" + " text,"
                        + "path" + " text UNIQUE,"
                        + "isCurrent" + " integer,"
                        + "ktime" + " text"
                        + ");";
                db.execSQL(fileMasterTable);

                notificationTable = "create table if not exists " + "Notification"
                        + "(" +
                        "_id" + " integer primary key autoincrement,"
                        + "Push_Id" + " text UNIQUE,"
                        + "end_time" + " text"
                        + ");";
                db.execSQL(notificationTable);
                Log.d("UltronDatabase", "Tables Created");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        /**
         * Adds the four columns that newer code reads. Defaults give existing rows time '0', idle
         * 0 and ktime '0'. ADD COLUMN throws SQLException when the column already exists, and with
         * one try around all four, the first such error skips the remaining ALTERs.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            try {
                Log.w("Dashboard DB", "upgrading database from" + oldVersion + "to" + newVersion + "which destroy all data");
                // Only a move to a higher version runs the ALTERs; any other call just logs.
                if (newVersion > oldVersion) {
                    String dropCache = "ALTER TABLE ZMQSettings" + " ADD COLUMN time text default '0'";
                    db.execSQL(dropCache);

                    dropCache = "ALTER TABLE CAMPAIGN_QUEUE" + " ADD COLUMN idle integer default 0";
                    db.execSQL(dropCache);

                    dropCache = "ALTER TABLE PushCache" + " ADD COLUMN idle integer default 0";
                    db.execSQL(dropCache);

                    dropCache = "ALTER TABLE FILE_MASTER" + " ADD COLUMN ktime text default '0'";
                    db.execSQL(dropCache);

                    Log.d("UltronDatabase", "Table altered");
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

}
