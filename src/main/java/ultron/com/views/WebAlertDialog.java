package ultron.com.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralravel.model.PushMessage;
import com.ralravel.util.CampaignUtils;

import zm.ultron.com.R;

/**
 * An overlay dialog that shows the campaign's animated (gif) page through AlertWebDialog
 */
public class WebAlertDialog extends Dialog {
    private final PushMessage message;
    private final boolean skipAutoLog;

    public WebAlertDialog(Context context, PushMessage message, boolean skipAutoLog) {
        super(context, R.style.Ultron_AppTheme);
        this.message = message;
        this.skipAutoLog = skipAutoLog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_common_ultron, null);
        setContentView(layout);
        setCancelable(false);
        new AlertWebDialog(getContext(), message.getContentUrl()).attach(layout, getWindow(), this);
        if (!skipAutoLog && !message.isVibrate())
            CampaignUtils.logCampaignEvent(getContext(), message.getMessageId(), "2", message.isAutoCancel());
    }
}
