/*
 * A transparent activity with no title that never stays on screen: it hands an audio message on
 * and finishes in the same onCreate. When launched from a push, it first cancels the notification
 * whose id came in the extras. It then deletes that id's stored record from PushDatabase, passes
 * the message body, url and model to CampaignDisplay.showAudioCampaign, and calls finish.
 */
package ultron.com.views;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import com.ralravel.database.PushDatabase;
import com.ralravel.model.PushMessage;

import zm.ultron.com.R;
import ultron.com.utill.CampaignDisplay;

public class Activity_Audio extends Activity {

    private PushMessage action;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            setContentView(R.layout.transparent_ultron);
            action = getIntent().getParcelableExtra("actionm");
            url = getIntent().getStringExtra("url");
            try {
                // The id defaults to 0. It serves both as the notification id and, as a string, as
                // the database key.
                int notifi = getIntent().getIntExtra("notifi", 0);
                boolean b = getIntent().getBooleanExtra("ispush", false);
                if (b) {
                    NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    if (mNotificationManager != null) {
                        mNotificationManager.cancel(notifi);
                    }
                }
                // The stored record is deleted whether or not the launch came from a push.
                PushDatabase db = PushDatabase.getInstance(getApplicationContext());
                db.openDatabase();
                db.removeNotification(String.valueOf(notifi));
                db.closeDatabase();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            CampaignDisplay.showAudioCampaign(getApplicationContext(), action.getBody(), url, action, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after success or a caught exception alike, so the activity always finishes here.
        finish();
    }


}
