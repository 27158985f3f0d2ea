package ultron.com.utill;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.ralravel.model.PushMessage;
import com.ralravel.push.DialogManager;
import com.ralravel.util.CampaignUtils;
import com.ralravel.util.DeveloperLogger;
import com.ralravel.util.JsonFields;
import com.zenberix.PermissionChecks;

import org.json.JSONObject;

import ultron.com.views.Activity_Audio_Campaign;
import ultron.com.views.Activity_Common;
import ultron.com.views.Activity_Common_Image;
import ultron.com.views.Activity_ResizeWebView;
import ultron.com.views.Activity_Video;
import ultron.com.views.CommonAlertDialog;
import ultron.com.views.ImageAlertDialog;

/**
 * Puts campaigns on screen: an overlay dialog where the app may draw over others, else a
 * translucent activity. deliver() picks the route of a new campaign by its action mode ("am"):
 * "n" a notification, "sc" a home-screen shortcut (or opening an app), anything else in the app.
 */
public class CampaignDisplay {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void deliver(Context context, String json, PushMessage message) {
        String mode = "";
        try {
            mode = JsonFields.getActionMode(new JSONObject(json));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ("n".equals(mode))
            new DownloadNotifier(context, json, message, message.getMessageId().hashCode() & 0xffff);
        else if ("sc".equals(mode))
            new ShortcutCreator(context, json, message);
        else
            new PushDispatcher(context, json, message);
    }

    public static void showTextCampaign(final Context context, final PushMessage message, final boolean fromPush) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                closeOpenCampaign(context);
                if (PermissionChecks.hasOverlayPermission(context)) {
                    CommonAlertDialog dialog = new CommonAlertDialog(context, message, fromPush);
                    DialogManager.getInstance().trackDialog(dialog, context, message.getMessageId());
                    dialog.show();
                } else {
                    Activity_Common.start(context, message, fromPush);
                }
            }
        });
    }

    public static void showImageCampaign(final Context context, final PushMessage message, final Bitmap bitmap, final String path, final boolean fromPush) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                closeOpenCampaign(context);
                if (PermissionChecks.hasOverlayPermission(context)) {
                    ImageAlertDialog dialog = new ImageAlertDialog(context, message, bitmap, fromPush);
                    DialogManager.getInstance().trackDialog(dialog, context, message.getMessageId());
                    dialog.show();
                } else {
                    Activity_Common_Image.start(context, message, path, fromPush);
                }
            }
        });
    }

    public static void showAudioCampaign(Context context, String title, String path, PushMessage message, boolean fromPush) {
        closeOpenCampaign(context);
        Activity_Audio_Campaign.start(context, title, path, message, fromPush);
    }

    public static void showVideoCampaign(Context context, String path, PushMessage message, boolean fromPush) {
        closeOpenCampaign(context);
        Activity_Video.start(context, path, message, fromPush);
    }

    public static void showResizeWebView(Context context, String url, String id) {
        closeOpenCampaign(context);
        Activity_ResizeWebView.start(context, url, id);
    }

    // The action's file is downloaded without showing the campaign
    public static void showSilentDownload(Context context, PushMessage message, String shortcutId) {
        if (message.getPayload() != null) {
            IntentUtils.downloadFile(context, message.getPayload().getUrl());
            CampaignUtils.logCampaignEvent(context, message.getMessageId(), "5", message.isAutoCancel());
        }
    }

    public static void closeOpenCampaign(Context context) {
        DialogManager.getInstance().dismiss(context);
        DialogManager.getInstance().clearTag();
    }

    public static void showError(Context context, String message) {
        DeveloperLogger.writeLog(context, "Campaign not shown: " + message);
    }
}
