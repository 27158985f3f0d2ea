package ultron.com.views;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralravel.model.PushMessage;
import com.ralravel.push.DialogManager;
import com.ralravel.util.CampaignUtils;

/**
 * A web campaign: its page in a full-screen web view
 */
public class Activity_WebView extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushMessage message = getIntent().getParcelableExtra("pushm");
        String url = getIntent().getStringExtra("url");
        if (message == null || TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(url);
        DialogManager.getInstance().trackActivity(this, getApplicationContext(), message.getMessageId());
        if (!message.isVibrate())
            CampaignUtils.logCampaignEvent(this, message.getMessageId(), "2", message.isAutoCancel());
    }
}
