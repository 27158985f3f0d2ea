package zm.ultron.com.callbacks;

public interface VideoCallback {
    void onVideoReady();

    void onVideoBuffering();

    void onVideoPlay();

    void onVideoPause();

    void onVideoEnd();

    void onVideoProgress();
}
