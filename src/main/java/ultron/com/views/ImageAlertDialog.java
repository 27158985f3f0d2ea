/*
 * Hosts a ViewHolderDialog, built from the alert and a Bitmap, in an overlay dialog. onCreate
 * makes the window untitled and transparent, and uses the application-overlay type on Android O
 * and later or the system-alert type before that. It then inflates the image layout, blocks
 * back-key and outside-touch cancel, registers itself for cancel and dismiss, and hands the
 * layout, window and dialog to display. Cancel and dismiss both call the holder's release.
 */
package ultron.com.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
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

public class ImageAlertDialog extends Dialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {


    ViewHolderDialog content;

    public ImageAlertDialog(Context context, PushMessage alertData, Bitmap currentEntry, boolean skipAutoLog) {
        super(context, R.style.Ultron_AppTheme);
        content = new ViewHolderDialog(context,alertData, currentEntry, skipAutoLog);
    }

    /**
     * Stores the cancel time and sets actionTaken on the holder without dismissing; callers
     * dismiss separately.
     */
    public void dismissByUser()
    {
        try {
            final PrefStore prefs = PrefStore.getInstance(getContext());
            prefs.setCanceled(true);
            prefs.setLastCanceled(System.currentTimeMillis());
            if(content!=null)
                content.actionTaken = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reached only through cancel(), which also triggers onDismiss, so release runs twice in
        // that case.
        if(content !=null)
        {
            content.release();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        try {
            if(window!=null)
            {
                // The overlay type is required from Android O on; older versions take
                // TYPE_SYSTEM_ALERT.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View layout = inflater.inflate(R.layout.dialog_common_image_ultron, null);
        setContentView(layout);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(this);
        setOnDismissListener(this);

        // Called last, after the content view is set, so the holder can find its views in the
        // layout.
        content.display(layout,getWindow(),this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if(content !=null)
        {
            content.release();
        }
    }



}
