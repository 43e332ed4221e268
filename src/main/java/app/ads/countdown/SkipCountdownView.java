/*
 * Drives the countdown text and mute button laid over a video ad. initViews inflates the overlay
 * once, binds both views and then registers this object as the video's listener. From then on,
 * onProgress stores the position and duration and rewrites the countdown text, adding a suffix
 * when the ad info allows a skip button. Clicks on the mute button and mute-change callbacks both
 * go through setMuted. canSkip combines the end flag with a position threshold.
 */
package app.ads.countdown;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.layout.size.ResourceUtils;
import ad.layout.size.ViewUtils;

import app.ads.video.VideoAdView;

import app.strings.ByteStringDecoder;
import app.strings.StringDecoder;

public class SkipCountdownView implements View.OnClickListener, VideoAdView.VideoAdListener {

    public View rootView;
    /**
     * Milliseconds, as last reported by onProgress; both stay 0 until the first progress callback.
     */
    public long currentPosition;
    public long duration;
    public VideoAdView videoAd;
    public Context context;
    public ImageView muteButton;
    public boolean videoEnded;
    public TextView countdownText;

    public SkipCountdownView(Context context, VideoAdView videoAdView) {
        this.context = context;
        this.videoAd = videoAdView;
    }

    public void initViews(ViewGroup parent) {
        // The null check keeps repeat calls from inflating again or re-registering listeners.
        if (this.rootView == null) {
            this.rootView = ViewUtils.inflateInGroup(this.context, ResourceUtils.getLayoutId(StringDecoder.decode(new byte[]{}, 129)), parent);
            this.countdownText = ViewUtils.bindViewClickArea(this.rootView, ResourceUtils.getViewId(ByteStringDecoder.decode(new byte[]{}, 22)), ClickAreaType.TYPE_COUNTDOWN);
            this.muteButton = ViewUtils.findView(this.rootView, ResourceUtils.getViewId(ByteStringDecoder.decode(new byte[]{}, 194)));
            this.muteButton.setOnClickListener(this);
            // The listener is registered last, so progress callbacks only arrive once
            // countdownText is already bound.
            this.videoAd.setOnVideoAdListener(this);
        }
    }

    @Override
    public void onVideoClosed() {
        // The null check lets this callback run safely before any views are bound.
        if (this.muteButton != null) {
            this.muteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVideoStart() {
        // Clearing the flag on each start means an end flag left over from an earlier play cannot
        // make canSkip true.
        this.videoEnded = false;
    }

    @Override
    public void onVideoClick() {
    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onProgress(int position, int total) {
        this.currentPosition = position;
        this.duration = total;
        // Clamps to 0 when the position overshoots the total, for example position 15200 with
        // total 15000.
        int remaining = Math.max(total - position, 0);
        // Rounds to whole seconds, for example 15000 minus 4400 gives 10600 ms, which becomes 11.
        long seconds = Math.round((double) Math.round((double) remaining / 1000.0D));
        String text = seconds + ByteStringDecoder.decode(new byte[]{}, 216);
        if (this.shouldShowSkip()) {
            text = text + ByteStringDecoder.decode(new byte[]{}, 129);
        }

        this.countdownText.setText(text);
    }

    public boolean shouldShowSkip() {
        if (this.videoAd == null) {
            return false;
        } else {
            BaseAdInfo adInfo = this.videoAd.getAdInfo();
            if (adInfo == null) {
                return false;
            } else {
                // The result depends on the position and duration stored by the latest onProgress
                // call.
                boolean showSkip = adInfo.isShowSkipButton(this.currentPosition, this.duration, 30L, 30L, false);
                return showSkip;
            }
        }
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoReady() {
    }

    public void setCountdownClickListener(View.OnClickListener listener) {
        // Before initViews this does nothing, so the listener is dropped.
        if (this.countdownText != null) {
            this.countdownText.setOnClickListener(listener);
        }
    }

    @Override
    public void onVideoEnd() {
        this.videoEnded = true;
    }

    // skippable once the video has ended or 30 seconds have played
    public boolean canSkip() {
        return this.videoEnded || this.currentPosition >= 30000L;
    }

    public void setMuted(boolean muted) {
        // The button is selected when sound is on, the opposite of muted; this needs initViews
        // first.
        this.videoAd.setMute(muted);
        this.muteButton.setSelected(!muted);
    }

    @Override
    public void onVideoError() {
    }

    @Override
    public void onMuteChanged(boolean muted) {
        this.setMuted(muted);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceUtils.getViewId(ByteStringDecoder.decode(new byte[]{}, 152))) {
            // Toggles against the video's current mute flag.
            this.setMuted(!this.videoAd.muted);
        }

    }
}
