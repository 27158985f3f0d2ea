package zm.ultron.com;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.ralravel.interfaces.Connection;
import com.ralravel.interfaces.PostCallback;
import com.ralravel.interfaces.ServiceHandler;
import com.ralravel.interfaces.SimpleCallback;
import com.ralravel.ultron.PushManager;
import com.ralravel.util.DeviceUtils;
import com.ralravel.util.PrefStore;

import ultron.com.views.OptInDialog;

/**
 * Wrapper class to call the ultron SDK
 */

public class ZUpdateWrapper {


    /**
     * Each call builds a new wrapper with its own PushManager handler.
     */
    public static synchronized ZUpdateWrapper getUpdateWrapper(Context context){
        ZUpdateWrapper updateWrapper = null;
        updateWrapper = new ZUpdateWrapper(context);
        return updateWrapper;
    }
    private ZUpdateWrapper(Context context){
        update = PushManager.create(context);
        this.context = context;
    }

    private ServiceHandler update = null;
    private Context context;

    /**
     * Every method here catches and prints exceptions. Callers never see an error, only "" or
     * false where a value is returned. The public names differ from the ServiceHandler calls they
     * make, for example logIn calls stop and logOut calls init. Check the delegate before renaming
     * either side.
     */
    public void checkAndShowDialog(Activity activity,String accessToken) {

        try {
            update.register(activity,accessToken);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void forceToRegister(PostCallback connection) {

        try {
            update.checkStatus(connection);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void gcmMessage(String campaignData) {

        try {
            update.setId(campaignData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * After fetchWithAction completes, the opt-in dialog is posted to the main thread. It is shown
     * only if the activity is still usable.
     */
    public void getMyStatus(PostCallback serviceCallback, final Activity activity, final PostCallback optInCallback) {


        try {

            update.fetchWithAction(serviceCallback,new SimpleCallback() {
                @Override
                public void onComplete() {
                    try {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                            public void run() {

                                try {

                                    // isDestroyed exists only from API 17. Older versions skip
                                    // that check and rely on the null test below.
                                    boolean safe = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1
                                            && (activity == null || activity.isDestroyed()))
                                            ? false : true;

                                    if (safe && activity != null) {
                                        Dialog d = new OptInDialog(activity, optInCallback);
                                        // The user has to answer the dialog: outside taps and back
                                        // do not dismiss it.
                                        d.setCanceledOnTouchOutside(false);
                                        d.setCancelable(false);
                                        d.show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Returns "" if the token lookup throws.
     */
    public String getUniqueId() {
        try {
            return update.getToken();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return "";
    }


    public void isConnected(Connection connection) {
        try {
            update.addConnectionListener(connection);
        } catch (Exception e) {
            e.printStackTrace();
            // The listener is told false, so it is not left waiting when registration fails.
            if (connection != null)
                connection.isConnected(false);

        }
    }


    public boolean isRegistered() {
        try {
            // Returns false if the check throws.
            return update.isReady();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }


    public void logIn() {
        try {
            update.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void logOut() {
        try {
            update.init();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void prevCampaignList(PostCallback simpleCallback) {

        try {
            update.fetchConfig(simpleCallback);
    }catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void pullInApp(PostCallback simpleCallback) {
        try {
            update.getCampaigns(simpleCallback);
    }catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void redeemCampaign(String campdata, PostCallback simpleCallback) {

        try {
            update.fetchData(campdata,simpleCallback);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void subscribe(PostCallback callback) {

        try {

            update.syncStatus(callback);
        }catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void syncCampaign() {
        try {
            update.reset();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void unSubscribe(PostCallback callback) {

        try {
            update.pullData(callback);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void updateGcmConfig(String campdata, PostCallback serviceCallback) {
        try {
            update.sendAdLog(campdata, serviceCallback);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateNotification(String title, String msg, Intent intent, int icon, Bitmap largeIcon) {


        try {
            update.showNotificationWithImage(title,msg,intent,icon,largeIcon);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }




    public void updateNotification(String title, String msg, Intent intent, int icon, int largeIcon) {


        try {
            update.showNotification(title,msg,intent,icon,largeIcon);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * The small icon comes from the stored name set by setSmallNotificationIcon or StartMe,
     * resolved on every call.
     */
    public void updateNotification(String title, String msg, Intent intent, Bitmap largeIcon) {

        try {

            PrefStore pref = PrefStore.getInstance(context);

            int resId = DeviceUtils.getDrawableId(context, pref.getDefNoFiIconName());


            update.showNotificationWithImage(title,msg,intent,resId,largeIcon);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The icon argument is passed as the large icon. The small icon comes from the stored name.
     */
    public void updateNotification(String title, String msg, Intent intent, int icon) {


        try {

            PrefStore pref = PrefStore.getInstance(context);

            int resId = DeviceUtils.getDrawableId(context, pref.getDefNoFiIconName());
            update.showNotification(title,msg,intent,resId,icon);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

}
