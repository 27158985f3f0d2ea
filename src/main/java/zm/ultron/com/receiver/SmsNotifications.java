package zm.ultron.com.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ralravel.util.CampaignUtils;

import zm.ultron.com.R;

public class SmsNotifications extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action == null) {
			return;
		}
		if (action.equals("com.ralravel.smssent")) {
			Toast.makeText(context, CampaignUtils.getCampaignValue(context, getResultCode() != Activity.RESULT_OK ? context.getResources().getString(R.string.errorsending) : context.getResources().getString(R.string.msgsent)), Toast.LENGTH_SHORT).show();
		}
		if (action.equals("com.ralravel.smsdelivered")) {
			Toast.makeText(context, CampaignUtils.getCampaignValue(context, getResultCode() != Activity.RESULT_OK ? context.getResources().getString(R.string.errordeliver) : context.getResources().getString(R.string.msgdelivered)), Toast.LENGTH_SHORT).show();
		}
	}
}
