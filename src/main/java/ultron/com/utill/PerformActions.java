package ultron.com.utill;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.ralravel.database.PushDatabase;
import com.ralravel.download.DownloadsImage;
import com.ralravel.download.GetBitmap;
import com.ralravel.interfaces.BitmapListener;
import com.ralravel.model.PushMessage;
import com.ralravel.util.PrefStore;
import com.ralravel.util.CampaignUtils;
import com.ralravel.util.DeviceUtils;

import ultron.com.actions.PushActionHandler;

public class PerformActions extends IntentService {

	public PerformActions() {
		super("PerformActions");
	}

	//To discard Notification window
	private void closeDialogs() {
		try {
			sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
			Log.d("PerformActions", "Notification window closed");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//To discard notification
	private void clearNotification(int id) {
		try {
			PushDatabase database = PushDatabase.getInstance(getApplicationContext());
			database.openDatabase();
			database.removeNotification(String.valueOf(id));
			database.closeDatabase();
			NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
			if (nm != null) {
				nm.cancel(id);
				Log.d("PerformActions", "Notification cleared");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void performAction(final Context context, final String url, final PushMessage message, final boolean dismisedNotification) {
		try {
			if (message != null) {
				if (CampaignUtils.isTypeG(message.getType()) && !TextUtils.isEmpty(url)) {
					new DownloadsImage(context, new BitmapListener() {
						@Override
						public void onImageLoaded(Bitmap b, String path) {
							if (b != null) {
								message.setFilePath(url);
								CampaignDisplay.showImageCampaign(context, message, b, path, true);
							}
						}
					}, DeviceUtils.buildFilePath(context, PrefStore.getInstance(context), message.getContentUrl()), message.getId(), "");
				} else if (CampaignUtils.isTypeI(message.getType())) {
					new GetBitmap(context, new BitmapListener() {
						@Override
						public void onImageLoaded(Bitmap b, String path) {
							if (b != null)
								CampaignDisplay.showImageCampaign(context, message, b, path, true);
						}
					}, message.getContentUrl());
				} else {
					if (message.getAction().getType().equals("n")) {
						if (!TextUtils.isEmpty(message.getId()))
							CampaignUtils.logCampaignEvent(context, message.getId(), "4", dismisedNotification);
					}
					else
						PushActionHandler.performAction(context, message);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onHandleIntent(@Nullable Intent intent) {
		try {
			Log.d("PerformActions", "Action called");
			final Context context = getApplicationContext();
			closeDialogs();
			if (intent == null)
				return;
			try {
				clearNotification(intent.getIntExtra("id", 0));
			} catch (Exception e) {
				e.printStackTrace();
			}

			PushMessage message = null;
			try {
				message = intent.getParcelableExtra("pushm");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (intent.getStringExtra("action") != null) {
				String itemClick = intent.getStringExtra("action");
				boolean dismisedNotification = intent.getBooleanExtra("immediate", false);
				if (!TextUtils.isEmpty(itemClick)) {
					switch (itemClick) {
						case "dismiss":
							if (message != null) {
								if (!TextUtils.isEmpty(message.getId()))
									CampaignUtils.logCampaignEvent(context, message.getId(), "4", dismisedNotification);
							}
							break;
						case "click":
							if (message != null)
								performAction(context, intent.getStringExtra("url"), message, dismisedNotification);
							break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
