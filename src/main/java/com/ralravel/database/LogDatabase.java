/*
 * Stores campaign event records and location POI rows in a local SQLite database that is reached
 * through one process-wide instance. The database field is set only by openDatabase, so callers
 * open it first and pair each open with closeDatabase. Incoming campaign ids and values pass
 * through the SecureStorage encoder's decrypt before they are stored or used as query arguments,
 * and stored text passes through its transform when read back. Unset times and missing JSON are
 * stored as the string "0", and the selection queries test for that value. Times are Unix seconds
 * taken from System.currentTimeMillis()/1000.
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
import com.ralravel.model.CampaignRecord;
import com.ralravel.model.LogPoi;
import com.ralravel.util.CampaignLog;
import com.ralravel.util.DeveloperLogger;

import java.util.ArrayList;

public class LogDatabase {

	/**
	 * Guards sOpenCounter and the open or close decision so that concurrent openDatabase and
	 * closeDatabase calls agree on when the connection is opened or closed.
	 */
	private static final Object sDatabaseLock = new Object();

	/**
	 * Produced by SecureStorageFactory from the context. Its decrypt is applied to values on the
	 * way in and its transform to stored values on the way out.
	 */
	private SecureStorage encoder;
	/**
	 * The single instance created by getInstance. It keeps the context from the first call.
	 */
	private static LogDatabase self;
	private DatabaseHelper helper;
	/**
	 * Shared connection set by openDatabase. Every query and update method below uses it directly.
	 */
	private SQLiteDatabase database;	
	/**
	 * Number of openDatabase calls not yet matched by closeDatabase. The connection is opened at 1
	 * and closed back at 0.
	 */
	private static int sOpenCounter = 0;

	private Context context;



	/**
	 * Private so that construction goes through getInstance. Creating the helper does not open the
	 * database file.
	 */
	private LogDatabase(Context context) {
		this.context=context;		
		this.helper = new DatabaseHelper(context);
		this.encoder=SecureStorageFactory.getStorage(this.context);

	}

	/**
	 * Synchronized, so two threads calling at once cannot create two instances. Later calls ignore
	 * their context argument.
	 */
	public static synchronized LogDatabase getInstance(final Context context) {
		if (self == null) {
			self = new LogDatabase(context);
		}

		return self;
	}
	/**
	 * find the event id 
	 * @param campaignId 
	 * @return event id
	 */
	private String findEventId(String campaignId) {
		String result ="";
		try{
			// Takes an already decrypted campaign id. The public updaters decrypt before calling,
			// and a missing row yields "", which they treat as "skip the update".
			Cursor cursor = database.rawQuery("SELECT _id FROM LOG_EVENT where CAMPID=?", new String[]{campaignId});
			if (cursor == null) {
				return "";
			}
			if (cursor.moveToFirst()) 
			{
				result = cursor.getString(cursor.getColumnIndex("_id"));
				cursor.close();
				return result;
			}				

			cursor.close();

		}catch(final Exception e){
			e.printStackTrace();			
		}
		return "";
	}
	/**
	 * Counts nested opens. For example, the first call moves the counter from 0 to 1 and opens. A
	 * second call moves it to 2 and reuses the same connection. If unmatched closes have pushed
	 * the counter to -1, it is reset to 0, so the next open still counts 1.
	 */
	public SQLiteDatabase openDatabase() {

		try {
			synchronized (sDatabaseLock) {
				if (sOpenCounter < 0) {
					sOpenCounter = 0;
				}

				sOpenCounter += 1;

				// The null check reopens the connection when an earlier attempt failed, even
				// though the counter is already above 1.
				if (sOpenCounter == 1 || database == null) {					
					try {
						database =helper.getWritableDatabase();
					} catch (final Exception e) {
						Log.e("ContactDatabase", e.getMessage());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return database;
	}

	/**
	 * get the oldest shown campaign without action that is not expired
	 * @param campaignId
	 * @param isidle
	 * @return campaign data, or an empty string
	 */
	public String getNextCampaign(String campaignId, boolean isidle) {
		String result = "";
		// An empty id becomes "0" before decrypt, so the CAMPID filter still receives an argument.
		if (TextUtils.isEmpty(campaignId)) {
			campaignId = "0";
		}
		try {
			// Current time in whole seconds. For example, 1700000000123 ms becomes "1700000000",
			// the same unit used by END_TIME and SHOWTIME.
			String  nowTime =  String.valueOf(System.currentTimeMillis()/1000);
			// Selects a shown row with no action yet and real JSON that has not ended, excluding
			// the given campaign, and takes the oldest TIMESTAMP first. When isidle is true the
			// idle test matches both 1 and 0. When it is false it reduces to idle == 0 OR idle ==
			// 0, which matches only non-idle rows.
			String query = "SELECT Json FROM LOG_EVENT where CAMPID !=?"
					+" and SHOWTIME !='0' and ACTION_TIME =='0' and Json !='0' "
					+ "and END_TIME >'"+ nowTime + "' and (idle == " + (isidle?1:0) + " OR idle ==0) ORDER BY TIMESTAMP ASC LIMIT 1";
			Cursor cursor = database.rawQuery(query, new String[]{encoder.decrypt(campaignId)});
			if (cursor == null) {
				return "";
			}

			if (cursor.moveToFirst()) {
				DeveloperLogger.writeLog(context, "Not action performed campaign fetched");
				String campaignData = cursor.getString(cursor.getColumnIndex("Json"));
				// The stored JSON is passed through transform before it is returned. The empty
				// string means no match or an error.
				result= encoder.transform(campaignData);
				cursor.close();

				return result;
			}
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
			DeveloperLogger.writeLog(context, "Error Not action performed campaign fetched "+e.getMessage());

		}

		return "";
	}

	/**
	 * The subquery uses the same condition as getEvents, so rows with _id above eventId, or rows
	 * not yet expired and not yet acted on, survive. Event "6" with an action time does not
	 * qualify.
	 */
	public void deleteEventRows(int eventId) {
		String query = null;
		try {
			// rows up to eventId that are expired or have an action other than event 6
			query = "delete from LOG_EVENT where _id"
					+ " <= " + eventId + " AND _id"
					+ " in(select _id"
					+ " from LOG_EVENT where END_TIME"
					+ " <'" + String.valueOf(System.currentTimeMillis() / 1000)
					+ "' OR  (ACTION_TIME"
					+ " >'0' AND EVENT != '"
					+ "6" + "'))";
			database.execSQL(query);
			Log.d("Ultron Lib", "LOG_EVENTS Database cleaned");
			DeveloperLogger.writeLog(context, "Report rows deleted :" + query);
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	public void updateFullWatched(String campaignId,int watched) {

		try {
			// All the LOG_EVENT updaters find the row's _id by CAMPID and then update by _id. An
			// unknown campaign changes nothing.
			String id = findEventId(encoder.decrypt(campaignId));
			if(!TextUtils.isEmpty(id)){

				ContentValues values = new ContentValues();
				values.put("full_watched", watched);
				database.update("LOG_EVENT", values, "_id = ?",new String[]{String.valueOf(id)});	

			}

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Overwrites only EVENT and leaves the show and action times untouched.
	 */
	public void updateEvent(String campaignId,String event) {

		try {

			String id = findEventId(encoder.decrypt(campaignId));
			if(!TextUtils.isEmpty(id)){

				ContentValues values = new ContentValues();					
				values.put("EVENT", event);					
				database.update("LOG_EVENT", values, "_id = ?",new String[]{String.valueOf(id)});
			}

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Setting SHOWTIME to a value other than "0" is what makes a row eligible for getNextCampaign,
	 * as long as ACTION_TIME is still "0".
	 */
	public void updateShowTime(String campaignId,String event,String showtime) {

		try {

			String id = findEventId(encoder.decrypt(campaignId));
			if(!TextUtils.isEmpty(id)){

				ContentValues values = new ContentValues();					
				values.put("SHOWTIME", showtime);
				values.put("EVENT", event);					
				database.update("LOG_EVENT", values, "_id = ?",new String[]{String.valueOf(id)});

			}

		} catch (Exception e) {
			e.printStackTrace();

		}

	}
	/**
	 * Every field except the two times is decrypted before storage. getPois reverses this with
	 * transform on read.
	 */
	public void insertPoi(String poiId,String canpaignID,String cellId,String lat,String lon ,String radios,String showtime,String logtime) {

		try {

			ContentValues cv = new ContentValues();					
			cv.put("ID",encoder.decrypt(poiId));
			cv.put("CAMPID",encoder.decrypt(canpaignID));
			cv.put("CELLID", encoder.decrypt(cellId));
			cv.put("LAT", encoder.decrypt(lat));
			cv.put("LONGITUDE", encoder.decrypt(lon));
			cv.put("RANGE", encoder.decrypt(radios));
			cv.put("SHOWTIME", showtime);
			cv.put("END_TIME",logtime);
			// LOG_POI has no unique column apart from _id, and _id is not supplied here, so
			// replace always adds a new row.
			database.replace("LOG_POI", null, cv);

		} catch (Exception e) {
			e.printStackTrace();

		}

	}
	/**
	 * An empty showTime, ACTION_TIME or timeStamp is stored as "0". The queries read "0" as never
	 * shown, no action, or no ordering time.
	 */
	public void insertEvent(String accountId
			,String compaignId
			,String timeStamp
			,String showTime
			,String ACTIONTIME
			,String endTime
			,String event
			,String campaignData,
			boolean isIdle) {

		try {			
			ContentValues cv = new ContentValues();
			cv.put("CAMPID",
					encoder.decrypt(compaignId));
			cv.put("EVENT", event);
			cv.put("ZID", encoder.decrypt(accountId));
			cv.put("END_TIME", endTime);			
			// Missing campaign data is stored as the literal "0", which getNextCampaign excludes
			// through Json != '0'.
			cv.put("Json", !TextUtils.isEmpty(campaignData)? encoder.decrypt(campaignData):"0"	);
			cv.put("idle", isIdle?1:0);
			cv.put("full_watched",0);
			if(!TextUtils.isEmpty(showTime)){
				cv.put("SHOWTIME", showTime);
			}else{
				cv.put("SHOWTIME", "0");

			}

			if(!TextUtils.isEmpty(ACTIONTIME)){
				cv.put("ACTION_TIME", ACTIONTIME);
			}else{
				cv.put("ACTION_TIME","0");

			}
			// DB is always written as "0" here. getEvents treats only the value "1" as coming from
			// the database.
			cv.put("DB", "0");
			if(!TextUtils.isEmpty(timeStamp)){
				cv.put("TIMESTAMP",timeStamp);
			}else{
				cv.put("TIMESTAMP","0");

			}
			//INSERT OR REPLACE: CAMPID is unique, so a campaign received again replaces the
			//former row
			database.replace("LOG_EVENT", null, cv);


		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Decrypts the id and reports whether any LOG_EVENT row has that CAMPID. Errors return false.
	 */
	public boolean hasEvent(String compaignId)
	{
		try{
			Cursor cursor = database.rawQuery("SELECT * FROM LOG_EVENT where CAMPID=?", new String[]{encoder.decrypt(compaignId)});
			if (cursor == null) {
				return false;
			}
			if (cursor.moveToFirst()) 
			{
				cursor.close();
				return true;
			}					
			cursor.close();

		}catch(final Exception e){
			e.printStackTrace();			
		}

		return false;
	}


	/**
	 * Must be paired with openDatabase. Only the call that brings the counter to exactly 0 closes
	 * the shared connection.
	 */
	public void closeDatabase() {
		try {

			synchronized (sDatabaseLock) {
				sOpenCounter -= 1;
				if (sOpenCounter == 0 && database != null) {
					try {
						database.close();
					} catch (final Exception e) {
						Log.e("ContactDatabase", e.getMessage());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

	}


	/**
	 * 		
	 * @param poiId
	 * delete the poi with this id
	 */
	public void deletePoi(String poiId)
	{
		try {

			if(!TextUtils.isEmpty(poiId)){

				// Deletes by the row key _id, the integer given first to LogPoi in getPois, not by
				// the ID column.
				database.delete("LOG_POI", "_id" + " = ?", new String[]{String.valueOf(poiId)});
				Log.d("Ultron Lib", "LOG_POI removed poi id :" + poiId);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * 
	 * @param campaignId
	 * update the event id and action time
	 * @param event 
	 * @param evnt_time 
	 * 
	 */
	public void updateActionTime(String campaignId,String event,String evnt_time) {

		try {

			// Records an action. Once ACTION_TIME is greater than '0', the row drops out of
			// getNextCampaign and, unless EVENT is "6", becomes reportable through getEvents.
			String id = findEventId(encoder.decrypt(campaignId));
			if(!TextUtils.isEmpty(id)){

				ContentValues values = new ContentValues();					
				values.put("ACTION_TIME", evnt_time);
				values.put("EVENT", event);
				database.update("LOG_EVENT", values, "_id = ?",new String[]{String.valueOf(id)});

			}

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * get total poi present in db
	 * @return no of poi
	 */
	public int countPois() {
		int result = 0;

		try {

			// An empty table leaves moveToFirst false, so the result stays 0.
			Cursor cursor = database.rawQuery("SELECT * FROM LOG_POI", null);
			if (cursor == null) {
				return 0;
			}
			if (cursor.moveToFirst()) {
				result = cursor.getCount();
			}
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * get the poi
	 * get all poi where the current time is between show time and end time, ordered by range
	 * @return list of poi, or null if there is none
	 */
	public ArrayList<LogPoi> getPois() {		
		int length =0;
		ArrayList<LogPoi> result=null;
		try {


			String  nowTime =  String.valueOf(System.currentTimeMillis()/1000);
			// Keeps POIs whose window has started and not ended, sorted by the stored RANGE text
			// in ascending order.
			Cursor cursor = database.rawQuery("SELECT * FROM LOG_POI" +
					" where SHOWTIME <='"+nowTime+"'"+
					" and END_TIME >'"+nowTime+"' "+
					"ORDER BY RANGE ASC",null);
			if (cursor == null) {
				return null;
			}
			if (cursor.moveToFirst()) {
				length=cursor.getCount();
				
				result=new ArrayList<LogPoi>(length);
				do {		
					// The row key _id is read as an int without transform. All other columns are
					// passed through transform.
					LogPoi data = new LogPoi(cursor
							.getInt(cursor
									.getColumnIndex("_id")), 

							encoder.transform(cursor
									.getString(cursor
											.getColumnIndex("ID"))),

											encoder.transform(cursor
													.getString(cursor
															.getColumnIndex("CAMPID"))),

															encoder.transform(cursor
																	.getString(cursor
																			.getColumnIndex("CELLID"))),

																			encoder.transform(cursor.getString(cursor
																					.getColumnIndex("LAT"))),

																					encoder.transform(cursor.getString(cursor
																							.getColumnIndex("LONGITUDE"))),

																							encoder.transform(cursor.getString(cursor
																									.getColumnIndex("RANGE")))
							);
					result.add(data);
				} while (cursor.moveToNext());
			}
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Counts every LOG_EVENT row whatever its state. An empty table gives 0.
	 */
	public int countEvents()
	{
		int result=0;
		try{


			Cursor cursor = database.rawQuery("SELECT * FROM LOG_EVENT", null);
			if (cursor == null) {
				return 0;
			}
			if (cursor.moveToFirst()) {
				result=cursor.getCount();
			}
			cursor.close();

		}catch(final Exception e){
			e.printStackTrace();			
		}

		return result;
	}

	/**
	 * 
	 * get up to 100 events that are expired or have an action other than event 6
	 * @return list of events, or null if there is none
	 */
	public ArrayList<CampaignRecord> getEvents() {		
		int length =0;
		ArrayList<CampaignRecord> result=null;

		String  nowTime =  String.valueOf(System.currentTimeMillis()/1000);
		// Selects at most 100 rows that have expired, or that have an action time with an event
		// other than "6". This is the same set that deleteEventRows removes up to a given _id.
		Cursor cursor = database.rawQuery("SELECT * FROM LOG_EVENT" +
				" where END_TIME <'"+nowTime+"'"+
				" OR  (ACTION_TIME >'0' AND EVENT != '"+"6"+"')"+
				" limit 100",null);

		if (cursor == null) {
			return null;
		}
		if (cursor.moveToFirst()) {
			length=cursor.getCount();
			result=new ArrayList<CampaignRecord>(length);
			do {
				boolean isFromDb = false;
				// Maps the text flag to a boolean: "1" gives true, and "0", null or any other
				// value gives false.
				String dbId = cursor.getString(cursor.getColumnIndex("DB"));
				if(TextUtils.equals("1", dbId)){
					isFromDb = true;
				}
				CampaignRecord data = new CampaignRecord(
						cursor.getInt(cursor.getColumnIndex("_id")),
						encoder.transform(cursor.getString(
								cursor.getColumnIndex("ZID"))),
								encoder.transform(cursor.getString(
										cursor.getColumnIndex("CAMPID"))),
										(cursor.getString(
												cursor.getColumnIndex("EVENT"))),
												(cursor.getString(
														cursor.getColumnIndex("TIMESTAMP"))),
														(cursor.getString(
																cursor.getColumnIndex("SHOWTIME"))),
																(cursor.getString(cursor.getColumnIndex("ACTION_TIME"))),
																(cursor.getInt(cursor.getColumnIndex("full_watched"))),
																isFromDb);
				result.add(data);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return result;
	}

	/**
	 * return true if there is a campaign present which is expired.
	 * @return true if an expired event exists
	 */
	public boolean hasExpiredEvents()
	{
		boolean result =false;
		try{
			String  nowTime =  String.valueOf(System.currentTimeMillis()/1000);
			// Returns true as soon as one row has END_TIME before now. Rows are not read further.
			Cursor cursor = database.rawQuery("SELECT * FROM LOG_EVENT where END_TIME <'" + nowTime + "'", null);
			if (cursor == null) {
				return false;
			}
			if (cursor.moveToFirst()) {
				result=true;
			}
			cursor.close();

		}catch(final Exception e){
			e.printStackTrace();			
		}
		return result;
	}
	/**
	 * remove all row in events
	 */
	public void clearEvents()
	{
		try{

			String sql = null;
			sql = "delete from LOG_EVENT";
			// Removes every event row, including ones not yet reported or shown.
			database.execSQL(sql);
			Log.d("Ultron Lib", "LOG_EVENTS Database cleaned");

		}catch(final Exception e){
			e.printStackTrace();			
		}
	}

	/**
	 * remove all row in poi
	 */
	public void clearPois()
	{
		try{

			String sql = null;
			sql = "delete from LOG_POI";
			database.execSQL(sql);
			Log.d("Ultron Lib", "LOG_POI Database cleaned");

		}catch(final Exception e){
			e.printStackTrace();			
		}
	}
	/**
	 * removed the poi if expired
	 */
	public void removeExpiredPois()
	{
		try{

			String  nowTime =  String.valueOf(System.currentTimeMillis()/1000);
			String sql = null;
			// Drops POIs whose END_TIME is before now. Rows whose SHOWTIME is still in the future
			// are kept.
			sql = "delete from LOG_POI where END_TIME <'" + nowTime + "'";
			database.execSQL(sql);
			CampaignLog.log("LOG_POI cleaned");

		}catch(final Exception e){
			e.printStackTrace();			
		}
	}


	// DATABASE HELPER CLASS
	public static class DatabaseHelper extends SQLiteOpenHelper
	{
		/**
		 * Opens the file named LOGDB at schema version 4. A lower stored version triggers
		 * onUpgrade.
		 */
		public DatabaseHelper(Context context)
		{
			super(context, "LOGDB", null, 4);
		}

		// CALLED WHEN THE DATABASE IS CREATED
		@Override
		public void onCreate(SQLiteDatabase db)
		{
			try {				

				// LOG_POI keeps all values as text, so RANGE ordering and time comparisons work on
				// strings.
				String	query ="create table if not exists LOG_POI(" + 
						"_id integer primary key autoincrement," +
						"ID text," +
						"LAT text," +
						"LONGITUDE text," +
						"RANGE text," +									
						"CAMPID text," + 
						"CELLID text," + 
						"SHOWTIME text," + 
						"END_TIME text);";
				db.execSQL(query);

				// CAMPID is declared UNIQUE, which is what makes insertEvent's replace overwrite
				// the earlier row for the same campaign.
				query="create table if not exists LOG_EVENT(" +
						"_id integer primary key autoincrement," +
						"CAMPID text UNIQUE,"+								
						"TIMESTAMP text," +
						" ZID text," +
						"SHOWTIME text," +
						"ACTION_TIME text," +
						"END_TIME text," +						
						"EVENT text," + 
						"DB text," + 
						"Json text," + 
						"idle integer," + 
						"full_watched integer);"; 
				db.execSQL(query);

				query = "create table if not exists LOG_ZMQ(" +
						"_id integer primary key autoincrement," +
						"TIMESTAMP text," +
						" EVENT text" + 
						");";
				db.execSQL(query);
			}
			catch (SQLException e)
			{
				e.printStackTrace();
			}
		}

		/**
		 * Adds the Json, idle and full_watched columns to an existing LOG_EVENT table and keeps
		 * its rows. The defaults '0' and 0 match the values insertEvent writes when data is
		 * missing.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase  db, int oldVersion, int newVersion)
		{
			String query = null;
			try{

				Log.w("Dashboard DB", "upgrading database from"+oldVersion+"to"+newVersion+"which destroy all data");
				// Runs the same three ALTERs for any higher version, whatever the old version was.
				// A failure in one ALTER is caught, and the ALTERs after it are skipped.
				if(newVersion>oldVersion){				
					query = "ALTER TABLE LOG_EVENT ADD COLUMN Json text default '0'";
					db.execSQL(query);			

					query = "ALTER TABLE LOG_EVENT ADD COLUMN idle integer default 0";
					db.execSQL(query);

					query = "ALTER TABLE LOG_EVENT ADD COLUMN full_watched integer default 0";
					db.execSQL(query);

					Log.d("UltronDatabase", "Log database version changed");
				}

			}catch(Exception e){
				e.printStackTrace();
			}


		}
	}

}
