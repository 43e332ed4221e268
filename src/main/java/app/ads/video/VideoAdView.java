package app.ads.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * Plays an ad's video (its local file, else its url) and reports start, progress, end and errors to its listener.
 */
public class VideoAdView extends FrameLayout {
    public interface VideoAdListener {
        void onVideoClosed();

        void onVideoStart();

        void onVideoClick();

        void onVideoResume();

        void onProgress(int position, int total);

        void onVideoPause();

        void onVideoReady();

        void onVideoEnd();

        void onVideoError();

        void onMuteChanged(boolean muted);
    }

    public final VideoView videoView;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public BaseAdInfo adInfo;
    public VideoAdListener listener;
    public MediaPlayer player;
    public boolean muted;

    public final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (listener != null && videoView.isPlaying()) {
                listener.onProgress(videoView.getCurrentPosition(), videoView.getDuration());
            }
            handler.postDelayed(this, 500L);
        }
    };

    public VideoAdView(Context context) {
        this(context, null);
    }

    public VideoAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(mp -> {
            player = mp;
            applyMute();
            if (listener != null) {
                listener.onVideoReady();
            }
        });
        videoView.setOnCompletionListener(mp -> {
            handler.removeCallbacks(progressTask);
            if (listener != null) {
                listener.onVideoEnd();
            }
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            handler.removeCallbacks(progressTask);
            if (listener != null) {
                listener.onVideoError();
            }
            return true;
        });
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onVideoClick();
            }
        });
    }

    public void setOnVideoAdListener(VideoAdListener listener) {
        this.listener = listener;
    }

    public BaseAdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        String path = adInfo.getVideoLocalPath() != null ? adInfo.getVideoLocalPath() : adInfo.getVideoUrl();
        if (path != null) {
            videoView.setVideoPath(path);
        }
    }

    public void start() {
        videoView.start();
        handler.post(progressTask);
        if (listener != null) {
            listener.onVideoStart();
        }
    }

    public void pause() {
        videoView.pause();
        handler.removeCallbacks(progressTask);
        if (listener != null) {
            listener.onVideoPause();
        }
    }

    public void close() {
        videoView.stopPlayback();
        handler.removeCallbacks(progressTask);
        if (listener != null) {
            listener.onVideoClosed();
        }
    }

    public void setMute(boolean muted) {
        this.muted = muted;
        applyMute();
    }

    public final void applyMute() {
        if (player != null) {
            float volume = muted ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }
}
