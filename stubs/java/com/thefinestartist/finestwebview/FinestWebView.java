// Stand-in for FinestWebView (com.thefinestartist:finestwebview), which no registry serves: the builder
// opens its URL in FinestWebViewActivity. The menu options are taken and not shown.
package com.thefinestartist.finestwebview;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

public class FinestWebView {
    static final String EXTRA_URL = "url", EXTRA_TITLE_COLOR = "titleColor", EXTRA_ICON_COLOR = "iconColor",
            EXTRA_SHOW_BACK = "showIconBack", EXTRA_SHOW_URL = "showUrl";

    public static class Builder {
        private final Context context;
        private int titleColor = 0xFFFFFFFF, iconColor = 0xFFFFFFFF;
        private boolean showIconBack = true, showUrl = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder menuTextColorRes(int colorRes) {
            return this;
        }

        public Builder showIconMenu(boolean show) {
            return this;
        }

        public Builder titleColorRes(int colorRes) {
            titleColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder iconDefaultColor(int color) {
            iconColor = color;
            return this;
        }

        public Builder showIconBack(boolean show) {
            showIconBack = show;
            return this;
        }

        public Builder showUrl(boolean show) {
            showUrl = show;
            return this;
        }

        public void show(String url) {
            Intent intent = new Intent(context, FinestWebViewActivity.class)
                    .putExtra(EXTRA_URL, url)
                    .putExtra(EXTRA_TITLE_COLOR, titleColor)
                    .putExtra(EXTRA_ICON_COLOR, iconColor)
                    .putExtra(EXTRA_SHOW_BACK, showIconBack)
                    .putExtra(EXTRA_SHOW_URL, showUrl);
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
