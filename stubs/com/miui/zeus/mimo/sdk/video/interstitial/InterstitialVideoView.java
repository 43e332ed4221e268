// Stands in for the ad SDK's (com.miui.zeus.mimo.sdk) interstitial video view: a plain view that reports start, mute and stop.
package com.miui.zeus.mimo.sdk.video.interstitial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import a.a.a.a.a.o.a_2;

public class InterstitialVideoView extends FrameLayout {
    /** Listener of the interstitial: a click (a(View)), a close (a()) and the video's play state. */
    public interface d {
        void a(View view);

        void a();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();
    }

    /** Muted. */
    public boolean f;
    public boolean playing;
    private a_2.iI1i1iI1_2 videoAdListener;

    public InterstitialVideoView(Context context) {
        super(context);
    }

    public InterstitialVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVideoAdListener(a_2.iI1i1iI1_2 listener) {
        videoAdListener = listener;
    }

    public void setMute(boolean mute) {
        f = mute;
    }

    /** Starts playing. */
    public void start() {
        playing = true;
        if (videoAdListener != null) {
            videoAdListener.onVideoStart();
        }
    }

    /** Stops playing. */
    public void k() {
        playing = false;
    }

    /** Releases the player. */
    public void p() {
        playing = false;
        videoAdListener = null;
    }
}
