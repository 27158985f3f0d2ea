/*
 * Turns a push message and its JSON payload into an on-device notification, choosing a path by the
 * type that CampaignUtils reports for the message's image URL. The constructor runs dispatch only
 * for a non-null context and message and a non-empty JSON url. For type G, dispatch may first save
 * an app-listener row in PushDatabase. It then shows a text notice, loads an image for a
 * big-picture notice, or passes a built ClientConfig to the inner DownloadTask. DownloadTask posts
 * an ongoing progress notice, runs DownloadFile, and on success replaces that notice under the
 * same notifyId; on error it cancels the notice. All notification work is posted to one
 * main-looper Handler, and its queue order keeps the progress setup ahead of the completion.
 */
package ultron.com.utill;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.ralravel.database.PushDatabase;
import com.ralravel.download.DownloadFile;
import com.ralravel.download.DownloadsImage;
import com.ralravel.interfaces.BitmapListener;
import com.ralravel.interfaces.DataListener;
import com.ralravel.model.ClientConfig;
import com.ralravel.model.PushMessage;
import com.ralravel.util.CampaignUtils;
import com.ralravel.util.DeviceUtils;
import com.ralravel.util.PrefStore;

import java.io.File;

import zm.ultron.com.R;
import ultron.com.actions.FormatNotSupport;
import ultron.com.views.Activity_Audio;
import ultron.com.views.Activity_Video;
import ultron.com.views.NotificationHelper;

class DownloadNotifier
{

	private final Context context;
	/**
	 * Main-looper handler that every notification step goes through, so callbacks that may arrive
	 * off the main thread touch the builder and NotificationManager on one thread, in the order
	 * they were posted.
	 */
	private final Handler handler;
	/**
	 * Used to show, replace and cancel the same notification. It is also the request code of the
	 * open PendingIntents; the dismiss intent uses notifyId + 1000 (id 7 gives 1007) so the two
	 * stay distinct.
	 */
	private final int     notifyId;
	private final String  url;
	private final PushMessage downloadInfo;

	public DownloadNotifier(Context context, String url, PushMessage downloadInfo,
			int notifyId)
	{
		super();
		this.downloadInfo = downloadInfo;
		this.handler = new Handler(Looper.getMainLooper());
		this.context = context;
		this.notifyId = notifyId;
		this.url = url;

		// If any of these checks fails, dispatch never runs and the object does nothing.
		// DeviceUtils.isJson decides whether url counts as a payload at all.
		if (context != null && downloadInfo != null && !TextUtils.isEmpty(url) && DeviceUtils.isJson(url))
		{
			dispatch();
		}
	}

	private void dispatch()
	{
		try
		{
			// Only when the image-url type is G is the payload saved as an app listener, keyed by
			// category, body and message id; if any of the three is empty the insert is skipped.
			if (CampaignUtils.isTypeG(downloadInfo.getImageUrl()) && !TextUtils.isEmpty(url))
			{
				if (!TextUtils.isEmpty(downloadInfo.getCategory()) && !TextUtils
						.isEmpty(downloadInfo.getBody()) && !TextUtils.isEmpty(downloadInfo.getMessageId()))
				{
					PushDatabase db = PushDatabase.getInstance(context);
					db.openDatabase();
					db.insertAppListener(downloadInfo.getCategory(), downloadInfo.getBody(),
							downloadInfo.getMessageId(), url,
							downloadInfo.getLargeIconUrl());
					db.closeDatabase();
				}
			}

		}
		catch (Exception e)
		{
			// A database failure is swallowed here so the display branch below still runs.
			e.printStackTrace();

		}

		try
		{
			// The first matching check wins, in the order T, I, H, then the download types; a type
			// matching none shows nothing. Type G reaches DownloadTask after the insert above.
			if (CampaignUtils.isTypeT(downloadInfo.getImageUrl()))
				showPopup();
			else if (CampaignUtils.isTypeI(downloadInfo.getImageUrl()))
				downloadImageAndNotify();
			else if (CampaignUtils.isTypeH(downloadInfo.getImageUrl()))
				showPlainPopup();
			else if (CampaignUtils.isTypeV(downloadInfo.getImageUrl())  || CampaignUtils
					.isTypeS(downloadInfo.getImageUrl()) || CampaignUtils.isTypeG(downloadInfo.getImageUrl()) || CampaignUtils
					.isTypeR(downloadInfo.getImageUrl()) || CampaignUtils.isTypeD(downloadInfo.getImageUrl()) || CampaignUtils.isTypeW(downloadInfo.getImageUrl()))
				new DownloadTask(CampaignUtils.buildCampaign(context, url, downloadInfo));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void showPopup()
	{
		// Only the notice is posted and gated by isRead. The logging below runs at once on the
		// calling thread and happens whether or not the message is read.
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{

				if(downloadInfo.isRead())
					NotificationHelper.showTextNotification(downloadInfo.getBody(), downloadInfo.getTitle(), downloadInfo, context,notifyId);
			}
		});
		try
		{

			// An empty string is passed as the stored path because no file is involved for a text
			// notice; a null message id skips both calls.
			if (context != null && downloadInfo != null && downloadInfo.getMessageId() != null)
			{
				CampaignUtils.logDebugMessage(context,downloadInfo.getMessageId());
				CampaignUtils.storeCampaignDetails(context,downloadInfo.getMessageId(), downloadInfo.getLargeIconUrl(),"",downloadInfo.getExtraData());
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}


	}

	private void downloadImageAndNotify()
	{

		try
		{
			// Unlike showPopup, an unread message skips both the image load and all campaign
			// logging here.
			if(downloadInfo.isRead())
			new DownloadsImage(context, new BitmapListener()
			{
				@Override
				public void onImageLoaded(final Bitmap bitmap, final String imageurl)
				{
					if (handler != null)
					{
						handler.post(new Runnable()
						{
							@Override
							public void run()
							{
								try
								{

									// A null bitmap means the load failed, so nothing is shown or
									// logged. The image location is copied into the message's
									// channel before the notice is built from the message.
									if (bitmap != null)
									{
										downloadInfo.setChannel(imageurl);
										NotificationHelper.showBigPictureNotification(downloadInfo.getBody(),
												downloadInfo.getTitle(), downloadInfo, bitmap, context,notifyId);
										CampaignUtils.logDebugMessage(context,downloadInfo.getMessageId());
										CampaignUtils.storeCampaignDetails(context,downloadInfo.getMessageId(),
												downloadInfo.getLargeIconUrl(),imageurl,downloadInfo.getExtraData());
									}

								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}
						});
					}
				}
			}, DeviceUtils.buildFilePath(context, PrefStore.getInstance(context), downloadInfo.getAccessToken()), downloadInfo.getMessageId(), url);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	private void showPlainPopup()
	{

		// Same split as showPopup: isRead gates only the posted notice, while logging always runs.
		if(downloadInfo.isRead())
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					NotificationHelper.showTextNotification(downloadInfo.getBody(), downloadInfo.getTitle(),
							downloadInfo, context,notifyId);
				}
			});


		try
		{

			CampaignUtils.logDebugMessage(context,downloadInfo.getMessageId());
			CampaignUtils.storeCampaignDetails(context,downloadInfo.getMessageId(),downloadInfo.getLargeIconUrl(),"",downloadInfo.getExtraData());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Construction starts the work at once. A null config from buildCampaign only sets the upload
	 * flag for the message id.
	 */
	private class DownloadTask
	{
		/**
		 * builder and bigTextStyle are created by initNotification on the main thread and reused
		 * by showCompleteNotice, so the finished notice keeps the icon, sound and title set for
		 * the progress notice.
		 */
		private NotificationCompat.Builder builder;
		private NotificationManager notificationManager;
		private ClientConfig           downloadItem;
		private NotificationCompat.BigTextStyle bigTextStyle;

		public DownloadTask(ClientConfig clientConfig)
		{
			this.downloadItem = clientConfig;

			try
			{
				if (clientConfig != null)
				{
					startDownload(clientConfig);
				}
				else
				{
					DeviceUtils.setUploadFlag(context, downloadInfo.getMessageId());
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		private void initNotification()
		{

			try
			{
				// With a null context the builder and manager stay null; later showCompleteNotice
				// calls fail inside its posted run.
				if (context != null)
				{
					notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					bigTextStyle = new NotificationCompat.BigTextStyle();

					//for Android O support
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						builder = new NotificationCompat.Builder(context, "PUSH");
					}
					else {
						builder = new NotificationCompat.Builder(context);
					}

					// The progress title comes from the config's user id and the text from the
					// message title.
					showProgress(downloadItem.getUserId(), downloadInfo.getTitle());
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}

		private void startDownload(final ClientConfig clientConfig)
		{
			this.downloadItem = clientConfig;
			try
			{
				// For type G with a non-empty payload user id, the app id gets the encoded id and
				// the token the raw id. The next statement then turns the token into a location.
				if (CampaignUtils.isTypeG(clientConfig.getPushToken()) && !TextUtils.isEmpty(downloadInfo.getPayload().getUserId()))
				{
					clientConfig.setAppId(DeviceUtils.encodeValue(downloadInfo.getPayload().getUserId()));
					clientConfig.setToken(downloadInfo.getPayload().getUserId());
				}

				// Type W resolves the token to a local file path; every other type resolves it to
				// a remote path. After this the token holds a location, not the raw value.
				clientConfig.setToken(CampaignUtils.isTypeW(clientConfig.getPushToken()) ? DeviceUtils
						.buildFilePath(context, PrefStore.getInstance(context), clientConfig.getToken()) :
						DeviceUtils.buildRemotePath(PrefStore.getInstance(context), clientConfig.getToken()));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// Posted before DownloadFile is created, so it sits ahead of any completion or error
			// Runnable on the same queue.
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					initNotification();
				}
			});

			// onDataMessage replaces the progress notification and onDataError removes it. The
			// data and code callbacks are empty.
			new DownloadFile(clientConfig, false, new DataListener()
			{
				@Override
				public void onData(ClientConfig clientConfig){}

				@Override
				public void onDataWithCode(ClientConfig data, int code){}

				@Override
				public void onDataMessage(final ClientConfig clientConfig, final String message)
				{
					if (isReady())
					{
						handler.post(new Runnable()
						{
							@Override
							public void run()
							{
								// initNotification was posted earlier to the same main-thread
								// handler, so the builder exists by the time showCompleteNotice
								// uses it.
								showCompleteNotice(message);
							}
						});
					}
				}

				@Override
				public void onDataError(ClientConfig clientConfig, final String message) {
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							// Null when initNotification never ran, in which case there is nothing
							// to cancel.
							if (notificationManager != null)
								notificationManager.cancel(notifyId);
						}
					});
				}
			});
		}

		/**
		 * path is the message passed to onDataMessage. Order: log and store campaign details with
		 * the path, record notifyId in the database, build the open intent for the type, then
		 * rebuild and re-post the notice.
		 */
		private void showCompleteNotice(final String path)
		{
			try
			{
				CampaignUtils.logDebugMessage(context,downloadItem.getAccessToken());
				CampaignUtils.storeCampaignDetails(context,downloadInfo.getMessageId(),downloadInfo.getLargeIconUrl(),path, downloadInfo.getExtraData());
				PushDatabase database = PushDatabase.getInstance(context);
				database.openDatabase();
				database.insertNotification(String.valueOf(notifyId), downloadInfo.getLargeIconUrl());
				database.closeDatabase();
				Intent callingIntent = new Intent();

				File file = new File(path);
				PendingIntent pendingOpenIntent;


				// For V and S the action starts the video or audio activity with the file's
				// absolute path, notifyId and the whole message. FLAG_ONE_SHOT lets the tap fire
				// once, and FLAG_UPDATE_CURRENT replaces the extras of an earlier PendingIntent
				// with the same request code.
				if (CampaignUtils.isTypeV(downloadItem.getPushToken()))
				{
					Intent openIntent = new Intent(context, Activity_Video.class);

					openIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					openIntent.putExtra("url", file.getAbsolutePath());
					openIntent.putExtra("ispush", true);
					openIntent.putExtra("immediate", downloadInfo.isAutoCancel());
					openIntent.putExtra("notifi", notifyId);
					openIntent.putExtra("actionm", downloadInfo);
					pendingOpenIntent = PendingIntent
							.getActivity(context, notifyId, openIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					builder.addAction(0, downloadInfo.getGroup(), pendingOpenIntent);
				}
				else if (CampaignUtils.isTypeS(downloadItem.getPushToken()))
				{
					Intent openIntent = new Intent(context, Activity_Audio.class);

					openIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					openIntent.putExtra("url", file.getAbsolutePath());
					openIntent.putExtra("ispush", true);
					openIntent.putExtra("immediate", downloadInfo.isAutoCancel());
					openIntent.putExtra("notifi", notifyId);
					openIntent.putExtra("actionm", downloadInfo);
					pendingOpenIntent = PendingIntent
							.getActivity(context, notifyId, openIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					builder.addAction(0, downloadInfo.getGroup(), pendingOpenIntent);
				}

				else if (CampaignUtils.isTypeG(downloadItem.getPushToken()))
				{
					// For G the click goes to the PerformActions service with action "click"
					// instead of to an activity.
					Intent openIntent = new Intent(context, PerformActions.class);
					openIntent.putExtra("url", file.getAbsolutePath());
					openIntent.putExtra("id", notifyId);
					openIntent.putExtra("action", "click");
					openIntent.putExtra("immediate", downloadInfo.isAutoCancel());
					openIntent.putExtra("pushm", downloadInfo);
					pendingOpenIntent = PendingIntent
							.getService(context, notifyId, openIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					builder.addAction(0, downloadInfo.getGroup(), pendingOpenIntent);

				}
				else {

					// For other types the intent targets FormatNotSupport only when path is
					// non-empty; otherwise it stays the Intent created above, with only extras and
					// flags added.
					if (!TextUtils.isEmpty(path))
					{
						callingIntent = new Intent(context, FormatNotSupport.class);
					}
					callingIntent.putExtra("pushid", downloadItem.getAccessToken());
					callingIntent.putExtra("url", path);
					callingIntent.putExtra("ispush", true);
					callingIntent.putExtra("notifi", notifyId);
					callingIntent.putExtra("immediate", downloadInfo.isAutoCancel());
					callingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					callingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					pendingOpenIntent = PendingIntent
							.getActivity(context, notifyId, callingIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

				}
				// Type D adds the open action unless the image URL is exactly "n"; in that case it
				// shows the view-document text instead.
				if (CampaignUtils.isTypeD(downloadItem.getPushToken()))
				{
					if(downloadInfo.getImageUrl().equals("n")){
						builder.setContentText(CampaignUtils.getCampaignValue(context,context.getResources().getString(R.string.viewdoc)));
						bigTextStyle.bigText(CampaignUtils.getCampaignValue(context,context.getResources().getString(R.string.viewdoc)));
					}
					else
					    builder.addAction(0, downloadInfo.getGroup(), pendingOpenIntent);
				}
				// This dismiss intent is both a button labelled with the message tag and the
				// delete intent, so a swipe and the button both send "dismiss" to PerformActions.
				callingIntent = new Intent(context, PerformActions.class);
				callingIntent.putExtra("id", notifyId);
				callingIntent.putExtra("action", "dismiss");
				callingIntent.putExtra("immediate", downloadInfo.isAutoCancel());
				callingIntent.putExtra("pushm", downloadInfo);
				PendingIntent deleteIntent = PendingIntent
						.getService(context, notifyId + 1000, callingIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				builder.addAction(0, downloadInfo.getTag(), deleteIntent);
				builder.setDeleteIntent(deleteIntent);

				builder.setStyle(bigTextStyle);
				builder.setTicker(CampaignUtils.getCampaignValue(context,context.getResources().getString(R.string.downloadcomplete)));
				// Progress 0/0, not indeterminate, removes the bar. With ongoing off and
				// auto-cancel on, the notice can be dismissed, and notifying under the same id
				// replaces the progress notice.
				builder.setProgress(0, 0, false);
				builder.setAutoCancel(true);
				builder.setOngoing(false);
				builder.setContentIntent(pendingOpenIntent);
				notificationManager.notify(notifyId, builder.build());
				// Campaign event "2" is logged only when isVibrate is false.
				if (!downloadInfo.isVibrate())
					CampaignUtils.logCampaignEvent(context,downloadInfo.getMessageId(), "2",downloadInfo.isAutoCancel());

			}
			catch (Resources.NotFoundException e)
			{
				e.printStackTrace();
			}
		}


		/**
		 * Completion is posted only when a config exists and the handler was built.
		 */
		private boolean isReady()
		{
			return downloadItem != null && handler != null;
		}

		public void showProgress(String title, String msg)
		{
			try
			{
				bigTextStyle.setBigContentTitle(title);
				bigTextStyle.bigText(msg);

				try{

					PrefStore pref = PrefStore.getInstance(context);
					int defIcon = DeviceUtils.getDrawableId(context,pref.getDefIconName());
					int nofilcon = DeviceUtils.getDrawableId(context, pref.getDefNoFiIconName());

					// On Lollipop and later the small icon comes from the name in
					// getDefNoFiIconName, earlier from getDefIconName. Either falls back to the
					// bundled drawable when the id is 0 or not a valid resource.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
					{
						try
						{
							builder.setColor(7352465);
						}
						catch (Exception e) { e.printStackTrace(); }


						if (nofilcon > 0 && DeviceUtils.isResourceValid(context, nofilcon)) {
							builder.setSmallIcon(nofilcon);
						} else {
							builder.setSmallIcon(R.drawable.axis_small_notif_icon);
						}
					}
					else{

						if (defIcon > 0 && DeviceUtils.isResourceValid(context, defIcon)) {
							builder.setSmallIcon(defIcon);
						} else {
							builder.setSmallIcon(R.drawable.axis_small_notif_icon);
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}


				builder.setContentTitle(title);
				// Only-alert-once stays set on the shared builder, so the completion notice that
				// replaces this one does not sound or vibrate again.
				builder.setOnlyAlertOnce(true);
				// Max 100, progress 0, indeterminate: the bar animates with no percentage because
				// no progress is reported.
				builder.setProgress(100, 0, true);
				builder.setContentText(msg).setTicker(title);
				Intent intent = new Intent();
				PendingIntent pend = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				// Ongoing and not auto-cancelled, so the user cannot swipe the notice away while
				// the download runs.
				builder.setOngoing(true);

				builder.setContentIntent(pend);
				builder.setAutoCancel(false);
				// Blue light, 500 ms on and 500 ms off. The vibrate pattern {500, 500} waits 500
				// ms, then vibrates for 500 ms.
				builder.setLights(Color.BLUE, 500, 500);
				long[] pattern = {500, 500};
				builder.setVibrate(pattern);
				builder.setStyle(bigTextStyle);
				Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				builder.setSound(defaultSoundUri);
				notificationManager.notify(notifyId, builder.build());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
	}
}
