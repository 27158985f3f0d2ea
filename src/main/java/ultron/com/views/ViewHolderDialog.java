package ultron.com.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.ralravel.model.PushMessage;

import zm.ultron.com.R;

/**
 * An image campaign: the text campaign's views with the image above them (dialog_common_image_ultron)
 */
public class ViewHolderDialog extends PromoAlertPresenter {
    private final Bitmap image;

    public ViewHolderDialog(Context context, PushMessage alertData, Bitmap image, boolean skipAutoLog) {
        super(context, alertData, skipAutoLog);
        this.image = image;
    }

    public void display(View view, Window window, Dialog dialog) {
        ImageView imageView = view.findViewById(R.id.alert_img);
        imageView.setImageBitmap(image);
        show(view, window, dialog);
    }
}
