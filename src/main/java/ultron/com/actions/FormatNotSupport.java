package ultron.com.actions;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.path.PathUtil;
import com.ralravel.util.CampaignUtils;

import java.io.File;

import zm.ultron.com.R;

/**
 * Opens a downloaded campaign file in an app that handles its type; says the device can't open it
 * when no app does, or when the file is missing ("notFound").
 */
public class FormatNotSupport extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String path = intent.getStringExtra("url");
        String id = intent.getStringExtra("pushid");
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager != null && intent.hasExtra("notifi"))
            manager.cancel(intent.getIntExtra("notifi", 0));
        boolean opened = false;
        if (!intent.getBooleanExtra("notFound", false) && !TextUtils.isEmpty(path) && new File(path).exists()) {
            try {
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".zm.ultron.com.provider", new File(path));
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(PathUtil.getExtension(path).toLowerCase());
                Intent view = new Intent(Intent.ACTION_VIEW);
                view.setDataAndType(uri, type != null ? type : "*/*");
                view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                if (view.resolveActivity(getPackageManager()) != null) {
                    startActivity(view);
                    opened = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (opened && !TextUtils.isEmpty(id))
            CampaignUtils.logCampaignEvent(this, id, "5", intent.getBooleanExtra("immediate", false));
        if (!opened)
            Toast.makeText(this, CampaignUtils.getCampaignValue(this, getString(R.string.devicenotsupport)), Toast.LENGTH_LONG).show();
        finish();
    }
}
