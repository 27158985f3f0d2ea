/*
 * An activity with a transparent window that hosts the text campaign. start puts the model and
 * push flag into extras and launches it in a new task. onCreate needs only the model; it registers
 * the activity with DialogManager and has a PromoAlertPresenter show into the inflated layout and
 * window. recordDismissal stores a canceled flag and a timestamp in PrefStore. onDestroy releases
 * the presenter, and the back key does nothing.
 */
package ultron.com.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.ralravel.model.PushMessage;
import com.ralravel.push.DialogManager;
import com.ralravel.util.DeveloperLogger;
import com.ralravel.util.PrefStore;

import zm.ultron.com.R;

public class Activity_Common extends Activity {

    private PromoAlertPresenter campaignView;

    //Starts this activity to show the text campaign
    public static void start(Context context, PushMessage model, boolean typ) {
        try {
            Intent intent = new Intent(context, Activity_Common.class);
            intent.putExtra("model", model);
            intent.putExtra("isFromPush", typ);

            // FLAG_ACTIVITY_NEW_TASK is required when the caller's context is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            Log.d("Ultron UI ", "Start activity overlay permission not granted");
            DeveloperLogger.writeLog(context, "Start activity overlay permission not granted");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the dismissal and its time
     */
    public void recordDismissal(){
        // The timestamp is in epoch milliseconds. This method only writes preferences; it neither
        // closes the view nor finishes the activity.
        try{
            PrefStore prefs = PrefStore.getInstance(getApplicationContext());
            prefs.setCanceled(true);
            prefs.setLastCanceled(System.currentTimeMillis());

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflator = LayoutInflater.from(getApplicationContext());
            View layout = inflator.inflate(R.layout.dialog_common_ultron, null);
            setContentView(layout);

            getWindow().setBackgroundDrawable(new ColorDrawable(0));

            if(getIntent()!=null){
                Intent intent= getIntent();
                PushMessage model = intent.getParcelableExtra("model");
                boolean typ =intent.getBooleanExtra("isFromPush",false);

                // Only the model is checked, since a text campaign needs no file path. Unlike the
                // audio and image activities, no event is logged here.
                if (model == null) {
                    DeveloperLogger.writeLog(getApplicationContext(), "Campaign not displayed Invalid data");
                    finish();
                    return;
                }

                if (model != null) {
                    DialogManager.getInstance().trackActivity(this, getApplicationContext(), model.getMessageId());
                    campaignView = new PromoAlertPresenter(this, model,typ);
                    // The presenter takes the inflated layout and this window, with null as the
                    // third argument.
                    campaignView.show(layout, getWindow(),null);
                } else {
                    DeveloperLogger.writeLog(getApplicationContext(), "Text not display due to no data ");
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DeveloperLogger.writeLog(getApplicationContext(), "Text not display due to exception " + e.getMessage());
            finish();
        }
    }



    /**
     * The empty body stops the back key from finishing the activity.
     */
    @Override
    public void onBackPressed(){
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            if(campaignView!=null){
                // Skipped when onCreate finished early and no presenter was built.
                campaignView.release();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


}
