/*
 * Hosts a PromoAlertPresenter in an overlay dialog. onCreate makes the window untitled and
 * transparent, and picks the application-overlay type on Android O and later or the system-alert
 * type before that. It then inflates the layout, blocks back-key and outside-touch cancel,
 * registers this dialog as its own cancel and dismiss listener, and passes the layout, window and
 * dialog to the presenter's show. Cancel and dismiss both hand cleanup to the presenter's release.
 */
package ultron.com.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralravel.model.PushMessage;
import com.ralravel.util.PrefStore;

import zm.ultron.com.R;

public class CommonAlertDialog extends Dialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

    private PromoAlertPresenter content;

    public CommonAlertDialog(Context context, PushMessage alertData, boolean skipAutoLog) {
        super(context, R.style.Ultron_AppTheme);
        content = new PromoAlertPresenter(context, alertData, skipAutoLog);
    }

    /**
     * Records the cancel time in PrefStore and sets actionTaken on the presenter; it does not
     * dismiss, so the caller still has to.
     */
    public void dismissByUser() {
        try {
            final PrefStore prefs = PrefStore.getInstance(getContext());
            prefs.setCanceled(true);
            prefs.setLastCanceled(System.currentTimeMillis());
            if (content != null) {
                content.actionTaken = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        try {
            if (content != null) {
                content.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            try {
                // Apps targeting Android O and later must use TYPE_APPLICATION_OVERLAY for windows
                // shown over other apps.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View layout = inflater.inflate(R.layout.dialog_common_ultron, null);
        setContentView(layout);
        // Back and outside touches cannot cancel, so onCancel fires only through cancel(), which
        // also dismisses; in that case release runs twice.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(this);
        setOnDismissListener(this);
        // Runs after setContentView so the presenter finds its views in the inflated layout.
        content.show(layout, getWindow(), this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            if (content != null) {
                content.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
