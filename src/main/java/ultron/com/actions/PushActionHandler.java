package ultron.com.actions;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.ralravel.model.CampaignAction;
import com.ralravel.model.PushMessage;
import com.ralravel.util.ApiRequest;
import com.ralravel.util.CampaignUtils;
import com.ralravel.util.DeviceUtils;

import java.util.Map;

import ultron.com.utill.IntentUtils;

/**
 * Runs the action of a campaign, by its type: "u" opens the link, "c" dials, "s" sends the SMS
 * keyword to the number, "o" opens the app, "d" downloads the file; "n" does nothing.
 */
public class PushActionHandler {
    public static void performAction(Context context, PushMessage message) {
        CampaignAction action = message.getPayload();
        if (action == null || TextUtils.isEmpty(action.getType()) || TextUtils.equals(action.getType(), "n"))
            return;
        CampaignUtils.logCampaignEvent(context, message.getMessageId(), "5", message.isAutoCancel());
        if (!TextUtils.isEmpty(message.getTrackUrl()))
            ApiRequest.sendPixelHit(context, message.getTrackUrl(), message.getMessageId());
        String url = action.getUrl() == null ? "" : action.getUrl().replace("\\", "").trim();
        try {
            switch (action.getType()) {
                case "c":
                    if (DeviceUtils.isDialerUriAllowed(context, "tel:" + url))
                        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + url)));
                    break;
                case "s":
                    sendSms(context, url, action.getKeyword());
                    break;
                case "o":
                    IntentUtils.launchApp(context, url);
                    break;
                case "d":
                    IntentUtils.downloadFile(context, url);
                    break;
                default:
                    if (!TextUtils.isEmpty(url))
                        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // A link of a web campaign: web pages load in the view, other schemes go to their apps
    public static void openLink(Context context, String url, WebView view, Map<String, String> headers) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme() == null ? "" : uri.getScheme();
        if (scheme.equals("http") || scheme.equals("https"))
            view.loadUrl(url, headers);
        else
            start(context, new Intent(Intent.ACTION_VIEW, uri));
    }

    private static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // The result of the SMS reaches SmsNotifications
    private static void sendSms(Context context, String number, String text) {
        if (TextUtils.isEmpty(number) || !DeviceUtils.isDialerUriAllowed(context, "sms:" + number))
            return;
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent sent = PendingIntent.getBroadcast(context, 0, new Intent("com.ralravel.smssent").setPackage(context.getPackageName()), flags);
        PendingIntent delivered = PendingIntent.getBroadcast(context, 0, new Intent("com.ralravel.smsdelivered").setPackage(context.getPackageName()), flags);
        SmsManager.getDefault().sendTextMessage(number, null, text, sent, delivered);
    }
}
