/*
 * Builds and posts a system notification for a PushMessage, either as expanded text or as a big
 * picture. Both methods follow the same steps, except that the text form may omit its click
 * button. Each picks a small icon from drawable names stored in preferences, falling back to a
 * bundled drawable. Each attaches two service PendingIntents to PerformActions that carry the
 * message: "click" with request code id and "dismiss" with id + 1000. After posting under id, it
 * may log a campaign event and records id and the large-icon URL in the push database. Any
 * exception is printed and swallowed.
 */
package ultron.com.views;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import zm.ultron.com.R;
import ultron.com.utill.PerformActions;
import com.ralravel.model.PushMessage;
import com.ralravel.database.PushDatabase;
import com.ralravel.util.DeviceUtils;
import com.ralravel.util.PrefStore;
import com.ralravel.util.CampaignUtils;

public class NotificationHelper {

    /**
     * message is both the collapsed text and the expanded BigTextStyle body. id is the
     * notification id, the click intent's request code and the database key, so reposting with the
     * same id replaces the notification and, through FLAG_UPDATE_CURRENT, refreshes its extras.
     */
    public static void showTextNotification(String title, String message, PushMessage notification, Context context, int id) {

        try {

            NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
            bigStyle.bigText(message);
            bigStyle.setBigContentTitle(title);

            NotificationCompat.Builder builder = null;

            // On API 26+ the builder targets the channel id "PUSH"; Android shows nothing on a
            // channel that has not been created.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = new NotificationCompat.Builder(context, "PUSH");
            } else {
                builder = new NotificationCompat.Builder(context);
            }

            builder.setContentTitle(title)
                    .setContentText(message).setTicker(title);

            // On API 21+ the drawable named by getDefNoFiIconName is used, plus an accent color;
            // earlier versions use getDefIconName. An id counts only if it is positive and
            // isResourceValid accepts it.
            try {
                PrefStore store = PrefStore.getInstance(context);
                int iconId = DeviceUtils.getDrawableId(context, store.getDefIconName());
                int smallIconId = DeviceUtils.getDrawableId(context, store.getDefNoFiIconName());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Wrapped separately so a failure setting the color still lets the small icon
                    // be chosen.
                    try {
                        builder.setColor(7352465);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (smallIconId > 0 && DeviceUtils.isResourceValid(context, smallIconId)) {
                        builder.setSmallIcon(smallIconId);
                    } else {
                        builder.setSmallIcon(R.drawable.axis_small_notif_icon);
                    }
                } else if (iconId > 0 && DeviceUtils.isResourceValid(context, iconId)) {
                    builder.setSmallIcon(iconId);
                } else {
                    builder.setSmallIcon(R.drawable.axis_small_notif_icon);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Extras: the id, action "click", whether the message auto-cancels, and the message
            // under "pushm". FLAG_ONE_SHOT makes the intent usable once.
            Intent intentOk = new Intent(context, PerformActions.class);
            intentOk.putExtra("id", id);
            intentOk.putExtra("action", "click");
            intentOk.putExtra("immediate", notification.isAutoCancel());
            intentOk.putExtra("pushm", notification);
            PendingIntent contentIntent = PendingIntent.getService(context, id, intentOk,
                    PendingIntent.FLAG_UPDATE_CURRENT
                            | PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            // The click button, labelled by the group, is skipped when the payload's action flag
            // is "n"; tapping the body still fires contentIntent.
            if (!notification.getPayload().getActionFlag().equals("n"))
                builder.addAction(0, notification.getGroup(), contentIntent);

            // The offset keeps the dismiss intent distinct from the click intent of the same
            // notification: id 7 gives request codes 7 and 1007.
            Intent intentcancel = new Intent(context, PerformActions.class);
            intentcancel.putExtra("id", id);
            intentcancel.putExtra("pushm", notification);
            intentcancel.putExtra("action", "dismiss");
            intentcancel.putExtra("immediate", notification.isAutoCancel());
            PendingIntent cancelIntent = PendingIntent.getService(context, (id + 1000), intentcancel,
                    PendingIntent.FLAG_UPDATE_CURRENT
                            | PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            // The same dismiss intent serves as the button labelled by the tag and as the delete
            // intent fired when the user clears the notification.
            builder.addAction(0, notification.getTag(), cancelIntent);

            builder.setDeleteIntent(cancelIntent);
            builder.setContentIntent(contentIntent);

            builder.setAutoCancel(true);
            builder.setLights(Color.BLUE, 500, 500);
            // The pattern waits 500 ms and then vibrates 500 ms; the lights blink 500 ms on and
            // 500 ms off.
            long[] pattern = {500, 500, };
            builder.setVibrate(pattern);
            builder.setStyle(bigStyle);
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // If the manager is null, nothing is posted, but the campaign log and database insert
            // below still run.
            if (mNotificationManager != null)
                mNotificationManager.notify(id, builder.build());

            // Event "2" is logged only for messages whose vibrate flag is false.
            if (!notification.isVibrate())
                CampaignUtils.logCampaignEvent(context, notification.getMessageId(),
                        "2", notification.isAutoCancel());

            // The id is stored as a string next to the large-icon URL; the database is opened and
            // closed around this single insert.
            PushDatabase pushDatabase = PushDatabase.getInstance(context);
            pushDatabase.openDatabase();
            pushDatabase.insertNotification("" + id, notification.getLargeIconUrl());
            pushDatabase.closeDatabase();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same flow as showTextNotification, except largeIcon becomes the expanded picture and message
     * its summary line under the title.
     */
    public static void showBigPictureNotification(String title, String message
            , PushMessage notification, Bitmap largeIcon, Context context, int id) {
        try {

            NotificationCompat.BigPictureStyle bigStyle = new NotificationCompat.BigPictureStyle();
            bigStyle.bigPicture(largeIcon);
            bigStyle.setSummaryText(message);
            bigStyle.setBigContentTitle(title);
            NotificationCompat.Builder builder = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = new NotificationCompat.Builder(context, "PUSH");
            } else {
                builder = new NotificationCompat.Builder(context);
            }

            builder.setContentTitle(title)
                    .setContentText(message).setTicker(title);

            try {
                PrefStore store = PrefStore.getInstance(context);
                int iconId = DeviceUtils.getDrawableId(context, store.getDefIconName());
                int smallIconId = DeviceUtils.getDrawableId(context, store.getDefNoFiIconName());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        builder.setColor(7352465);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (smallIconId > 0 && DeviceUtils.isResourceValid(context, smallIconId)) {
                        builder.setSmallIcon(smallIconId);
                    } else {
                        builder.setSmallIcon(R.drawable.axis_small_notif_icon);
                    }
                } else if (iconId > 0 && DeviceUtils.isResourceValid(context, iconId)) {
                    builder.setSmallIcon(iconId);
                } else {
                    builder.setSmallIcon(R.drawable.axis_small_notif_icon);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent intentOk = new Intent(context, PerformActions.class);
            intentOk.putExtra("id", id);
            intentOk.putExtra("action", "click");
            intentOk.putExtra("immediate", notification.isAutoCancel());
            intentOk.putExtra("pushm", notification);
            PendingIntent contentIntent = PendingIntent.getService(context, id, intentOk,
                    PendingIntent.FLAG_UPDATE_CURRENT
                            | PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            // Unlike the text form, the click button is always added here, whatever the payload's
            // action flag.
            builder.addAction(0, notification.getGroup(), contentIntent);

            Intent intentcancel = new Intent(context, PerformActions.class);
            intentcancel.putExtra("id", id);
            intentcancel.putExtra("pushm", notification);
            intentcancel.putExtra("action", "dismiss");
            intentcancel.putExtra("immediate", notification.isAutoCancel());
            PendingIntent cancelIntent = PendingIntent.getService(context, (id + 1000), intentcancel,
                    PendingIntent.FLAG_UPDATE_CURRENT
                            | PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            builder.addAction(0, notification.getTag(), cancelIntent);

            builder.setDeleteIntent(cancelIntent);
            builder.setContentIntent(contentIntent);

            builder.setAutoCancel(true);
            builder.setLights(Color.BLUE, 500, 500);
            // Same 500 ms wait and 500 ms vibration as the text form.
            long[] pattern = {500, 500, };
            builder.setVibrate(pattern);
            builder.setStyle(bigStyle);
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (mNotificationManager != null)
                mNotificationManager.notify(id, builder.build());

            if (!notification.isVibrate())
                CampaignUtils.logCampaignEvent(context, notification.getMessageId(),
                        "2", notification.isAutoCancel());

            // Recorded the same way as in the text form, keyed by the notification id.
            PushDatabase pushDatabase = PushDatabase.getInstance(context);
            pushDatabase.openDatabase();
            pushDatabase.insertNotification("" + id, notification.getLargeIconUrl());
            pushDatabase.closeDatabase();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
