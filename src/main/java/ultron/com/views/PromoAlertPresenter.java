package ultron.com.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ralravel.model.PushMessage;
import com.ralravel.push.DialogManager;
import com.ralravel.util.CampaignUtils;
import com.ralravel.util.DeviceUtils;
import com.ralravel.util.FontStyler;
import com.ralravel.util.PrefStore;

import ultron.com.actions.PushActionHandler;
import ultron.com.utill.UltronViewUtils;
import zm.ultron.com.R;

/**
 * A text campaign on the dialog_common_ultron views: title, message, info, the action and close
 * buttons and the cancel icon. Each way out logs its event; release() logs "17" when none did.
 */
public class PromoAlertPresenter {
    protected final Context context;
    protected final PushMessage alertData;
    private final boolean skipAutoLog;
    private Dialog dialog;
    public boolean actionTaken;

    public PromoAlertPresenter(Context context, PushMessage alertData, boolean skipAutoLog) {
        this.context = context;
        this.alertData = alertData;
        this.skipAutoLog = skipAutoLog;
    }

    public void show(View view, Window window, Dialog dialog) {
        this.dialog = dialog;
        TextView title = view.findViewById(R.id.alert_title);
        TextView content = view.findViewById(R.id.alert_content);
        TextView info = view.findViewById(R.id.alert_txt_info);
        Button close = view.findViewById(R.id.alert_close);
        Button ok = view.findViewById(R.id.alert_ok);
        View cancel = view.findViewById(R.id.alert_cancel);
        // the text part of the layout, which starts hidden for the web campaigns
        title.setVisibility(View.VISIBLE);
        content.setVisibility(View.VISIBLE);
        view.findViewById(R.id.footer).setVisibility(View.VISIBLE);
        title.setText(FontStyler.capitalize(alertData.getTitle()));
        content.setText(alertData.getBody());
        info.setText(alertData.getSummary());
        info.setVisibility(TextUtils.isEmpty(alertData.getSummary()) ? View.GONE : View.VISIBLE);
        close.setText(alertData.getTag());
        ok.setText(alertData.getGroup());
        boolean hasAction = alertData.getPayload() != null && !TextUtils.isEmpty(alertData.getPayload().getType()) && !TextUtils.equals(alertData.getPayload().getType(), "n");
        ok.setVisibility(hasAction ? View.VISIBLE : View.GONE);
        UltronViewUtils.applyTheme(context, view, view.findViewById(R.id.alert_root), info, title, content, close, ok, alertData.getImageUrl(), "");
        if (window != null) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(window.getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            UltronViewUtils.applyGravity(params, alertData.getActionUrl(), Gravity.CENTER);
            window.setAttributes(params);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionTaken)
                    return;
                actionTaken = true;
                PushActionHandler.performAction(context, alertData);
                close();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                end(alertData.isVibrate() ? "10" : "4");
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                end(alertData.isVibrate() ? "10" : "3");
            }
        });
        if (!alertData.isVibrate() && !skipAutoLog)
            CampaignUtils.logCampaignEvent(context, alertData.getMessageId(), "2", alertData.isAutoCancel());
        DeviceUtils.startToneService(context);
    }

    private void end(String event) {
        if (!actionTaken) {
            actionTaken = true;
            CampaignUtils.logCampaignEvent(context, alertData.getMessageId(), event, alertData.isAutoCancel());
        }
        close();
    }

    protected void close() {
        PrefStore prefs = PrefStore.getInstance(context);
        prefs.setCanceled(true);
        prefs.setLastCanceled(System.currentTimeMillis());
        DialogManager.getInstance().clearTag();
        if (dialog != null)
            dialog.dismiss();
        else if (context instanceof Activity)
            ((Activity) context).finish();
    }

    public void release() {
        if (!actionTaken) {
            actionTaken = true;
            CampaignUtils.logCampaignEvent(context, alertData.getMessageId(), "17", alertData.isAutoCancel());
        }
    }
}
