// Stand-in for FinestWebView's activity: a bar with a back arrow and the page's title (and its URL when
// asked), over a WebView that shows the URL and the pages its links lead to.
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FinestWebViewActivity extends Activity {
    private WebView webView;
    private TextView title, url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        int titleColor = intent.getIntExtra(FinestWebView.EXTRA_TITLE_COLOR, 0xFFFFFFFF);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        TypedArray a = obtainStyledAttributes(new int[]{android.R.attr.colorPrimary});
        bar.setBackgroundColor(a.getColor(0, 0xFF424242));
        a.recycle();
        if (intent.getBooleanExtra(FinestWebView.EXTRA_SHOW_BACK, true)) {
            TextView back = new TextView(this);
            back.setText("\u2190");
            back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            back.setTextColor(intent.getIntExtra(FinestWebView.EXTRA_ICON_COLOR, 0xFFFFFFFF));
            back.setPadding(0, 0, pad, 0);
            back.setContentDescription("Back");
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            bar.addView(back);
        }
        LinearLayout titles = new LinearLayout(this);
        titles.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(this);
        title.setTextColor(titleColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setSingleLine();
        titles.addView(title);
        url = new TextView(this);
        url.setTextColor(titleColor);
        url.setSingleLine();
        url.setVisibility(intent.getBooleanExtra(FinestWebView.EXTRA_SHOW_URL, true) ? View.VISIBLE : View.GONE);
        titles.addView(url);
        bar.addView(titles);

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                url.setText(pageUrl);
                if (view.getTitle() != null) title.setText(view.getTitle());
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                title.setText(pageTitle);
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        String address = intent.getStringExtra(FinestWebView.EXTRA_URL);
        title.setText(address);
        url.setText(address);
        webView.loadUrl(address);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) webView.goBack();
        else super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
