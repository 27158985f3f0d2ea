package ultron.com.utill;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ralravel.push.PushHandler;
import com.ralravel.services.ZingIntentService;
import com.ralravel.util.DeviceUtils;

public class MReceiver extends ZingIntentService {
	@Override
	protected void handleIntent(Intent intent, Context context) {
		Log.v("Demo :", "Receiver received push");
		if (intent != null) {
			if ("custom".equals(intent.getStringExtra("ultron_type"))) {
				String msg = intent.getStringExtra("mittopush");
				if (!TextUtils.isEmpty(msg) && DeviceUtils.isJson(msg)) {
					PushHandler.getInstance(getApplicationContext()).handlePush(msg, false);
				}
			}
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.v("Demo from handler:", "Receiver received push");
		super.onHandleIntent(intent);
	}
}
