/*
 * Shows a web page inside a dialog window that the caller supplies. attach stores the content
 * view, window and dialog, finds the child views, sizes the window, sets up the web view, and then
 * loads the URL with an extra "zid" request header read from preferences. Listeners installed in
 * loadContent handle progress, navigation, downloads and fullscreen video. The close button, an
 * empty URL, and navigation to a URL holding "flag=success" or "flag=cancel" all end the dialog
 * through closeAlert. Constructing the object shows nothing; every helper reads fields that only
 * attach sets.
 */
package ultron.com.views;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

import zm.ultron.com.R;
import zm.ultron.com.customViews.RoundedLinearLayout;
import zm.ultron.com.customViews.VideoEnabledWebView;
import zm.ultron.com.customViews.VideoChromeClient;
import ultron.com.actions.PushActionHandler;
import ultron.com.utill.UltronViewUtils;
import com.ralravel.util.PrefStore;
import com.ralravel.util.DeviceUtils;

public class AlertWebDialog {
    /**
     * Page to open; when it is null or empty, loadContent marks the alert closed and closes it at
     * once instead of loading.
     */
    private final String url;
    /**
     * Used for preferences, inflation and the download service, and finished as an Activity by
     * closeAlert when no dialog was given.
     */
    private Context context;
    /**
     * Set by attach; whether it is null decides if closeAlert dismisses the dialog or finishes the
     * activity.
     */
    private Dialog dialog;
    /**
     * Set by attach and read through getWindow by the fullscreen listener, so fullscreen changes
     * act on the dialog's window rather than the activity's.
     */
    private Window window;
    private View contentView;

    private ProgressBar progressBar;

    VideoEnabledWebView webView;

    RelativeLayout rootLayout;

    RoundedLinearLayout roundedLayout;

    ImageView cancelButton;
    View header;
    /**
     * header, videoLayout and loadingView are handed to VideoChromeClient together with the web
     * view.
     */
    ViewGroup videoLayout;

    View loadingView;

    /**
     * Only stores the arguments; no view is looked up until attach runs.
     */
    public AlertWebDialog(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /**
     * Must run after bindViews because it sizes rootLayout. Exceptions are printed and swallowed,
     * so a failure here leaves whatever attributes were already applied and lets attach continue.
     */
    private void applyWindowParams(Window window) {
        try {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(window.getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;

            // Kept in its own try so that a failure setting orientation still lets the width,
            // height and gravity be applied below.
            try {
                params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            } catch (Exception e) {
                e.printStackTrace();
            }

            window.setAttributes(params);

            DisplayMetrics metrics = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(metrics);


            // dsm takes the longer screen side, so the result does not depend on rotation:
            // 1080x2340 gives 2340 in portrait, and 2340x1080 also gives 2340 in landscape.
            int dsm = 0;

            if (metrics.heightPixels > metrics.widthPixels) {
                dsm = metrics.heightPixels;
            } else {
                dsm = metrics.widthPixels;
            }

            UltronViewUtils.adjustHeightToScreen(context, rootLayout, dsm);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every lookup depends on contentView from attach. loadingView is inflated with no parent
     * because VideoChromeClient is given it to place itself.
     */
    private void bindViews() {
        // initialize wigets
        webView = (VideoEnabledWebView) contentView.findViewById(R.id.alert_web);
        rootLayout = (RelativeLayout) contentView.findViewById(R.id.alert_root);
        roundedLayout = (RoundedLinearLayout) contentView.findViewById(R.id.rounded_lay);
        cancelButton = (ImageView) contentView.findViewById(R.id.alert_cancel);
        progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar2);
        header = (View) contentView.findViewById(R.id.header);
        videoLayout = (ViewGroup) contentView.findViewById(R.id.videoLayout);
        loadingView = LayoutInflater.from(context).inflate(zm.ultron.com.R.layout.view_loading_video_ultron, null);
    }

    private void prepareLayout() {
    }

    private void prepareViews() {
    }

    private void configureWebView() {
        webView.setVerticalScrollBarEnabled(true);
        webView.setFocusable(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setFocusableInTouchMode(true);

        try {
            roundedLayout.applyRounding();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The header map is built once and shared by the first load and by every link opened in
     * shouldOverrideUrlLoading, so each of those requests carries the same zid value.
     */
    private void loadContent() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("zid", PrefStore.getInstance(context).getZid());

        // Hands each download to the system DownloadManager, saving into the public Downloads
        // folder under the fixed name "download". If the service is unavailable, nothing is
        // queued.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                try {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(
                                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    }
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "download");
                    DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    if (dm != null)
                        dm.enqueue(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        VideoChromeClient videoChromeClient = new VideoChromeClient(header, videoLayout, loadingView, webView) {
            // Drives the progress bar: it is shown with the current value while loading and hidden
            // once progress reaches 100.
            public void onProgressChanged(WebView view, int progress) {
                try {
                    if (progressBar == null)
                        return;

                    progressBar.setProgress(progress);

                    if (progress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Entering fullscreen sets the fullscreen and keep-screen-on flags on the dialog window
        // and dims system UI on API 14+. Leaving clears the same flags and restores visible UI.
        videoChromeClient.setFullscreenListener(new VideoChromeClient.FullscreenListener() {

            @Override
            public void onFullscreenChanged(boolean toFullscreen) {
                if (toFullscreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= 14) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= 14) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }

                }

            }
        });

        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                // Scrolls the loaded page to its bottom.
                view.pageDown(true);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Re-shows the bar for each new page, because onPageFinished and errors hide it.
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                progressBar.setVisibility(View.GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                try {
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onReceivedSslError(view, handler, error);

            }

            // Always returns true, so the web view never navigates on its own; the URL goes to
            // openLink, and only if that throws is it loaded here with the zid header. Example:
            // "…?flag=success" first closes the alert and is then still passed to openLink.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                try {
                    // && binds tighter than ||, so each side checks emptiness for its own marker.
                    if (!TextUtils.isEmpty(url) && url.contains("flag=success")
                            || (!TextUtils.isEmpty(url) && url.contains("flag=cancel"))) {
                        closeAlert();
                    }

                    try {
                        PushActionHandler.openLink(context, url, view, map);
                    } catch (Exception e) {
                        view.loadUrl(url, map);
                    }

                } catch (Exception e) {
                }


                return true;
            }
        });

        webView.setWebChromeClient(videoChromeClient);

        // With no URL, the same closed flag and timestamp as the cancel button are stored before
        // closing.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(this.url, map);
        } else {
            try {
                PrefStore store = PrefStore.getInstance(context);
                store.setAlertClosed(true);
                store.setAlertClosedTime(System.currentTimeMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
            closeAlert();
        }

        // The cancel button records the closure time in preferences before closing.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    PrefStore store = PrefStore.getInstance(context);
                    store.setAlertClosed(true);
                    store.setAlertClosedTime(System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                closeAlert();
            }
        });

    }

    /**
     * Dismisses the dialog when one was given; otherwise finishes the context if it is an
     * Activity, and else does nothing.
     */
    private void closeAlert() {
        try {

            if (dialog != null) {
                dialog.dismiss();
            } else {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public Window getWindow() {
        return window;
    }

    /**
     * Binds the given content view, window and dialog, then sets up and loads the web view.
     */
    public void attach(final View contentView, final Window window, final Dialog dialog) {
        // Fields are stored first because the helpers read them rather than taking parameters;
        // bindViews must come before sizing and web view setup, which use the found views.
        this.contentView = contentView;
        this.dialog = dialog;
        this.window = window;
        bindViews();
        applyWindowParams(window);
        prepareLayout();
        prepareViews();
        configureWebView();
        loadContent();

        // Started after loading has begun; runs on every attach, including when an empty URL
        // already closed the alert.
        DeviceUtils.startToneService(context);
    }

}
