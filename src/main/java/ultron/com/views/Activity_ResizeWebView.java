/*
 * An activity with a transparent window that hosts a resizable web view. It reuses the text
 * campaign's layout. start puts a url and a campaign id into extras and launches it in a new task.
 * onCreate needs both values. It registers the activity with DialogManager under the campaign id
 * and has an AlertWebDialog attach to the layout and window. The back key does nothing.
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

import com.ralravel.push.DialogManager;
import com.ralravel.util.CampaignUtils;
import com.ralravel.util.DeveloperLogger;

import zm.ultron.com.R;

public class Activity_ResizeWebView extends Activity {

    private AlertWebDialog webView;

    //Starts this activity to show the resizable web view
    public static void start(Context context, String url, String id) {
        try {
            Intent intent = new Intent(context, Activity_ResizeWebView.class);
            intent.putExtra("id", id);
            intent.putExtra("url", url);

            // FLAG_ACTIVITY_NEW_TASK is required when the caller's context is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            Log.d("Ultron UI ", "Start activity overlay permission not granted");
            DeveloperLogger.writeLog(context, "Start activity overlay permission not granted");

        } catch (Exception e) {
            e.printStackTrace();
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
                String url = intent.getStringExtra("url");
                String cmpId = intent.getStringExtra("id");

                // Both values are required. Event "4" is logged only when an id is present.
                // Without a model, false is passed where the other activities pass
                // model.isAutoCancel().
                if (TextUtils.isEmpty(url) || TextUtils.isEmpty(cmpId)) {
                    DeveloperLogger.writeLog(getApplicationContext(), "Campaign not displayed Invalid data");
                    if(!TextUtils.isEmpty(cmpId)){
                        CampaignUtils.logCampaignEvent(getApplicationContext(), cmpId, "4",false);
                    }
                    finish();
                    return;
                }

                if (!TextUtils.isEmpty(cmpId) && !TextUtils.isEmpty(url)) {
                    // Registered under the campaign id from the extras, where the other activities
                    // use the model's message id.
                    DialogManager.getInstance().trackActivity(this, getApplicationContext(), cmpId);
                    webView = new AlertWebDialog(this, url);
                    // The web dialog attaches to the inflated layout and this window, with null as
                    // the third argument.
                    webView.attach(layout, getWindow(),null);

                } else {
                    DeveloperLogger.writeLog(getApplicationContext(), "Resize webView not display due to no data ");
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DeveloperLogger.writeLog(getApplicationContext(), "Resize webView not display due to exception " + e.getMessage());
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
    }


}
