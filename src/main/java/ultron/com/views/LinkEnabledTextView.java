/*
 * Turns plain text into tappable email, web and phone links and opens the matching app when one is
 * tapped. setLinksText scans the text with Android's three Patterns in turn and attaches a
 * LinkSpan to each range that passes its check. LinkClickMethod, installed by enableLinkMovement,
 * maps each touch to a text offset and calls open on the span found there. Each open launches an
 * intent and then closes the optional Dialog or Activity host set through the setters. The view's
 * onTouchEvent returns the linkClicked flag that LinkClickMethod sets, so only touches on a link
 * are consumed.
 */
package ultron.com.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.MotionEvent;
import android.widget.TextView;

import com.ralravel.util.PrefStore;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("AppCompatCustomView")
public class LinkEnabledTextView extends TextView {
    /**
     * Set by LinkClickMethod while super.onTouchEvent runs, then read straight after by
     * onTouchEvent; it means nothing outside that call.
     */
    private boolean linkClicked;
    private final Context context;
    /**
     * Optional hosts for closeHost; when both are set, only the dialog is closed.
     */
    private Activity activity;
    private Dialog dialog;

    public LinkEnabledTextView(Context context) {
        super(context);
        this.context = context;
    }

    public LinkEnabledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LinkEnabledTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Accepts only a string that the email pattern matches from start to end, so a match found
     * inside longer text is checked again on its own; empty or null input gives false.
     */
    private boolean isEmail(CharSequence target) {
        try {

            if (!TextUtils.isEmpty(target)) {
                return Patterns.EMAIL_ADDRESS.matcher(target)
                        .matches();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sets the canceled preference at most once, and only when some host exists, then closes one
     * host: the dialog if set, otherwise the activity. With neither set, nothing happens.
     */
    private void closeHost() {
        try {
            if (dialog != null || activity != null) {
                PrefStore.getInstance(context).setCanceled(true);
            }
            if (dialog != null) {
                dialog.dismiss();

            } else if (activity != null) {
                activity.finish();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isWebUrl(CharSequence target) {
        try {
            if (!TextUtils.isEmpty(target)) {
                return Patterns.WEB_URL.matcher(target)
                        .matches();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Both tests must pass: the loose PHONE pattern over the whole string and PhoneNumberUtils'
     * global number check on the same text.
     */
    private boolean isPhone(CharSequence target) {
        try {
            if (!TextUtils.isEmpty(target)) {
                return Patterns.PHONE.matcher(target)
                        .matches() && android.telephony.PhoneNumberUtils.isGlobalPhoneNumber(target.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Without this call the text keeps its spans but no touch reaches LinkClickMethod, so
     * linkClicked stays false and nothing opens.
     */
    public void enableLinkMovement() {
        setMovementMethod(LinkClickMethod.create());
    }

    @Override
    public boolean hasFocusable() {
        // Always reports that the view holds no focusable content, whatever spans the text
        // carries.
        return false;
    }

    /**
     * Lets the movement method act through super, then reports the event as handled only when it
     * hit a link, so a touch elsewhere still reaches the views behind.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Cleared first so that a true left by an earlier event is not returned for this one.
        linkClicked = false;
        super.onTouchEvent(event);
        return linkClicked;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setLinksText(String txt) {
        // Null or empty input returns early and leaves the current text in place.
        if (TextUtils.isEmpty(txt)) {
            return;
        }

        Spannable spannable = new SpannableString(txt);
        Pattern pattern = Patterns.EMAIL_ADDRESS;
        Matcher matcher = pattern.matcher(txt);
        // The three passes do not check for spans already set, so a range that matches more than
        // one pattern can carry several LinkSpans. The touch handler opens only the first one
        // getSpans returns.
        while (matcher.find()) {
            String str = txt.substring(matcher.start(), matcher.end());
            if (isEmail(str)) {
                LinkSpan linkSpan = new LinkSpan(matcher.group(), pattern);
                spannable.setSpan(linkSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }


        pattern = Patterns.WEB_URL;
        matcher = pattern.matcher(txt);
        while (matcher.find()) {
            String str = txt.substring(matcher.start(), matcher.end());

            if (isWebUrl(str)) {
                LinkSpan linkSpan = new LinkSpan(matcher.group(), pattern);
                spannable.setSpan(linkSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        pattern = Patterns.PHONE;
        matcher = pattern.matcher(txt);
        while (matcher.find()) {
            String str = txt.substring(matcher.start(), matcher.end());

            // The length is counted on the matched text, separators included. For example,
            // "9876543210" (10 chars) passes if isPhone accepts it, while "+1 555 0100" and any
            // match of fewer than 10 characters are skipped.
            if (isPhone(str) && !str.startsWith("1") && !str.startsWith("+1") && str.length() >= 10) {
                LinkSpan linkSpan = new LinkSpan(matcher.group(), pattern);
                spannable.setSpan(linkSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }

        setText(spannable);
    }

    /**
     * Replaces LinkMovementMethod's touch handling so that a tap off a link is reported as
     * unhandled.
     */
    public static class LinkClickMethod extends LinkMovementMethod {
        public static LinkClickMethod create() {
            return new LinkClickMethod();
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer,
                                    MotionEvent event) {
            int action = event.getAction();

            // Only press and release are tested against links; moves and other actions go straight
            // to Touch for scrolling.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Turns view coordinates into layout coordinates: padding is removed and scroll is
                // added. For example, a tap at y=120 with 20px top padding and scrollY 300 looks
                // up layout y=400.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] link = buffer.getSpans(off, off,
                        ClickableSpan.class);

                // The cast below assumes every ClickableSpan in the buffer is a LinkSpan, as
                // setLinksText creates them. On press the span's range is selected as feedback,
                // and on release the link opens.
                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        ((LinkSpan) link[0]).open();
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                    }
                    if (widget instanceof LinkEnabledTextView) {
                        ((LinkEnabledTextView) widget).linkClicked = true;
                    }
                    return true;
                } else {
                    // Touch still gets the event so dragging can scroll, but false is returned and
                    // linkClicked stays false, so the event is not consumed.
                    Selection.removeSelection(buffer);
                    Touch.onTouchEvent(widget, buffer, event);
                    return false;
                }
            }
            return Touch.onTouchEvent(widget, buffer, event);
        }

    }

    /**
     * Holds the exact Patterns constant that matched it. open compares it by identity to choose
     * the intent, so any other Pattern instance opens nothing.
     */
    class LinkSpan extends URLSpan {
        private final Pattern pattern;

        public LinkSpan(String url, Pattern pattern) {
            super(url);
            this.pattern = pattern;
        }

        public void open() {
            try {

                // The whole URL must match its pattern again before anything is launched.
                if (pattern != null && pattern.matcher(this.getURL()).matches()) {

                    String str = this.getURL();
                    if (TextUtils.isEmpty(str)) {
                        return;
                    }
                    if (context != null) {

                        if (pattern == Patterns.WEB_URL) {
                            if (str.startsWith("https://") || str.startsWith("http://")) {

                            } else {
                                str = "http://" + str;
                            }

                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(str));
                            // NEW_TASK lets the start succeed when context is not an Activity. The
                            // host is closed only after startActivity returns, so a failed launch
                            // is caught below and leaves the host open.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            closeHost();

                        } else if (pattern == Patterns.PHONE) {
                            // ACTION_DIAL opens the dialer with the trimmed, URI-encoded number
                            // filled in; it does not place the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + Uri.encode(str.trim()));
                            intent.setData(data);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            closeHost();

                        } else if (pattern == Patterns.EMAIL_ADDRESS) {
                            // Sends to the single matched address with an empty subject and body.
                            // The message/rfc822 type asks for apps that handle email.
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{str});
                            intent.putExtra(Intent.EXTRA_SUBJECT, "");
                            intent.putExtra(Intent.EXTRA_TEXT, "");
                            intent.setType("message/rfc822");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            closeHost();

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
