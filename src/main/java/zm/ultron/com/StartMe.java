package zm.ultron.com;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ralravel.interfaces.ApiRequestType;
import com.ralravel.services.StartUp;
import com.ralravel.util.ApiRequest;
import com.ralravel.util.DeveloperLogger;
import com.ralravel.util.DeviceUtils;
import com.ralravel.util.PrefStore;

import java.io.IOException;

/**
 * Started by AbstractZPush.initPush. It fills missing preferences, then hands over to StartUp.
 */
public class StartMe extends StartUp {

    public StartMe() {
        super();
    }


    /**
     * Pings only when a ping URL is stored. op is 0 when a zid exists and notifications are
     * enabled, otherwise 1.
     */
    public static void forceRegister(Context con, PrefStore pref) {
        try {

            if (TextUtils.isEmpty(pref.getPingActiveUrl()))
                return;

            DeveloperLogger.writeLog(con, "Send Ping...");

            Log.d("HttpUtil", "Send Ping....");

            ApiRequest apiRequest = ApiRequest.create(con);

            int op = 1;

            if (!TextUtils.isEmpty(pref.getZid()) && pref.isNotifEnabled()) {
                op = 0;
            } else {

                op = 1;
            }

            apiRequest.addParam("op", String.valueOf(op)).send(ApiRequestType.PING, null);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Overwrites both default icon names with the same built-in drawable on every start, replacing
     * values from setIcon and setSmallNotificationIcon. Each write has its own try, so one failure
     * does not skip the other.
     */
    private void setNotificationIcons(final Context context) {
        try {
             PrefStore pref = PrefStore.getInstance(context);
           try {
            pref.setDefIconName(DeviceUtils.getResourceEntryName2(context, R.drawable.axis_small_notif_icon));}
           catch(Exception e) {
               e.printStackTrace();
           }

           try {
                pref.setDefNoFiIconName(DeviceUtils.getResourceEntryName2(context, R.drawable.axis_small_notif_icon));
           }
           catch(Exception e) {
                e.printStackTrace();
           }
        }
        catch(Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * Returns "" when Play Services is unavailable or the lookup fails.
     */
    public String getAdvertisingId(Context context) {

        AdvertisingIdClient.Info adInfo;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
             return  adInfo.getId();
        }
         catch (IOException e) {
                e.printStackTrace();
            }
         catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
        catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return "";
   }



    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        try {


            PrefStore pref = PrefStore.getInstance(getApplicationContext());

            setNotificationIcons(getApplicationContext());

            try {

                // A ping failure does not stop the remaining steps.
                forceRegister(getApplicationContext(), pref);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Fetched only while empty. An empty result is stored as-is, so the next start tries
            // again.
            if (TextUtils.isEmpty(pref.getAdId())) {


                pref.setAdId(getAdvertisingId(getApplicationContext()));
            }
           try {
                // Fetched only if no token is stored. getToken can return null before FCM has
                // issued one, and onTokenRefresh stores it later.
                if (TextUtils.isEmpty(pref.getAppGcmId())) {


                    pref.setAppGcmId(FirebaseInstanceId.getInstance().getToken());
                }
           }
           catch(Exception e){
                e.printStackTrace();
           }

            if ( pref.isNotifEnabled())
            DeveloperLogger.reset(getApplicationContext(), pref.isTesting());

            // Marked opened before StartUp handles the intent.
            pref.setAppOpened(true);
            super.onHandleIntent(intent);}
        catch ( Exception e) {
            e.printStackTrace();
        }
    }
}
