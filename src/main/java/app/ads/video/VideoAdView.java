/*
 * Wraps a VideoView that fills this frame and passes its prepared, completion and error callbacks,
 * plus clicks on the frame, to one optional listener. The MediaPlayer is only known once
 * preparation ends, so the mute choice is kept in a field and applied then.
 */
package app.ads.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * An ad's video: reports ready, end, errors and clicks to its listener, and plays muted or not.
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
    public BaseAdInfo adInfo;
    public VideoAdListener listener;
    /**
     * Null until the video is prepared; it is set from the prepared callback.
     */
    public MediaPlayer player;
    public boolean muted;

    public VideoAdView(Context context) {
        this(context, null);
    }

    public VideoAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(mp -> {
            // A mute set before this point was only stored; applying it here makes it take effect
            // on the player.
            player = mp;
            applyMute();
            if (listener != null) {
                listener.onVideoReady();
            }
        });
        videoView.setOnCompletionListener(mp -> {
            if (listener != null) {
                listener.onVideoEnd();
            }
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            if (listener != null) {
                listener.onVideoError();
            }
            // Returning true marks the error as handled, so the media player doesn't go on to call
            // the completion listener, and onVideoEnd isn't sent after onVideoError.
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

    public void setMute(boolean muted) {
        this.muted = muted;
        applyMute();
    }

    public final void applyMute() {
        if (player != null) {
            // The same volume goes to left and right: 0 silences the video and 1 plays it at full
            // volume.
            float volume = muted ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }
}
