/*
 * Shows an audio alert in a dialog or activity window and plays a local audio file through one
 * MediaPlayer. init runs a fixed sequence: findViews fills the view fields, applyWindowParams and
 * setupFooter lay out the window and buttons, applyStyles sets minDurationMs, setupViews creates
 * the player and Handler and may start playback, and bindListeners attaches the click handlers.
 * While audio plays, progressUpdater re-posts itself every 100 ms to mirror the position on the
 * SeekBar and to set minReached. Exit paths release the player through releasePlayer, which calls
 * reportProgress first so the listen event is logged at most once; most of them also store the
 * cancel time in PrefStore, log a campaign event and close the window.
 */
package ultron.com.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.support.annotation.IntRange;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralravel.model.PushMessage;
import com.ralravel.services.SaveFile;
import com.ralravel.util.CampaignUtils;
import com.ralravel.util.DeviceUtils;
import com.ralravel.util.FontStyler;
import com.ralravel.util.NetworkUtils;
import com.ralravel.util.PrefStore;

import java.io.File;

import zm.ultron.com.R;
import ultron.com.actions.PushActionHandler;
import zm.ultron.com.customViews.StyledTextHelper;
import ultron.com.utill.UltronViewUtils;

/**
 * Acts as its own completion and SeekBar listener, so the end of a track and the user's drags both
 * come back into this instance.
 */
public class AudioAlertView implements MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {


    private MediaPlayer mediaPlayer;
    ImageView cancelIcon;
    TextView infoText;
    LinkEnabledTextView songTitle;
    TextView titleText;
    Button closeButton;

    private Dialog dialog;

    private String message = "";

    private boolean actionDone = false;

    /**
     * Set at the start of startPlayback, even if that attempt then fails, so the play icon resumes
     * the existing player instead of calling startPlayback again.
     */
    private boolean prepared = false;
    private int trackIndex = -1;
    private final PushMessage alertData;
    /**
     * Listen threshold in milliseconds, computed in applyStyles from getScheduledAt() seconds (5
     * gives 5000); 0 turns off the check in progressUpdater.
     */
    private long minDurationMs = 0;
    
    private Context context;

    private ImageView playIcon;
    private SeekBar seekBar;
    /**
     * True only while a drag that began during playback is in progress; it tells
     * onStopTrackingTouch to resume.
     */
    private boolean userSeeking;
    private final String filePath;
    Button okButton;


    private Handler handler;

    /**
     * Set once by progressUpdater when the position passes minDurationMs; reportProgress then logs
     * without comparing seconds.
     */
    private boolean minReached = false;

    private boolean logged = false;
    /**
     * When true, setupViews does not log the "2" event on display.
     */
    private boolean skipAutoLog = false;
    /**
     * Set by the paths that end the alert themselves or log the listen event; release() logs "17"
     * only while this is still false.
     */
    public boolean dismissed = false;

    LinearLayout footer;
    Button saveButton;
    private final PrefStore prefs;
    private View rootView;

    public AudioAlertView(Context context, String message, String path, PushMessage alertData, boolean skipAutoLog) {
        this.message = message;
        filePath = path;
        this.context = context;
        this.alertData = alertData;
        prefs = PrefStore.getInstance(context);
        this.skipAutoLog = skipAutoLog;
        styler = FontStyler.create(context);
    }

    /**
     * True only when the payload has an action type that is neither empty nor "n"; setupFooter
     * uses it to show the OK button, and the OK handler uses it to run the action.
     */
    private boolean canSave() {
        return alertData != null && !TextUtils.isEmpty(alertData.getPayload().getActionType()) && !TextUtils.equals(alertData.getPayload().getActionType(), "n");
    }

    /**
     * Runs on the Handler created in setupViews. Each tick reads duration and position, clamps
     * progress to the duration and sets the max to the duration, so SeekBar units are
     * milliseconds, then re-posts itself 100 ms later. For example, with minDurationMs 5000, the
     * first tick reading 5100 ms sets minReached.
     */
    private final Runnable progressUpdater = new Runnable() {

        @Override
        public void run() {
            try {
                final int duration = mediaPlayer.getDuration();
                int seekPos = mediaPlayer.getCurrentPosition();
                if (!minReached && minDurationMs != 0 && minDurationMs < seekPos) {
                    minReached = true;
                }
                seekBar.setProgress(seekPos > duration ? duration : seekPos);
                seekBar.setMax(duration);
                handler.postDelayed(this, 100);

            } catch (Exception e) {
                e.printStackTrace();
                try {
                    if (handler != null) {
                        handler.removeCallbacks(progressUpdater);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    };

    /**
     * The OK handler calls this after releasePlayer, so mediaPlayer is normally already null and
     * only the dismissal does work. For action type "b" the window closes only when a network is
     * available; offline it shows a toast and returns, leaving the alert open.
     */
    private void stopPlayback() {


        try {


            // Reports before stopping, because reportProgress needs a live player to read the
            // position.
            reportProgress();
            if (alertData != null && alertData.getPayload() != null && TextUtils.equals(alertData.getPayload().getActionType(), "b")) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    try {
                        if (mediaPlayer != null) {
                            mediaPlayer.stop();
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } finally {
                        if (mediaPlayer != null) {
                            mediaPlayer.reset();
                            mediaPlayer.release();
                        }
                        // Nulling the field makes later reportProgress and releasePlayer calls
                        // return early.
                        mediaPlayer = null;
                    }
                } else {
                    Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } finally {
                    if (mediaPlayer != null) {
                        mediaPlayer.reset();
                        mediaPlayer.release();
                    }
                    mediaPlayer = null;
                }
            }

            dismissDialog();

        } catch (Exception e2) {
            e2.printStackTrace();
        }

    }

    /**
     * Logs the listened event once, when the minimum play time has been reached.
     */
    private void reportProgress() {
        try {
            if (alertData == null || mediaPlayer == null || logged) {
                return;
            }
            long seekPos = mediaPlayer.getCurrentPosition();
            // Positions become whole seconds to match getScheduledAt(). For example, 4500 ms
            // becomes 4.
            seekPos = seekPos / 1000;
            // minReached wins; it was already decided on milliseconds, so no second comparison is
            // needed.
            if (minReached) {
                dismissed = true;
                CampaignUtils.logCampaignEvent(context, alertData.getMessageId(), "7", alertData.isAutoCancel());
                logged = true;
                return;
            }

            // With a threshold of 0 and minReached false, nothing is logged. For getScheduledAt()
            // 5, a stop at 5200 ms gives 5 >= 5 and logs, and a stop at 4900 ms gives 4 and
            // returns. A stop at exactly 5000 ms leaves minReached false, because its check is
            // strict, but still logs here.
            if (alertData.getScheduledAt() != 0) {
                if (seekPos >= alertData.getScheduledAt() && !logged) {
                    dismissed = true;
                    CampaignUtils.logCampaignEvent(context, alertData.getMessageId(), "7", alertData.isAutoCancel());
                    logged = true;
                    return;
                } else {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports progress first, while the position can still be read. stop() throws if the player
     * never started, so reset and release sit in finally.
     */
    private void releasePlayer() {
        reportProgress();
        if (mediaPlayer != null) {
            try {
                try {
                    mediaPlayer.stop();
                } catch (Exception e) {
                    Log.w("Ultron Lib", "Failed to stop media player", e);
                } finally {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                }
                // After this, repeated releasePlayer calls from close, release and the click
                // handlers only run reportProgress, which returns at once.
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * A dialog given to init takes precedence. An Activity context is finished only when there is
     * no dialog, and any other context is left as it is.
     */
    private void dismissDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
            else if(context instanceof Activity)
            {
                ((Activity)context).finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Closes the Content View and Activity together
     */
    public void close() {

        try{

        // Reached from the player's error listener and from a failed startPlayback. Releasing
        // first lets reportProgress read the position; callbacks are then removed and the handler
        // dropped, so no tick runs against the released player.
        releasePlayer();

        if (handler != null) {
            handler.removeCallbacks(progressUpdater);
        }

        handler = null;
        try {
            // Marks the alert as canceled and records the time, as the click handlers and
            // release() also do.
            final PrefStore prefs = PrefStore.getInstance(context);
            prefs.setCanceled(true);
            prefs.setLastCanceled(System.currentTimeMillis());
        } catch (final Exception e) {
            e.printStackTrace();
        }

        dismissDialog();
    } catch (Exception e) {
        e.printStackTrace();
    }
    }

    /**
     * Progress is in milliseconds because progressUpdater sets the SeekBar max to the duration. An
     * IllegalStateException, as from a player that is not prepared, is printed and ignored.
     */
    public void seekTo(@IntRange(from = 0, to = Integer.MAX_VALUE)
                       final int progress) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(progress);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();

        }
    }

    /**
     * Creates a new MediaPlayer, so it has to run before bindListeners, and before startPlayback,
     * which this method may call at the end.
     */
    private void setupViews() {

        songTitle.setFocusable(false);
        songTitle.setFocusableInTouchMode(false);
        songTitle.setClickable(false);
        songTitle.enableLinkMovement();

        mediaPlayer = new MediaPlayer();

        try {
            if (!TextUtils.isEmpty(alertData.getSummary())) {
                StyledTextHelper.setStyledText(context, infoText, alertData.getSummary(), prefs.getOptUrl());
                infoText.setTextSize(10);
            } else {
                infoText.setVisibility(View.GONE);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

        // closeButton always takes its text from getTag(); okButton keeps its layout text unless
        // getGroup() is non-empty.
        closeButton.setText(alertData.getTag());

        if (!TextUtils.isEmpty(alertData.getGroup())) {
            okButton.setText(alertData.getGroup());
        }

        // The display event "2" is skipped for vibrate alerts and when the caller passed
        // skipAutoLog.
        if (alertData != null && !alertData.isVibrate() && !skipAutoLog) {
            CampaignUtils.logCampaignEvent(context, alertData.getMessageId(), "2", alertData.isAutoCancel());
        }

        mediaPlayer.setOnCompletionListener(this);
        seekBar.setOnSeekBarChangeListener(this);

        // Placeholder range until the first progressUpdater tick replaces the max with the
        // duration.
        seekBar.setProgress(0);
        seekBar.setMax(100);

        // Bound to the calling thread's Looper, so init needs a thread that has one;
        // progressUpdater and its delayed re-posts run there.
        handler = new Handler();

        // With no file path the title views keep their layout state and playback never starts
        // automatically.
        if (!TextUtils.isEmpty(filePath)) {


            if(context instanceof Activity)
            songTitle.setActivity((Activity) context);
            else
            songTitle.setDialog(dialog);
            if (!TextUtils.isEmpty(alertData.getTitle())) {
                songTitle.setLinksText(FontStyler.capitalize(alertData.getTitle()));
            } else {
                songTitle.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(message)) {
                titleText.setText(FontStyler.capitalize(message));
            } else {
                titleText.setVisibility(View.GONE);
            }

            // Auto-play needs all three conditions: a sticky alert, the auto-play preference and
            // the screen on. Otherwise the user starts playback with the play icon.
            if (alertData.isSticky() && PrefStore.getInstance(context).isAutoPlay() && DeviceUtils.isScreenOn(context)) {
                startPlayback();
            }
        }

    }

    private final FontStyler styler;

    private void applyStyles() {

        try {
            styler.applyPlainText(infoText, context.getResources().getColor(R.color.white));
            styler.applyDefaultButton(closeButton, 0);
            styler.applyDefaultButton(okButton, 0);
            styler.applyDefaultButton(saveButton, 0);
            styler.applySmallText(titleText, context.getResources().getColor(R.color.text_header));
            styler.applyPlainText(songTitle, context.getResources().getColor(R.color.white));
            // Computed last in this try, so if a styling call above throws, minDurationMs stays 0
            // and only the whole-second check in reportProgress applies.
            minDurationMs = alertData.getScheduledAt() * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Theming has its own try, so a failure here leaves the styles above in place.
            UltronViewUtils.applyTheme(context, rootLayout, bgLayout, infoText, titleText, songTitle, closeButton, okButton, alertData.getImageUrl(), "");


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The dialog may be null; dismissDialog then finishes an Activity context. findViews has to
     * come first because every later step reads the view fields, and applyStyles sets
     * minDurationMs before setupViews can start playback. An exception in any step skips the rest,
     * including the PrefStore update.
     */
    public void init(final View view, Window window, Dialog dialog) {
        try {
            rootView = view;
            this.dialog = dialog;
            findViews();
            applyWindowParams(window);
            setupFooter();
            applyStyles();
            setupViews();
            bindListeners();
            DeviceUtils.startToneService(context);
            // Clears the canceled flag and stores the time; each exit path sets the flag again.
            prefs.setCanceled(false);
            prefs.setLastCanceled(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Depends on init: it returns without action if the player, SeekBar, path or play icon is
     * missing.
     */
    private void startPlayback() {
        try {

            if (mediaPlayer == null || seekBar == null || filePath == null || playIcon == null) {
                return;
            }

            prepared = true;
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(this);
            seekBar.setOnSeekBarChangeListener(this);

            try {
                File file = new File(filePath);
                // A missing file logs event "9", stops the update loop and dismisses the window.
                if (!file.exists()) {
                    CampaignUtils.logCampaignEvent(context, alertData.getMessageId(), "9", alertData.isAutoCancel());
                    if (handler != null) {
                        handler.removeCallbacks(progressUpdater);
                    }
                    dismissDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // reset puts the player back to idle so setDataSource is allowed even after an earlier
            // attempt; prepare() loads synchronously on this thread.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    AudioAlertView.this.mediaPlayer.start();

                    seekBar.setProgress(0);
                    seekBar.setMax(100);
                    startProgressUpdates();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer player, int what, int extra) {
                    try {
                        dismissed = true;
                        if (!alertData.isVibrate()) {
                            CampaignUtils.logCampaignEvent(context, alertData.getMessageId(), "3", alertData.isAutoCancel());
                        } else {
                            CampaignUtils.logCampaignEvent(context, alertData.getMessageId(), "10", alertData.isAutoCancel());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return false;
                }
            });

            playIcon.setImageResource(android.R.drawable.ic_media_pause);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
            close();
        }
    }

    private void startProgressUpdates() {

        // The first tick comes 100 ms later; handler must still be non-null here.
        handler.postDelayed(progressUpdater, 100);
    }

    /**
     * The weight sum equals the number of visible footer buttons: close is always shown, OK only
     * when canSave, and save only when isSaveIsThere. For example, save enabled with no action to
     * run shows close and save, with a sum of 2.
     */
    private void setupFooter() {

        if (prefs.isSaveIsThere()) {
            if (canSave()) {
                footer.setWeightSum(3);
            } else {
                footer.setWeightSum(2);
                okButton.setVisibility(View.GONE);
            }
        } else {
            if (canSave()) {
                footer.setWeightSum(2);
            } else {
                footer.setWeightSum(1);
                okButton.setVisibility(View.GONE);
            }
            saveButton.setVisibility(View.GONE);
        }

    }

    private void findViews() {
        // Each id must resolve to a view of the cast type, songtitle to a LinkEnabledTextView;
        // otherwise the ClassCastException aborts the rest of init.
        playIcon = (ImageView) rootView.findViewById(R.id.playicon);
        titleText = rootView.findViewById(R.id.alert_title);
        seekBar = (SeekBar) rootView.findViewById(R.id.audioseekBar);
        songTitle = (LinkEnabledTextView) rootView.findViewById(R.id.songtitle);

        cancelIcon = (ImageView) rootView.findViewById(R.id.cancel);
        infoText = rootView.findViewById(R.id.alert_txt_info);
        rootLayout = (LinearLayout) rootView.findViewById(R.id.alert_root);
        bgLayout = (LinearLayout) rootView.findViewById(R.id.bg_lay);
        footer = (LinearLayout) rootView.findViewById(R.id.footer);

        closeButton = rootView.findViewById(R.id.alert_close);
        okButton = rootView.findViewById(R.id.alert_ok);
        saveButton = rootView.findViewById(R.id.alert_save);
    }

    LinearLayout bgLayout;

    private void applyWindowParams(Window window) {
        try {

            // Copies the current attributes so that only width, height, gravity and orientation
            // change: full width, content height, centered and sensor portrait.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(window.getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;

            try {
                params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Gravity then passes through applyGravity with the action URL and CENTER before the
            // attributes are applied.
            UltronViewUtils.applyGravity(params, alertData.getActionUrl(), Gravity.CENTER);

            window.setAttributes(params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    LinearLayout rootLayout;

    private void bindListeners() {
        // The save request runs in the SaveFile service; its ResultReceiver posts to the main
        // Looper, so the button can be changed directly in the callback.
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    final Intent i = new Intent(context, SaveFile.class);
                    i.putExtra("receiver", new ResultReceiver(new Handler(Looper.getMainLooper())) {

                        @SuppressLint("SetTextI18n")
                        @Override
                        protected void onReceiveResult(int resultCode, Bundle resultData) {
                            super.onReceiveResult(resultCode, resultData);
                            // Only result code 120 with status "3" changes the button; it then
                            // reads "Saved" and is disabled, which blocks further taps.
                            if (resultCode == 120) {
                                try {
                                    String status = resultData.getString("status");
                                    if (!TextUtils.isEmpty(status) && status.equals("3")) {

                                        try {
                                            if (saveButton != null) {
                                                saveButton.setText("Saved");
                                                saveButton.setEnabled(false);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    context.startService(i);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Releasing first logs the listen event while the position is still readable,
                    // and stops updates before the action runs.
                    releasePlayer();
                    if (handler != null) {
                        handler.removeCallbacks(progressUpdater);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    dismissed = true;


                    final PrefStore prefs = PrefStore.getInstance(context);
                    prefs.setCanceled(true);
                    prefs.setLastCanceled(System.currentTimeMillis());
                    // actionDone limits performAction to one run if OK is tapped again while the
                    // alert stays open, as in the offline "b" case.
                    if (canSave() && !actionDone) {
                        PushActionHandler.performAction(context, alertData);
                        actionDone = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // stopPlayback finishes the exit, including the network check for action type "b".
                stopPlayback();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    releasePlayer();
                    if (handler != null) {
                        handler.removeCallbacks(progressUpdater);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    final PrefStore prefs = PrefStore.getInstance(context);
                    prefs.setCanceled(true);
                    prefs.setLastCanceled(System.currentTimeMillis());
                    dismissed = true;
                    // The close button logs "4" where the cancel icon logs "3"; both log "10" for
                    // vibrate alerts, and neither makes the network check.
                    if (alertData.isVibrate()) {
                        CampaignUtils.logCampaignEvent(context, alertData.getMessageId(), "10", alertData.isAutoCancel());
                    } else {
                        CampaignUtils.logCampaignEvent(context, alertData.getMessageId(), "4", alertData.isAutoCancel());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissDialog();
            }
        });

        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    releasePlayer();
                    if (handler != null) {
                        handler.removeCallbacks(progressUpdater);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    final PrefStore prefs = PrefStore.getInstance(context);
                    prefs.setCanceled(true);
                    prefs.setLastCanceled(System.currentTimeMillis());
                    dismissed = true;

                    // Same as the close button except for the non-vibrate event code.
                    if (alertData.isVibrate()) {
                        CampaignUtils.logCampaignEvent(context, alertData.getMessageId(), "10", alertData.isAutoCancel());
                    } else {
                        CampaignUtils.logCampaignEvent(context, alertData.getMessageId(), "3", alertData.isAutoCancel());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissDialog();
            }
        });
        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // There are three cases: playing pauses and stops the updates; never started calls
                // startPlayback; otherwise the prepared player resumes from where it was.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    try {
                        if (handler != null) {
                            handler.removeCallbacks(progressUpdater);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    playIcon.setImageResource(android.R.drawable.ic_media_play);
                } else if (!prepared) {
                    startPlayback();
                } else {

                    // Only start is posted to the main Looper; the update loop and icon change
                    // happen immediately.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mediaPlayer.start();
                        }
                    });
                    startProgressUpdates();
                    playIcon.setImageResource(android.R.drawable.ic_media_pause);
                }

            }
        });
    }

    /**
     * Releases the player and drops both player and handler, so no later tick can touch them, then
     * marks the alert canceled.
     */
    public void release() {

        try {

            try {
                releasePlayer();
                if (handler != null) {
                    handler.removeCallbacks(progressUpdater);
                }
                mediaPlayer = null;
                handler = null;

            } catch (Exception e) {
                e.printStackTrace();
            }

            final PrefStore prefs = PrefStore.getInstance(context);
            prefs.setCanceled(true);
            prefs.setLastCanceled(System.currentTimeMillis());

            // "17" is logged only when no other path set dismissed; reportProgress also sets it
            // when releasePlayer logs the listen event just above.
            if (!dismissed) {
                CampaignUtils.logCampaignEvent(context, alertData.getMessageId(), "17", alertData.isAutoCancel());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCompletion(MediaPlayer player) {
        try {

            // Reports at the end position, so a threshold inside the track is met. Pausing and
            // rewinding to 0 keep the player prepared, so the play icon's resume branch replays it
            // from the start.
            reportProgress();

            trackIndex++;
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
            playIcon.setImageResource(android.R.drawable.ic_media_play);
            if (seekBar != null) {

                seekBar.setProgress(0);
                seekBar.setMax(seekBar.getMax());
            }

            if (handler != null) {
                handler.removeCallbacks(progressUpdater);
            }

            // This is called when song completed
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic changes from progressUpdater arrive with fromUser false and are ignored, so
        // only drags move the player.
        if (fromUser == true) {
            seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        try {

            // A drag that starts while paused leaves userSeeking false, so playback stays paused
            // after the drag.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {

                userSeeking = true;
            } 

            if (userSeeking) {
                mediaPlayer.pause();
                playIcon.setImageResource(android.R.drawable.ic_media_play);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        try {
            // Resumes only when the drag itself paused playback, and clears the flag for the next
            // drag.
            if (userSeeking) {
                userSeeking = false;
                mediaPlayer.start();
                playIcon.setImageResource(android.R.drawable.ic_media_pause);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
