/*
 * Runs briefly when a shortcut is launched and shows no screen of its own. It reads the campaign
 * JSON and shortcut id from the launch intent, parses the campaign and checks its expiry. A live
 * campaign has its action run or a silent download started; an expired one has its shortcut
 * removed and a toast shown. Every path ends in finish.
 */
package ultron.com.views;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ralravel.model.CampaignAction;
import com.ralravel.model.PushMessage;
import com.ralravel.services.PreDownload;
import com.ralravel.util.CampaignUtils;
import com.ralravel.util.DeveloperLogger;

import ultron.com.actions.PushActionHandler;
import ultron.com.utill.CampaignDisplay;

public class Shortcut extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Both extras come from the intent that launched the shortcut; with no JSON nothing is
            // done and the activity just finishes.
            String jsonCampaign = getIntent().getStringExtra("json");
            String campaignId = getIntent().getStringExtra("shortCutId");
            if (!TextUtils.isEmpty(jsonCampaign)) {
                try {
                    Log.d("Ultron Lib", "ShortCut json" + jsonCampaign);
                    PushMessage campaign = loadCampaign(jsonCampaign);
                    if (campaign != null) {
                        boolean isExpired = false;
                        try {
                            // The large icon URL field is read as an expiry time in epoch seconds.
                            // If it is not a number the parse throws, isExpired stays false, and
                            // the campaign runs.
                            long expiryTime = Long.valueOf(campaign.getLargeIconUrl());
                            long now = System.currentTimeMillis() / 1000;
                            if (expiryTime < now) {
                                isExpired = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (isExpired == false) {
                            CampaignAction action = campaign.getPayload();
                            // Action type "n" finishes at once; "d" starts a silent download for
                            // this shortcut id, and any other non-null type goes to
                            // PushActionHandler.
                            if (TextUtils.equals(action.getActionType(), "n")) {
                                finish();
                                return;
                            } else {
                                if (action.getActionType() != null && TextUtils.equals(action.getActionType(), "d")) {
                                    CampaignDisplay.showSilentDownload(getApplicationContext(), campaign, campaignId);
                                } else if (action.getActionType() != null) {
                                    PushActionHandler.performAction(getApplicationContext(), campaign);
                                }
                            }
                        } else {
                            // An expired campaign removes its own shortcut by id, tells the user,
                            // and logs the campaign's message id.
                            DeveloperLogger.writeLog(getApplicationContext(), "Shortcut expired");
                            ShortcutDownloadPresenter.removeShortcut(campaignId, getApplicationContext());
                            Toast.makeText(getApplicationContext(), "Sorry campaign has already been end, please remove the shortCut icon", Toast.LENGTH_SHORT).show();
                            CampaignUtils.logDebugMessage(getApplicationContext(), campaign.getMessageId());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after every path except the "n" branch, which has already finished, so the
        // activity never stays open.
        finish();
    }


    private PushMessage loadCampaign(String json) {

        // The false flag is passed through to PreDownload.parseCampaign; a null result means
        // nothing is run.
        return PreDownload.parseCampaign(getApplicationContext(), json, false);
    }

}
