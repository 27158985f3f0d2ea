package zm.ultron.com;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.ralravel.services.RegisterResponseTask;
import com.ralravel.util.DeveloperLogger;
import com.ralravel.util.PrefStore;

/**
 * Stores each refreshed FCM token, broadcasts it inside the app and reports it to the server.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private void storeToken(final Context context, String token) {

        // A null or empty token stores, broadcasts and sends nothing.
        if (TextUtils.isEmpty(token)) {

            return;
        }

        Log.d("CORE FCM", "Refreshed token: " + token);

        try {
            PrefStore pref = PrefStore.getInstance(context);

            if (TextUtils.isEmpty(token))
                return;

            // The token is saved and the update flag cleared before the broadcast and the server
            // update run.
            pref.setAppGcmId(token);
            pref.setGcmUpdate(false);
            broadcastToken(context, token);
            DeveloperLogger.writeLog(context, "GCM Registered :" + token);
            // updateGcm is posted to the main looper, so it runs on the main thread after
            // storeToken has returned.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    RegisterResponseTask.updateGcm(context, null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * setPackage limits delivery to this app. Receivers must match the action "com.ralravel.ultron"
     * and a category equal to the package name.
     */
    private static void broadcastToken(Context context, String token) {
        Intent intent = new Intent("com.ralravel.ultron");
        intent.putExtra("ultron_type", "gcm_update");
        intent.putExtra("message", token);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Called when the InstanceID token is generated or updated.
     */
    @Override
    public void onTokenRefresh() {

        try {

            // Get updated InstanceID token.
            String token = FirebaseInstanceId.getInstance().getToken();
            storeToken(getApplicationContext(), token);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
