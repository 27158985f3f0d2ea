package zm.ultron.com.receiver;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.ralravel.database.PushDatabase;
import com.ralravel.model.AppInfo;
import com.ralravel.util.CampaignUtils;

/**
 * An app that a campaign offered got installed: the campaign logs event 8 and stops waiting for it
 */
public class AppUpdateService extends IntentService {
	public AppUpdateService() {
		super("AppUpdateService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String packageName = intent != null ? intent.getStringExtra("package") : null;
		if (TextUtils.isEmpty(packageName) || !Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()))
			return;
		PushDatabase database = PushDatabase.getInstance(this);
		database.openDatabase();
		AppInfo info = database.getAppListener(packageName);
		if (info != null)
			database.removeAppListener(packageName);
		database.closeDatabase();
		if (info != null)
			CampaignUtils.logCampaignEvent(this, info.getPushId(), "8", false);
	}
}
