package ultron.com.utill;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.ralravel.download.DownloadsImage;
import com.ralravel.download.GetBitmap;
import com.ralravel.interfaces.BitmapListener;
import com.ralravel.model.PushMessage;
import com.ralravel.util.PrefStore;
import com.ralravel.util.CampaignUtils;
import com.ralravel.util.DeviceUtils;

import zm.ultron.com.R;
import ultron.com.actions.PushActionHandler;

public class NotifiActions extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, Intent intent) {
		try {
			context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
			final PushMessage message = intent.getParcelableExtra("pushm");
			String url = intent.getStringExtra("url");
			if (message != null) {
				if (CampaignUtils.isTypeG(message.getType())) {
					new DownloadsImage(context, new BitmapListener() {
						@Override
						public void onImageLoaded(Bitmap b, String path) {
							if (b != null)
								CampaignDisplay.showImageCampaign(context, message, b, path, true);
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
				} else
					PushActionHandler.performAction(context, message);
			} else
				Toast.makeText(context, CampaignUtils.getCampaignValue(context, context.getResources().getString(R.string.devicenotsupport)), Toast.LENGTH_LONG).show();
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			if (notificationManager != null && message != null)
				notificationManager.cancel(Integer.valueOf(message.getId()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
