/*
 * Runs a video campaign popup inside a Dialog or Activity window that the caller supplies. show3
 * takes the inflated root view, finds its widgets, sizes the window, lays out the footer, styles
 * the views, fills them from the PushMessage, and then wires the click and touch handlers.
 * Playback goes through startVideo: it checks that the local file exists, gives its Uri to the
 * TextureVideoView and plays once the media is prepared. The VideoCallback and the delayed
 * hideControlsTask show and hide the footer through one shared Handler. The button handlers, the
 * player error listener, release and onClose record a cancel flag and time in PrefStore and log
 * event codes through CampaignUtils, and most of them also dismiss the host.
 */
package zm.ultron.com.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import zm.ultron.com.customViews.TextureVideoView;
import zm.ultron.com.helpers.ScaleTypeMapper;
import ultron.com.utill.UltronViewUtils;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

/**
 * Holds one campaign's state from show3 until onClose or release. Most widget fields stay null
 * until findViews runs, so the listeners, initWindow and bindData depend on the call order inside
 * show3.
 */
public class VideoDialogController {
    /**
     * Path of the local video file. startVideo checks it with File before parsing it into a Uri.
     * When it is empty, no thumbnail is made, the play icon gets no handler and no autostart
     * happens.
     */
    private final String videoPath;

    private final PushMessage campaign;


    private View rootView;


    private ImageView playIcon;

    private ImageView thumbView;

    private TextureVideoView videoView;

    private SeekBar audioSeekBar;

    /**
     * Set once startVideo runs. After that, a play-icon tap resumes with play() instead of loading
     * the data source again.
     */
    private boolean playStarted = false;

    private boolean autoPlay = true;

    /**
     * Set to true once reportWatchedEvent logs its event. Later progress callbacks, clicks and
     * closes then return early instead of logging it again.
     */
    private boolean campaignCompleted = false;

    /**
     * When true, bindData skips logging the display event code "2".
     */
    private boolean isPreview = false;

    /**
     * Set by the close, ok and subscribe buttons, the player error listener, release and
     * reportWatchedEvent. onClose logs code "17" only while this is still false.
     */
    public boolean actionTaken = false;

    /**
     * Picks the window mode in initWindow. True gives a full-size landscape window with no root
     * padding, false a wrap-content portrait window. It starts true when the action label is
     * "100", and the fullscreen button flips it.
     */
    public boolean fullscreen = false;

    TextView titleText, contentText;
    ImageView fullscreenButton;
    TextView divider;
    LinearLayout footerBg, imageHolder, alertRoot;
    RelativeLayout header, videoLayout;
    TextView infoText;
    LinearLayout footer;
    Button closeButton, okButton, saveButton, subscribeButton;
    private Context context;
    private final PrefStore prefs;
    /**
     * Created in the constructor on the calling thread's Looper. The touch handlers, startVideo
     * and the callbacks post hideControlsTask on it or remove it from it.
     */
    private Handler handler;
    /**
     * Null when the controller runs inside an Activity. In that case dismissAd finishes the
     * Activity, and initWindow also requests orientation on the Activity itself.
     */
    private Dialog dialog;
    private Window window;
    private final FontStyler viewStyler;


    /**
     * Needs a non-null msg whose action label is non-null, because the label is compared here. The
     * label "100" opens the popup in fullscreen mode.
     */
    public VideoDialogController(Context context, String videoPath, PushMessage msg, boolean isPreview) {
        this.videoPath = videoPath;
        this.campaign = msg;
        this.context = context;
        prefs = PrefStore.getInstance(context);
        this.isPreview = isPreview;
        viewStyler = FontStyler.create(context);
        // Binds to the Looper of the thread that builds the controller, so the delayed view
        // updates run on that thread.
        handler = new Handler();
        if (this.campaign.getActionLabel().equals("100")) {
            this.fullscreen = true;
        }
    }


    /**
     * Must run after findViews, because it uses every button and view directly. A missing view id
     * throws into the catch block in show3, which skips the tone service and the PrefStore updates
     * that follow.
     */
    private void setupListeners() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Passes the save to the SaveFile service. The ResultReceiver posts its answer
                    // back on the main Looper, so onReceiveResult can change the button.
                    Intent intent = new Intent(context, SaveFile.class);
                    intent.putExtra("receiver", new ResultReceiver(new Handler(Looper.getMainLooper())) {
                        @SuppressLint("SetTextI18n")
                        @Override
                        protected void onReceiveResult(int resultCode, Bundle resultData) {
                            super.onReceiveResult(resultCode, resultData);
                            // Only result code 120 with status "3" marks the button as saved and
                            // disables it. Any other code or status leaves it clickable.
                            if (resultCode == 120) {
                                try {
                                    String statusCode = resultData.getString("status");
                                    if (!TextUtils.isEmpty(statusCode)) {
                                        if (statusCode.equals("3")) {
                                            try {
                                                if (saveButton != null) {
                                                    saveButton.setText("Saved");
                                                    saveButton.setEnabled(false);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    context.startService(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (videoView != null) videoView.stop();


                try {
                    // Set before the campaign action runs, so a later onClose does not log code
                    // "17" for this dialog.
                    actionTaken = true;
                    reportWatchedEvent();
                    PushActionHandler.performAction(context, campaign);
                    PrefStore store = PrefStore.getInstance(context);
                    store.setCanceled(true);
                    store.setLastCanceled(System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // handleOkAction calls reportWatchedEvent again; after the first successful log
                // that call returns at once. It then dismisses, subject to the network check for
                // payload type "b".
                handleOkAction();


            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (videoView != null) videoView.stop();
                try {
                    PrefStore store = PrefStore.getInstance(context);
                    store.setCanceled(true);
                    store.setLastCanceled(System.currentTimeMillis());
                            actionTaken = true;
                            // Vibrate campaigns log code "10" on close and all others log "4".
                            // Unlike the ok button, no campaign action is performed.
                            if (!campaign.isVibrate()) {
                                CampaignUtils.logCampaignEvent(context, campaign.getMessageId(), "4", campaign.isAutoCancel());
                            } else {
                                CampaignUtils.logCampaignEvent(context, campaign.getMessageId(), "10", campaign.isAutoCancel());
                            }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Logs the watched event if its position or completion condition holds, before the
                // popup is dismissed.
                reportWatchedEvent();
                dismissAd();
            }
        });


        // The subscribe button takes the group text only when the payload type is neither empty
        // nor "n", the same test the footer layout uses.
        if (hasSubscribeText()) {
            subscribeButton.setText(campaign.getGroup());
        }
        // Behaves like the ok button, except that performAction runs outside a try block. An
        // exception from it therefore skips the PrefStore update and handleOkAction.
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (videoView != null) videoView.stop();
                actionTaken = true;
                reportWatchedEvent();

                PushActionHandler.performAction(context, campaign);
                try {
                    PrefStore store = PrefStore.getInstance(context);
                    store.setCanceled(true);
                    store.setLastCanceled(System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handleOkAction();
            }
        });



        // A touch while the footer is hidden shows it again, shows the image holder too when the
        // title is visible, and schedules hideControlsTask for 2000 ms later. Returning true
        // consumes the touch.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("mp", "Ontouch called");
                try {
                    if (footerBg.getVisibility() == View.GONE) {
                        footerBg.setVisibility(View.VISIBLE);
                        if (titleText.getVisibility() == View.VISIBLE) {
                            imageHolder.setVisibility(View.VISIBLE);
                        }
                        handler.postDelayed(hideControlsTask, 2000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });


        // Uses the same show-then-hide logic as the video view, so tapping the thumbnail before
        // playback also brings back the controls.
        thumbView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("Thumb", "Ontouch called");
                try {
                    if (footerBg.getVisibility() == View.GONE) {
                        footerBg.setVisibility(View.VISIBLE);
                        if (titleText.getVisibility() == View.VISIBLE) {
                            imageHolder.setVisibility(View.VISIBLE);
                        }
                        handler.postDelayed(hideControlsTask, 2000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });


        // Flips the fullscreen flag and applies the window layout again. initWindow reads the flag
        // to choose the size, orientation, button icon and padding.
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (fullscreen) {
                        fullscreen = false;
                        initWindow(window);
                    } else {
                        fullscreen = true;
                        initWindow(window);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // The play icon gets a click handler only when a video path is present.
        if (!TextUtils.isEmpty(videoPath)) {
            playIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Works as a toggle. A playing video pauses; otherwise the first tap loads the
                    // file through startVideo, and later taps resume playback and schedule the
                    // controls to hide after 2000 ms.
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    } else {
                        if (!playStarted) {
                            startVideo();
                        } else {
                            videoView.play();
                            try {
                                if (handler != null)
                                    handler.postDelayed(hideControlsTask, 2000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Fills the views from the campaign, may start the video at once, and logs the display event.
     * In show3 it runs after updateFooterLayout and applyStyles and before setupListeners.
     */
    private void bindData() {
        try {
            // The icon URL field is parsed as an int scale code; for example "2" becomes
            // ScaleTypeMapper.fromValue(2). An empty value or "n" keeps the default scaling. A
            // non-numeric value throws after prepareScale has already run, and the catch below
            // handles it.
            if (campaign != null && !TextUtils.isEmpty(campaign.getIconUrl()) && !campaign.getIconUrl().equalsIgnoreCase("n")) {
                videoView.prepareScale();
                int value = Integer.valueOf(campaign.getIconUrl());
                videoView.setScaleType(ScaleTypeMapper.fromValue(value));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!TextUtils.isEmpty(campaign.getSummary())) {
                // The summary is styled using the stored opt URL and set to 10sp. With no summary,
                // the info line is hidden.
                StyledTextHelper.setStyledText(context, infoText, campaign.getSummary(), prefs.getOptUrl());
                infoText.setTextSize(10f);
            } else {
                infoText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The close label comes from the tag with no empty check. The ok label, by contrast, keeps
        // its layout text when the group is empty.
        closeButton.setText(campaign.getTag());

        if (!TextUtils.isEmpty(campaign.getGroup()))
            okButton.setText(campaign.getGroup());
        // With no body text, the title, divider and image holder are hidden. The touch handlers
        // then skip showing the image holder, because they check the title's visibility.
        if (!TextUtils.isEmpty(campaign.getBody())) {
            titleText.setText(FontStyler.capitalize(campaign.getBody()));
        } else {
            try {
                titleText.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                imageHolder.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(campaign.getTitle())) {
            contentText.setText(FontStyler.capitalize(campaign.getTitle()));
        } else {
            contentText.setVisibility(View.GONE);
        }

        // The seek bar and callback are attached before startVideo can run below, so both are in
        // place when playback begins.
        videoView.setSeekBar(audioSeekBar);
        videoView.setVideoCallback(videoCallback);

        if (!TextUtils.isEmpty(videoPath)) {

            try {
                // If the thumbnail cannot be made, the thumb view is hidden and binding continues.
                thumbView.setImageBitmap(DeviceUtils.createVideoThumbnail(videoPath));
            } catch (Exception e) {
                thumbView.setVisibility(View.GONE);
            }
            // Sticky campaigns start at once, but only when the stored phone-status flag is set
            // and the screen is on. Otherwise playback waits for a tap on the play icon.
            boolean sticky = campaign.isSticky();
            if (sticky) {
                boolean status = PrefStore.getInstance(context).isPhoneStatus();
                if (status && DeviceUtils.isScreenOn(context)) {
                    startVideo();
                }
            }
        }

        // Display event "2" is logged only for non-vibrate campaigns that are not previews.
        if (!campaign.isVibrate()) {
            if (!isPreview)
                CampaignUtils.logCampaignEvent(context, campaign.getMessageId(), "2", campaign.isAutoCancel());
        }

    }

    /**
     * Styles the buttons and text through FontStyler and passes the campaign's scheduled value to
     * the video view as its play time. The applyTheme call sits outside the try, so an exception
     * from it reaches show3 and skips bindData and setupListeners.
     */
    private void applyStyles() {
        try {
            viewStyler.applyDefaultButton(closeButton, 0);
            viewStyler.applyDefaultButton(okButton, 0);
            viewStyler.applyDefaultButton(saveButton, 0);
            viewStyler.applyPlainText(infoText, context.getResources().getColor(R.color.white));
            viewStyler.applySmallText(titleText, context.getResources().getColor(R.color.white));
            viewStyler.applyPlainText(contentText, context.getResources().getColor(R.color.text_top_content));


            videoView.setPlayTime(campaign.getScheduledAt());
        } catch (Exception e) {
            e.printStackTrace();
        }
        UltronViewUtils.applyTheme(context, header, imageHolder, infoText, titleText, contentText, closeButton, okButton, campaign.getImageUrl(), "");
    }

    /**
     * Sets the footer weight sum to the number of buttons it leaves visible. Save needs the stored
     * save flag, ok needs a payload type other than empty or "n", and close is never hidden here.
     * For example, save flag on with type "b" gives 3, and flag off with type "n" gives 1 with
     * only close left.
     */
    private void updateFooterLayout() {
        {
            if (prefs.isSaveIsThere()) {
                if (!TextUtils.isEmpty(campaign.getPayload().getType()) && !TextUtils.equals(campaign.getPayload().getType(), "n")) {
                    footer.setWeightSum(3);
                } else {
                    footer.setWeightSum(2);
                    okButton.setVisibility(View.GONE);
                }
            } else {
                if (!TextUtils.isEmpty(campaign.getPayload().getType()) && !TextUtils.equals(campaign.getPayload().getType(), "n")) {
                    footer.setWeightSum(2);
                    saveButton.setVisibility(View.GONE);
                } else {
                    footer.setWeightSum(1);
                    saveButton.setVisibility(View.GONE);
                    okButton.setVisibility(View.GONE);
                }


            }
        }
    }

    /**
     * Looks up every widget in rootView and must run first in show3. The view with id alert_cancel
     * is used as the fullscreen toggle.
     */
    private void findViews() {
        footerBg = rootView.findViewById(R.id.player_footer_bg_main);
        videoLayout = rootView.findViewById(R.id.video_lay);
        titleText = rootView.findViewById(R.id.alert_title);
        contentText = rootView.findViewById(R.id.alert_content);
        subscribeButton = rootView.findViewById(R.id.subscribe);
        thumbView = rootView.findViewById(R.id.vid_thub);
        fullscreenButton = rootView.findViewById(R.id.alert_cancel);
        divider = rootView.findViewById(R.id.divider);
        playIcon = rootView.findViewById(R.id.playicon);
        audioSeekBar = rootView.findViewById(R.id.audioseekBar);
        imageHolder = rootView.findViewById(R.id.imageholder);
        alertRoot = rootView.findViewById(R.id.alert_root);
        header = rootView.findViewById(R.id.header);
        infoText = rootView.findViewById(R.id.alert_txt_info);
        videoView = rootView.findViewById(R.id.VideoView);
        footer = rootView.findViewById(R.id.footer);
        closeButton = rootView.findViewById(R.id.alert_close);
        okButton = rootView.findViewById(R.id.alert_ok);
        saveButton = rootView.findViewById(R.id.alert_save);
    }


    /**
     * The same payload-type test as the ok-button rule in updateFooterLayout: a type that is
     * neither empty nor "n". getPayload must return non-null.
     */
    private boolean hasSubscribeText() {
        return campaign != null && !TextUtils.isEmpty(campaign.getPayload().getType()) && !TextUtils.equals(campaign.getPayload().getType(), "n");
    }


    /**
     * Payload type "b" needs a network connection. When offline, a toast is shown and the popup
     * stays open; any other type dismisses at once.
     */
    private void handleOkAction() {
        try {
            reportWatchedEvent();
            if (campaign != null && campaign.getPayload() != null && TextUtils.equals(campaign.getPayload().getType(), "b")) {
                boolean network_avail = NetworkUtils.isNetworkAvailable(context);
                if (!network_avail) {
                    Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                } else dismissAd();
            } else {
                dismissAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Logs the "7" event once, when playback completed or reached the campaign's play time
    private void reportWatchedEvent() {
        try {
            if (campaign == null || videoView == null || campaignCompleted) {
                return;
            }
            // The position is divided by 1000 with integer truncation before it is compared with
            // getScheduledAt. For example, 15700 becomes 15, which meets a scheduled value of 15
            // but not 16.
            long millis = videoView.getCurrentPosition();
            millis = (millis / 1000);
            if (videoView.isCompleted()) {
                actionTaken = true;
                CampaignUtils.logCampaignEvent(context, campaign.getMessageId(), "7", campaign.isAutoCancel());
            } else if (campaign.getScheduledAt() != 0 && millis >= campaign.getScheduledAt() && !campaignCompleted) {
                actionTaken = true;
                CampaignUtils.logCampaignEvent(context, campaign.getMessageId(), "7", campaign.isAutoCancel());
            } else {
                // Neither condition held, so it returns before setting the flag, and later calls
                // can still log.
                return;
            }
            campaignCompleted = true;
        } catch (Exception e) {

            e.printStackTrace();
        }

    }


    /**
     * Closes whichever host shows the campaign: the dialog when one was passed to show3, otherwise
     * the Activity context. With neither, nothing happens.
     */
    private void dismissAd() {
        try {
            if (dialog != null) dialog.dismiss();
            else if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Given to the video view in bindData. Its play, pause and end hooks keep the play icon and
     * footer in step with playback, and each progress tick checks the watched conditions.
     */
    final zm.ultron.com.callbacks.VideoCallback videoCallback = new zm.ultron.com.callbacks.VideoCallback() {
        @Override
        public void onVideoReady() {
        }

        @Override
        public void onVideoBuffering() {
            try {
                // Buffering cancels any pending auto-hide, so the controls do not vanish while the
                // video waits for data.
                if (handler != null) handler.removeCallbacks(hideControlsTask);
                Log.d("VideoCampaign", "callback removed");
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        public void onVideoPlay() {
            playIcon.setImageResource(android.R.drawable.ic_media_pause);
        }

        @Override
        public void onVideoPause() {


            try {
                if (handler != null) handler.removeCallbacks(hideControlsTask);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Pause and end show the footer and image holder and switch to the play icon so the
            // user can resume. Unlike the touch handlers, this ignores whether the title is
            // visible.
            footerBg.setVisibility(View.VISIBLE);
            imageHolder.setVisibility(View.VISIBLE);
            playIcon.setImageResource(android.R.drawable.ic_media_play);
        }

        @Override
        public void onVideoEnd() {

            try {
                if (handler != null) handler.removeCallbacks(hideControlsTask);
            } catch (Exception e) {
                e.printStackTrace();
            }
            footerBg.setVisibility(View.VISIBLE);
            imageHolder.setVisibility(View.VISIBLE);
            playIcon.setImageResource(android.R.drawable.ic_media_play);
        }

        @Override
        public void onVideoProgress() {
            // Runs on every progress tick; after the first log it returns at once because
            // campaignCompleted is set.
            reportWatchedEvent();
        }
    };


    /**
     * Hides the footer and image holder. It is posted 2000 ms after a touch or a play, and removed
     * on buffering, pause and end. removeCallbacks inside run clears any copies still queued from
     * repeated posts.
     */
    private final Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            try {
                footerBg.setVisibility(View.GONE);
                imageHolder.setVisibility(View.GONE);
                if (handler != null) handler.removeCallbacks(hideControlsTask);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Loads the local file into the video view and plays it once it is prepared. It returns
     * quietly if any needed view or the path is null. A missing file logs code "9" and dismisses.
     */
    private void startVideo() {
        try {
            if (videoView == null || audioSeekBar == null || videoPath == null || playIcon == null)
                return;
            thumbView.setVisibility(View.GONE);
            try {
                // Schedules the hide only when the footer is currently shown.
                if (footerBg.getVisibility() == View.VISIBLE)
                    handler.postDelayed(hideControlsTask, 2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set before the file check, so a later play-icon tap resumes with play() instead of
            // calling startVideo again.
            playStarted = true;
            videoView.setKeepScreenOn(true);
            try {
                if (!new File(videoPath).exists()) {
                    CampaignUtils.logCampaignEvent(context, campaign.getMessageId(), "9", campaign.isAutoCancel());
                    dismissAd();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Uri videoUri = Uri.parse(videoPath);
            // Playback starts in onVideoPrepared rather than right after setDataSource, so play()
            // is called only once the media is ready.
            videoView.setListener(new TextureVideoView.CompletionListener() {
                @Override
                public void onVideoPrepared(MediaPlayer mp) {
                    Log.d("VideoCamapign", "onVideoPrepared");
                    videoView.play();
                }
            });
            videoView.setDataSource(context, videoUri);
            audioSeekBar.setProgress(0);
            audioSeekBar.setMax(100);
            // On a player error it records the cancel and logs "3", or "10" for vibrate campaigns,
            // then stops and dismisses. Returning false tells MediaPlayer that the error was not
            // handled, and MediaPlayer then calls its completion listener if one is set.
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    try {
                        PrefStore store = PrefStore.getInstance(context);
                        store.setCanceled(true);
                        store.setLastCanceled(System.currentTimeMillis());
                            actionTaken = true;
                            if (!campaign.isVibrate()) {
                                CampaignUtils.logCampaignEvent(context, campaign.getMessageId(), "3", campaign.isAutoCancel());
                            } else {
                                CampaignUtils.logCampaignEvent(context, campaign.getMessageId(), "10", campaign.isAutoCancel());
                            }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (videoView != null) videoView.stop();
                        dismissAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
            return;

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            try {
                PrefStore store = PrefStore.getInstance(context);
                store.setCanceled(true);
                store.setLastCanceled(System.currentTimeMillis());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (videoView == null) {
                dismissAd();
                return;
            }


        } catch (IllegalStateException e) {
            e.printStackTrace();
            try {
                PrefStore store = PrefStore.getInstance(context);
                store.setCanceled(true);
                store.setLastCanceled(System.currentTimeMillis());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (videoView == null) {
                dismissAd();
                return;
            }

        }
        // reached only when starting playback failed
        videoView.stop();
        dismissAd();

    }


    /**
     * Tears the popup down from outside. It logs the watched event if due, stops the player, drops
     * the view reference, records the cancel with actionTaken set, and dismisses. With videoView
     * null, later reportWatchedEvent calls return early.
     */
    public void release() {
        try {
            reportWatchedEvent();
            if (videoView != null) videoView.stop();
            videoView = null;
            try {
                PrefStore store = PrefStore.getInstance(context);
                store.setCanceled(true);
                store.setLastCanceled(System.currentTimeMillis());

                    actionTaken = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismissAd();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Entry point, called once with the inflated root view, the host window, and the dialog or
     * null for an Activity host. Views are found, the window sized, and footer, styles, data and
     * listeners applied before the cancel flag is cleared and the time stored. An exception stops
     * the sequence at the step that threw.
     */
    public void show3(View rootView, Window window, Dialog dialog) {
        try {
            this.rootView = rootView;
            try {
                this.dialog = dialog;
                this.window = window;
                findViews();
                initWindow(window);
                updateFooterLayout();
                applyStyles();
                bindData();
                setupListeners();
                DeviceUtils.startToneService(context);
                prefs.setCanceled(false);
                prefs.setLastCanceled(System.currentTimeMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the size, gravity, orientation and padding for the current fullscreen flag. The
     * fullscreen button calls it again after flipping the flag.
     */
    public void initWindow(Window window) {
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int dpHeight = displayMetrics.heightPixels;
            int dpWidth = displayMetrics.widthPixels;
            // Keeps the larger screen dimension; for example, 1080x2340 gives 2340, so the header
            // height passed below does not change with orientation.
            int lastWidthHeight = 0;
            if (dpHeight > dpWidth) {
                lastWidthHeight = dpHeight;
            } else {
                lastWidthHeight = dpWidth;
            }
            System.out.println("-----initWindow called------------");
            WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
            // Starts from the window's current attributes, so only the fields set here change.
            wlp.copyFrom(window.getAttributes());
            if (fullscreen) {
                wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
                fullscreenButton.setImageResource(R.drawable.ic_media_halfscreen);
            } else {
                wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                fullscreenButton.setImageResource(R.drawable.ic_media_fullscreen);
            }
            wlp.gravity = Gravity.CENTER;
            try {
                if (fullscreen) {
                    wlp.screenOrientation = SCREEN_ORIENTATION_LANDSCAPE;
                } else {
                    wlp.screenOrientation = SCREEN_ORIENTATION_PORTRAIT;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            UltronViewUtils.applyGravity(wlp, campaign.getActionUrl(), Gravity.CENTER);
            window.setAttributes(wlp);
            UltronViewUtils.setLayoutHeight(header, campaign.getActionLabel(), lastWidthHeight, fullscreen);

            int paddingInPX = 15;
            // Orientation is already set in the window attributes above. For an Activity host with
            // no dialog, it is also requested on the Activity itself.
            if (fullscreen) {
                try {
                    if (dialog == null) {
                        if (context instanceof Activity) {
                            ((Activity) context).setRequestedOrientation(SCREEN_ORIENTATION_LANDSCAPE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                alertRoot.setPadding(0, 0, 0, 0);
            } else {
                try {
                    // Padding outside fullscreen comes from the _15sdp dimension. If that resource
                    // is missing, the plain value of 15 px is kept.
                    paddingInPX = (int) contentText.getResources().getDimensionPixelSize(R.dimen._15sdp);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } // convert dp to px

                try {
                    if (dialog == null) {
                        if (context instanceof Activity) ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                alertRoot.setPadding(paddingInPX, paddingInPX, paddingInPX, paddingInPX);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called when the host closes. It logs the watched event if due, stops and drops the player,
     * and records the cancel. It logs code "17" only if actionTaken was never set, and unlike
     * release it does not dismiss anything.
     */
    public void onClose() {
        try {
            reportWatchedEvent();
            try {
                if (videoView != null) videoView.stop();
                videoView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            PrefStore store = PrefStore.getInstance(context);
            store.setCanceled(true);
            store.setLastCanceled(System.currentTimeMillis());
                    if (!actionTaken) {
                        CampaignUtils.logCampaignEvent(context, campaign.getMessageId(), "17", campaign.isAutoCancel());
                    }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
