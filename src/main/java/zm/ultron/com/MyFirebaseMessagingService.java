package zm.ultron.com;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.garvira.SecureStorageFactory;
import com.ralravel.services.ProcessFCM;
import com.ralravel.services.RegisterResponseTask;
import com.ralravel.util.DeveloperLogger;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * The payload arrives encrypted and is decrypted with this context's secure storage before any
     * use.
     */
    private void handlePayload(final Context context, String message) {
        try {
            Log.d("Got encrypted ", "message from FCM :" + message);


            final String decrypted = SecureStorageFactory.getStorage(context).decrypt(message);


            Log.d("After Decrypt ", "message from FCM :" + decrypted);

            // A null or empty decryption result stops all processing.
            if (TextUtils.isEmpty(decrypted))
               return;

            // short payloads are fetched from the server, longer ones are processed directly
            if (decrypted.length() < 14) {
                // The fetch is posted to the main thread, and this method returns at once.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        RegisterResponseTask.fetchGcm(context, decrypted);
                    }
                });

                return;
            }

            ProcessFCM.enqueue(context, decrypted);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        try {

            Context context = getApplicationContext();

            String msg = "";

            // Only data payloads are handled. A message without data only logs its sender.
            if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
                Map data = remoteMessage.getData();

                // "ultron" takes precedence, and "message" is used when it is missing or empty.
                msg = (String) data.get("ultron");
                if (TextUtils.isEmpty(msg))
                    msg = (String) data.get("message");

                if (!TextUtils.isEmpty(msg)) {

                    Log.d("ULTRON CORE FCM", "FCM Message data payload: " + msg);
                    handlePayload(getApplicationContext(), msg);

                    // msg is reused as log text once the payload has been handed off.
                    msg = "Campaign received from FCM payload";
                } else {

                    Log.d("ULTRON CORE FCM", "FCM Message data payload: " + msg);
                    msg = "Received empty message from FCM";
                }

                DeveloperLogger.writeLog(context, msg);
            }

            Log.d("CORE FCM", "FCM From: " + remoteMessage.getFrom());
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
