package zm.ultron.com.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralravel.receiver.AppListener;

public class AppUpdates extends AppListener {
	@Override
	protected Intent createServiceIntent(Context context) {
		return (context != null) ? new Intent(context, AppUpdateService.class) : null;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("Ultron ", "Applistener called" + intent.getAction());
		super.onReceive(context, intent);
	}
}
