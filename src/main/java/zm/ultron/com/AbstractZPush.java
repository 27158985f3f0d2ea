package zm.ultron.com;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralravel.util.DeveloperLogger;
import com.ralravel.util.DeviceUtils;
import com.ralravel.util.PrefStore;

import java.io.File;

/**
 * Fluent setup builder: each setter writes to PrefStore and returns this for chaining. Failures
 * are printed, never thrown.
 */
public class AbstractZPush {


    /**
     * Returns a new instance on every call. Setters keep their values only in PrefStore.
     */
    public static synchronized AbstractZPush getInstance(Context context){
        AbstractZPush updateWrapper = null;
        updateWrapper = new AbstractZPush(context);
        return updateWrapper;
    }


    private AbstractZPush(Context context){
        try{
            // The application context is kept, so the caller's Activity is not held by this
            // object.
            this.context = context.getApplicationContext();
        // If this throws, pref stays null. changeFontStyle and setDownloadDir then do nothing.
        pref = PrefStore.getInstance(this.context);}
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private PrefStore pref = null;

    private Context context;

    public AbstractZPush changeFontStyle(String folderName) {
       try {

            if( context == null ) return this; // require context
            if( pref == null ) return this; //requires pref
        // A null or empty folder name leaves the stored font unchanged.
        if ( TextUtils.isEmpty(folderName)) return this;
        pref.setGiveFont(folderName);}
       catch(Exception e) {
           e.printStackTrace();
       }
        return this;




    }

    public AbstractZPush changeOptInDefault(boolean enabled) {
       try {
        pref.setNotifEnabled(enabled); //pref may go null in uncaught exception
       }
       catch(Exception e) {
           e.printStackTrace();
       }
        return this;

    }


    public AbstractZPush enableDebugMode(boolean enabled) {
       try {
           // context should not go null as we need that to show the debug messages
        if ( pref != null)
        pref.setTesting(enabled);
        // The logger is reset only when debug is being turned on, it is not yet initialised, and
        // notifications are enabled.
        if(enabled && DeveloperLogger.isNotInitialized() && pref.isNotifEnabled()) {
            DeveloperLogger.reset(context, enabled);
        }
       }
       catch(Exception e) {
           e.printStackTrace();
       }
        return this;
    }



    public void initPush(String url, String enterpriseId)
    {
       try {
           // Both values are required. If either is empty, nothing is stored and StartMe is not
           // started.
           if (TextUtils.isEmpty(url)) return;
           if (TextUtils.isEmpty(enterpriseId)) return;

           if (!TextUtils.isEmpty(url))
            pref.setHttpUrl(url); // pref may go null in uncaught exception

           if (!TextUtils.isEmpty(enterpriseId))
            pref.setEnterpriseId(enterpriseId); // pref may go null in uncaught exception

           // Runs only after both values have been stored.
           context.startService(new Intent(context, StartMe.class)); //require valid context
       }
       catch(Exception e) {
           e.printStackTrace();
       }
    }


    public AbstractZPush setAppID(String appId) {
       try {
            if ( !TextUtils.isEmpty(appId) )
           pref.setAppId(appId);
       } catch (Exception e) {
           e.printStackTrace();
       }
        return this;
    }


    public AbstractZPush setDownloadDir(String dirName) {
       try {
        if(!TextUtils.isEmpty(dirName) && pref != null){
            // Adds a leading dot and separator: "cache" becomes "/.cache", and ".cache" also
            // becomes "/.cache".
            if ( dirName.indexOf(".") != 0)
            dirName = "." + dirName;
            dirName = File.separator+dirName;
            pref.setDownloadDir(dirName);}
       }
       catch(Exception e) {
          e.printStackTrace();
       }
        return this;

    }



    public AbstractZPush setIcon(int icon) {
        // Zero is never a valid resource id, so it is ignored and the stored name is kept.
        if(icon == 0) return this;
       try {
            String str = DeviceUtils.getResourceEntryName2(context, icon);
            pref.setDefIconName(str); //pref may go null in uncaught exception
       }
       catch(Exception e) {
           e.printStackTrace();
       }
        return this;

    }


    public AbstractZPush setSmallNotificationIcon(int smallNotificationIcon) {
        if(smallNotificationIcon == 0) return this;
       try {
            // The entry name is stored, not the id. ZUpdateWrapper.updateNotification resolves it
            // back to a drawable id on each call.
            String str = DeviceUtils.getResourceEntryName2(context, smallNotificationIcon);
            pref.setDefNoFiIconName(str); //pref may go null in uncaught exception
       }
       catch(Exception e) {
          e.printStackTrace();
       }
        return this;

    }
}
