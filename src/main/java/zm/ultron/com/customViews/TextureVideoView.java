package zm.ultron.com.customViews;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.SeekBar;

import zm.ultron.com.callbacks.VideoCallback;

/**
 * Plays a video on a TextureView, scaled as the campaign asks, reporting to a VideoCallback and
 * moving a SeekBar while it plays.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    public enum ScaleType {FIT, CENTER_CROP, FILL}

    public interface CompletionListener {
        void onVideoPrepared(MediaPlayer mediaPlayer);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private Surface surface;
    private ScaleType scaleType = ScaleType.FIT;
    private SeekBar seekBar;
    private VideoCallback callback;
    private CompletionListener listener;
    private MediaPlayer.OnErrorListener errorListener;
    private Uri source;
    private boolean prepared;
    private boolean completed;
    private boolean playWhenReady;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared && player.isPlaying()) {
                if (seekBar != null)
                    seekBar.setProgress(player.getCurrentPosition());
                if (callback != null)
                    callback.onVideoProgress();
                handler.postDelayed(this, 500);
            }
        }
    };

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void prepareScale() {
        scaleType = ScaleType.FIT;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        applyScale();
    }

    public void setSeekBar(SeekBar seekBar) {
        this.seekBar = seekBar;
    }

    public void setVideoCallback(VideoCallback callback) {
        this.callback = callback;
    }

    public void setListener(CompletionListener listener) {
        this.listener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    // Seconds after which the video counts as watched: VideoDialogController checks them itself, the view keeps nothing
    public void setPlayTime(int seconds) {
    }

    public void setDataSource(Context context, Uri uri) {
        source = uri;
        prepare();
    }

    private void prepare() {
        if (source == null || surface == null || player != null)
            return;
        try {
            player = new MediaPlayer();
            player.setSurface(surface);
            player.setDataSource(getContext(), source);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    if (seekBar != null)
                        seekBar.setMax(mp.getDuration());
                    applyScale();
                    if (callback != null)
                        callback.onVideoReady();
                    if (listener != null)
                        listener.onVideoPrepared(mp);
                    if (playWhenReady)
                        play();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    completed = true;
                    if (callback != null)
                        callback.onVideoEnd();
                }
            });
            player.setOnErrorListener(errorListener);
            if (callback != null)
                callback.onVideoBuffering();
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            if (errorListener != null)
                errorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            if (player != null) {
                player.release();
                player = null;
            }
        }
    }

    public void play() {
        if (player == null || !prepared) {
            playWhenReady = true;
            return;
        }
        completed = false;
        player.start();
        handler.post(progress);
        if (callback != null)
            callback.onVideoPlay();
    }

    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            if (callback != null)
                callback.onVideoPause();
        }
    }

    public void stop() {
        handler.removeCallbacks(progress);
        playWhenReady = false;
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            player.release();
            player = null;
        }
        prepared = false;
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public boolean isCompleted() {
        return completed;
    }

    public long getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    private void applyScale() {
        if (player == null || !prepared || getWidth() == 0 || getHeight() == 0)
            return;
        float viewW = getWidth(), viewH = getHeight();
        float videoW = player.getVideoWidth(), videoH = player.getVideoHeight();
        if (videoW == 0 || videoH == 0)
            return;
        float sx = 1f, sy = 1f;
        float ratio = (videoW / videoH) / (viewW / viewH);
        if (scaleType == ScaleType.FIT) {
            if (ratio > 1) sy = 1 / ratio;
            else sx = ratio;
        } else if (scaleType == ScaleType.CENTER_CROP) {
            if (ratio > 1) sx = ratio;
            else sy = 1 / ratio;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(sx, sy, viewW / 2, viewH / 2);
        setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        prepare();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        applyScale();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        stop();
        if (surface != null)
            surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
