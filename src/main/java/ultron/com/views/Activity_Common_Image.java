/*
 * An activity with a transparent window that hosts the image campaign. start puts the model, image
 * path and push flag into extras and launches it in a new task. onCreate checks the extras and
 * then loads the bitmap asynchronously with GetBitmap. The view is built only in the callback, and
 * only if the activity is still alive and the bitmap is non-null. If so, the activity registers
 * with DialogManager and a ViewHolderDialog displays the bitmap in the layout and window. A null
 * bitmap logs event "4" and finishes instead. recordDismissal stores a canceled flag and a
 * timestamp in PrefStore. onDestroy releases the view and clears the field, and the back key does
 * nothing.
 */
package ultron.com.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.ralravel.download.GetBitmap;
import com.ralravel.interfaces.BitmapListener;
import com.ralravel.model.PushMessage;
import com.ralravel.push.DialogManager;
import com.ralravel.util.CampaignUtils;
import com.ralravel.util.DeveloperLogger;
import com.ralravel.util.PrefStore;

import zm.ultron.com.R;

public class Activity_Common_Image extends Activity {

    private ViewHolderDialog campaignView;

    //Starts this activity to show the image campaign
    public static void start(Context context, PushMessage model, String path, boolean typ) {
        try {
            Intent intent = new Intent(context, Activity_Common_Image.class);
            intent.putExtra("model", model);
            intent.putExtra("path", path);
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
            View layout = inflator.inflate(R.layout.dialog_common_image_ultron, null);
            setContentView(layout);

            getWindow().setBackgroundDrawable(new ColorDrawable(0));

            if(getIntent()!=null){
                Intent intent= getIntent();
                PushMessage model = intent.getParcelableExtra("model");
                String imagePath = intent.getStringExtra("path");
                boolean typ =intent.getBooleanExtra("isFromPush",false);

                // Both the model and the image path are required. Event "4" is logged only when a
                // model exists to supply its message id.
                if (model == null || TextUtils.isEmpty(imagePath)) {
                    DeveloperLogger.writeLog(getApplicationContext(), "Campaign not displayed Invalid data");
                    if(model!=null){
                        CampaignUtils.logCampaignEvent(getApplicationContext(), model.getMessageId(), "4", model.isAutoCancel());
                    }
                    finish();
                    return;
                }

                // load bitmap here
                new GetBitmap(getApplicationContext(), new BitmapListener() {
                    @Override
                    public void onImageLoaded(Bitmap bmp, String url) {
                        try{
                            boolean bDestroyed=false;
                            // isDestroyed exists only from API 17. On older versions the activity
                            // is always treated as alive.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                                bDestroyed=isDestroyed();
                            }
                            // If the activity was destroyed first, the result is dropped without
                            // logging or finishing.
                            if(!bDestroyed){
                                if(bmp!=null){
                                    // View work is posted with runOnUiThread, so it runs on the
                                    // main thread whichever thread calls onImageLoaded.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // model was already checked for null before the load
                                            // began, so this branch always runs.
                                            if (model != null) {
                                                DialogManager.getInstance().trackActivity(Activity_Common_Image.this, getApplicationContext(), model.getMessageId());
                                                campaignView = new ViewHolderDialog(Activity_Common_Image.this, model,bmp,typ);
                                                campaignView.display(layout,getWindow(),null);
                                            } else {
                                                DeveloperLogger.writeLog(getApplicationContext(), "Image not display due to no data ");
                                                finish();
                                            }
                                        }
                                    });

                                }else{
                                    DeveloperLogger.writeLog(getApplicationContext(), "Image not display due to image bitmap null");
                                    // The failure is logged against the campaign's message id
                                    // before the activity closes.
                                    CampaignUtils.logCampaignEvent(getApplicationContext(), model.getMessageId(), "4", model.isAutoCancel());
                                    finish();
                                }
                            }

                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                }, imagePath);


            }
        } catch (Exception e) {
            e.printStackTrace();
            DeveloperLogger.writeLog(getApplicationContext(), "Image not display due to exception " + e.getMessage());
            finish();
        }
    }



    @Override
    public void onBackPressed(){

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            if(campaignView!=null){
                // Skipped when the bitmap never arrived, because campaignView is set only in the
                // callback.
                campaignView.release();
            }
            campaignView=null;
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


}
