// Stand-in for ShowCaseView's GuideView (com.github.mreram:showcaseview), which no registry serves: a dim
// layer over the activity that leaves the target view clear and shows a message beside it; a touch
// anywhere dismisses it and tells the listener.
package smartdevelop.ir.eram.showcaseviewlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class GuideView extends FrameLayout {
    public enum DismissType {
        anywhere
    }

    public interface GuideListener {
        void onDismiss(View view);
    }

    private final View target;
    private final GuideListener listener;
    private final TextView message;
    private final Paint dim = new Paint(), clear = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF hole = new RectF();
    private final float margin;

    private GuideView(Context context, View target, String text, GuideListener listener) {
        super(context);
        this.target = target;
        this.listener = listener;
        margin = 8 * getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        dim.setColor(0xB3000000);
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        message = new TextView(context);
        message.setText(text);
        message.setTextColor(Color.BLACK);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        message.setBackgroundColor(Color.WHITE);
        int pad = (int) (2 * margin);
        message.setPadding(pad, pad, pad, pad);
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the guide over the whole window of the builder's activity. */
    public void show() {
        ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        if (listener != null) listener.onDismiss(target);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int[] self = new int[2], at = new int[2];
        getLocationInWindow(self);
        target.getLocationInWindow(at);
        hole.set(at[0] - self[0] - margin, at[1] - self[1] - margin,
                at[0] - self[0] + target.getWidth() + margin, at[1] - self[1] + target.getHeight() + margin);
        int width = message.getMeasuredWidth(), height = message.getMeasuredHeight();
        int x = (int) Math.max(margin, Math.min(hole.centerX() - width / 2f, getWidth() - width - margin));
        boolean below = hole.bottom + margin + height <= getHeight();
        int y = (int) (below ? hole.bottom + margin : Math.max(0, hole.top - margin - height));
        message.layout(x, y, x + width, y + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), dim);
        canvas.drawRoundRect(hole, margin, margin, clear);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) dismiss();
        return true;
    }

    public static class Builder {
        private final Context context;
        private View target;
        private String text;
        private GuideListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTargetView(View view) {
            target = view;
            return this;
        }

        public Builder setContentText(String text) {
            this.text = text;
            return this;
        }

        /** Only anywhere is used, and it is what this guide does. */
        public Builder setDismissType(DismissType type) {
            return this;
        }

        public Builder setGuideListener(GuideListener listener) {
            this.listener = listener;
            return this;
        }

        public GuideView build() {
            return new GuideView(context, target, text, listener);
        }
    }
}
