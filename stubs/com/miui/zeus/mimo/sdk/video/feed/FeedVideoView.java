// Stands in for the ad SDK's (com.miui.zeus.mimo.sdk) feed video view: a plain view that reports clicks, close and play state.
package com.miui.zeus.mimo.sdk.video.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class FeedVideoView extends FrameLayout {
    /** Listener: a() close, a(View) click, and the play state. */
    public interface f {
        void a();

        void a(View view);

        void onVideoPause();

        void onVideoResume();

        void onVideoStart();
    }

    public boolean mute;
    public boolean playing;
    public BaseAdInfo adInfo;
    private f listener;

    public FeedVideoView(Context context) {
        super(context);
    }

    public FeedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.a(v);
            }
        });
    }

    public void setVideoMute(boolean mute) {
        this.mute = mute;
    }

    /** Binds the ad whose video it plays. */
    public void a(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setInteractionListener(f listener) {
        this.listener = listener;
    }

    /** Resumes (or starts) playing. */
    public void l() {
        boolean started = adInfo != null && !playing;
        playing = true;
        if (listener != null) {
            if (started) {
                listener.onVideoStart();
            } else {
                listener.onVideoResume();
            }
        }
    }

    /** Pauses. */
    public void i() {
        if (playing && listener != null) {
            listener.onVideoPause();
        }
        playing = false;
    }
}
