/*
 * An activity with a transparent window that hosts the audio campaign. start puts the message
 * text, file path, model and push flag into extras and launches it in a new task. onCreate checks
 * that a model and a path are present and registers the activity with DialogManager. It then has
 * an AudioAlertView bind to the inflated layout and the window. dismissCampaign forwards a close
 * and onDestroy forwards a release to that view, and the back key does nothing.
 */
package ultron.com.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.ralravel.model.PushMessage;
import com.ralravel.util.CampaignUtils;
import com.ralravel.util.DeveloperLogger;
import com.ralravel.push.DialogManager;

import zm.ultron.com.R;

public class Activity_Audio_Campaign extends Activity {

    private AudioAlertView campaignView;
    //Starts this activity to show the audio campaign
    public static void start(Context context, String message, String filePath, PushMessage model, boolean typ) {
        // Extras are read back in onCreate under the same keys: model, val, path and isFromPush.
        try {

            Intent intent = new Intent(context, Activity_Audio_Campaign.class);
            intent.putExtra("model", model);
            intent.putExtra("val", message);
            intent.putExtra("path", filePath);
            intent.putExtra("isFromPush", typ);

            // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a context that
            // is not an activity, such as the application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            Log.d("Ultron UI ", "Start activity overlay permission not granted");
            DeveloperLogger.writeLog(context, "Start activity overlay permission not granted");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissCampaign(){
        // Does nothing if onCreate returned before creating the view.
        try{
            if(campaignView!=null){
                campaignView.close();
            }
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
            View layout = inflator.inflate(R.layout.dialog_audio_ultron, null);
            setContentView(layout);
            getWindow().setBackgroundDrawable(new ColorDrawable(0));

            if(getIntent()!=null){
                Intent intent= getIntent();
                PushMessage model = intent.getParcelableExtra("model");
                String val =intent.getStringExtra("val");
                String path = intent.getStringExtra("path");
                boolean typ =intent.getBooleanExtra("isFromPush",false);

                // Both a model and a non-empty path are required. Event "4" is logged only when
                // the model exists, because the event needs its message id and auto-cancel flag.
                if (model == null || TextUtils.isEmpty(path)) {
                    DeveloperLogger.writeLog(getApplicationContext(), "Campaign not displayed Invalid data");
                    if(model!=null){
                        CampaignUtils.logCampaignEvent(getApplicationContext(), model.getMessageId(), "4", model.isAutoCancel());
                    }
                    finish();
                    return;
                }

                if (model != null) {
                    // Registered before the view is built, using the campaign's message id.
                    DialogManager.getInstance().trackActivity(this, getApplicationContext(), model.getMessageId());
                    campaignView = new AudioAlertView(this, val,path,model,typ);
                    // The view binds to the layout set as content above and to this window, with
                    // null as the third argument.
                    campaignView.init(layout,getWindow(),null);
                } else {
                    DeveloperLogger.writeLog(getApplicationContext(), "Audio not display due to no data ");
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DeveloperLogger.writeLog(getApplicationContext(), "Audio not display due to exception " + e.getMessage());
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
                // Called on every destroy, including after dismissCampaign has already closed the
                // view.
                campaignView.release();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


}
