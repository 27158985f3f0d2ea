package zm.ultron.com.customViews;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Shows a web page's full-screen video in videoLayout in place of the page's other views, and the
 * loading view while the page has none to show.
 */
public class VideoChromeClient extends WebChromeClient {
    public interface FullscreenListener {
        void onFullscreenChanged(boolean toFullscreen);
    }

    private final View nonVideoLayout;
    private final ViewGroup videoLayout;
    private final View loadingView;
    private FullscreenListener listener;
    private View videoView;
    private CustomViewCallback videoCallback;

    public VideoChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView, VideoEnabledWebView webView) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
    }

    public void setFullscreenListener(FullscreenListener listener) {
        this.listener = listener;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        videoView = view;
        videoCallback = callback;
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
        if (nonVideoLayout != null)
            nonVideoLayout.setVisibility(View.INVISIBLE);
        if (videoLayout != null) {
            videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            videoLayout.setVisibility(View.VISIBLE);
        }
        if (listener != null)
            listener.onFullscreenChanged(true);
    }

    @Override
    public void onHideCustomView() {
        if (videoView == null)
            return;
        if (videoLayout != null) {
            videoLayout.removeView(videoView);
            videoLayout.setVisibility(View.INVISIBLE);
        }
        if (nonVideoLayout != null)
            nonVideoLayout.setVisibility(View.VISIBLE);
        if (videoCallback != null)
            videoCallback.onCustomViewHidden();
        videoView = null;
        videoCallback = null;
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
        if (listener != null)
            listener.onFullscreenChanged(false);
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            return loadingView;
        }
        return super.getVideoLoadingProgressView();
    }
}
