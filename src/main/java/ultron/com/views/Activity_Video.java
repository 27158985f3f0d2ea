package ultron.com.views;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.ralravel.database.PushDatabase;
import com.ralravel.model.PushMessage;
import com.ralravel.push.DialogManager;

import zm.ultron.com.R;
import zm.ultron.com.views.VideoDialogController;

/**
 * Shows a video campaign in a titleless window through VideoDialogController; reached from its
 * notification ("notifi" is cancelled) or from CampaignDisplay.
 */
public class Activity_Video extends Activity {
    private VideoDialogController controller;

    public static void start(Context context, String path, PushMessage model, boolean fromPush) {
        Intent intent = new Intent(context, Activity_Video.class);
        intent.putExtra("url", path);
        intent.putExtra("actionm", model);
        intent.putExtra("ispush", fromPush);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        Intent intent = getIntent();
        PushMessage model = intent.getParcelableExtra("actionm");
        String path = intent.getStringExtra("url");
        if (intent.hasExtra("notifi")) {
            int notifi = intent.getIntExtra("notifi", 0);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (manager != null)
                manager.cancel(notifi);
            PushDatabase db = PushDatabase.getInstance(getApplicationContext());
            db.openDatabase();
            db.removeNotification(String.valueOf(notifi));
            db.closeDatabase();
        }
        if (model == null || path == null) {
            finish();
            return;
        }
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_video_ultron, null);
        setContentView(layout);
        DialogManager.getInstance().trackActivity(this, getApplicationContext(), model.getMessageId());
        controller = new VideoDialogController(this, path, model, intent.getBooleanExtra("ispush", false));
        controller.show3(layout, getWindow(), null);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (controller != null)
            controller.release();
    }
}
