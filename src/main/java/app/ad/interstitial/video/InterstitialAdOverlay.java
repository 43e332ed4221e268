/*
 * Drives the controls laid over an interstitial video ad. It inflates a layout chosen by the ad's
 * template type, fills text and the icon from a BaseAdInfo, and turns playback callbacks into
 * countdown text, mute state and end-of-ad handling. The video view calls back into this object
 * once inflateView registers it as the video view's listener, and several events are then passed
 * on to the optional videoListener. Progress callbacks store position and duration, which
 * isSkipEnabled later reads to decide whether tapping the countdown skips the ad. inflateView must
 * run before bindAdInfo, setMuted or any progress callback, because those use the views it finds
 * without null checks.
 */
package app.ad.interstitial.video;

import a.a.a.a.a.o.a_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.BitmapUtil;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import ads.analytics.tracking.MonitorAdTracker;
import ad.layout.size.AdLayoutUtils;
import ad.layout.size.AdTemplateUtils;
import ad.layout.size.ResourceUtils;
import ad.layout.size.ViewUtils;
import app.net.util.BitmapUtils;

import common.lang.util.text.ByteStringDecoder.StringDecoder;
import common.lang.util.text.ByteStringDecoder.StringDecoder2;

public class InterstitialAdOverlay implements a_2.iI1i1iI1_2 {
    /**
     * Optional receiver of forwarded callbacks. Every use checks it for null, so leaving it unset
     * simply drops those notifications.
     */
    public InterstitialVideoView.d videoListener;
    public Context context;
    public InterstitialVideoView videoView;
    public BaseAdInfo adInfo;
    public ImageView closeButton;
    public ViewGroup containerView;
    public TextView countdownText;
    public ImageView muteButton;
    public TextView brandText;
    public TextView summaryText;
    public TextView adMarkText;
    public TextView buttonText;
    public ImageView iconView;
    /**
     * Last progress values in milliseconds, stored by a(int,int). onVideoStart resets position to
     * 0, so skip checks for a restarted video begin from the start.
     */
    public long position;
    public long duration;
    public View rootView;
    public MonitorAdTracker<BaseAdInfo> eventTracker;

    public InterstitialAdOverlay(Context context, InterstitialVideoView videoView, BaseAdInfo adInfo) {
        this.context = context;
        this.videoView = videoView;
        this.adInfo = adInfo;
        // This tracker is used only to report the SKIP event when the countdown is tapped.
        this.eventTracker = new MonitorAdTracker<>(context, StringDecoder.decode(new byte[0] ,22));
    }

    @Override
    public void a(int position, int duration) {
        // Supported templates return here before storing progress, so position and duration keep
        // their previous values and the countdown text is not touched.
        if (AdTemplateUtils.isSupportedTemplate(this.adInfo)) {
            return;
        }
        this.position = (long)position;
        this.duration = (long)duration;
        // Remaining whole seconds of the video
        long remainingSeconds = Math.round((double) Math.round(Math.max(duration - position, 0) / 1000.0));
        String countdownStr = String.valueOf(remainingSeconds);
        // The suffix is added only while skipping is allowed, so the same text view shows plain
        // seconds until then.
        if (this.isSkipEnabled()) {
            countdownStr = countdownStr + StringDecoder.decode(new byte[0] ,207);
        }

        this.countdownText.setText(countdownStr);
    }

    /**
     * Always false for supported templates or a null adInfo.
     */
    public final boolean isSkipEnabled() {
        if (AdTemplateUtils.isSupportedTemplate(this.adInfo)) {
            return false;
        } else {
            if (this.adInfo != null) {
                // Uses the values stored by the last progress callback. Before any callback
                // arrives, position is 0 and the last argument is false.
                if(this.adInfo.isShowSkipButton(this.position, this.duration, 5L, this.position > 5000L))
                    return true;
            }
            return false;
        }
    }

    @Override
    public void b() {
        this.onAdFinished();
    }

    @Override
    public void a() {

    }

    @Override
    public void b(boolean isMuted) {
        this.setMuted(isMuted);
    }

    @Override
    public void d() {
    }

    @Override
    public void onVideoStart() {
        this.position = 0L;
        if (this.videoListener != null) {
            this.videoListener.onVideoStart();
        }

    }

    @Override
    public void onVideoPause() {
        if (this.videoListener != null) {
            this.videoListener.onVideoPause();
        }

    }

    @Override
    public void onVideoResume() {
        if (this.videoListener != null) {
            this.videoListener.onVideoResume();
        }

    }

    /**
     * Hides the mute button, and nothing in this class shows it again.
     */
    @Override
    public void e() {
        if (this.muteButton != null) {
            this.muteButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void onVideoEnd() {
        this.skipAd();
    }

    public void setMuted(boolean muted) {
        // Requires inflateView first. The button is selected while sound is on, the inverse of
        // muted.
        this.videoView.setMute(muted);
        this.muteButton.setSelected(!muted);
    }

    public void inflateView(ViewGroup container) {
        // The null check on rootView makes inflation happen once, so a later call with another
        // container is ignored.
        if (rootView == null) {
            this.rootView = ViewUtils.inflateInGroup(this.context, AdLayoutUtils.resolveAdSizeCode(this.adInfo.getTemplateType()), container);
            this.containerView = ViewUtils.bindViewClickArea( this.rootView, ResourceUtils.getResourceId(StringDecoder2.decode(new byte[0] ,198)), ClickAreaType.TYPE_OTHER);
            this.countdownText = ViewUtils.bindViewClickArea(this.rootView, ResourceUtils.getResourceId(StringDecoder2.decode(new byte[0] ,24)), ClickAreaType.TYPE_COUNTDOWN);

            // The mute and close buttons are looked up without a click area. They get listeners
            // below without a null check, so the layout must contain both.
            this.muteButton = ViewUtils.findView(this.rootView, ResourceUtils.getResourceId(StringDecoder.decode(new byte[0] ,207)));
            this.brandText = ViewUtils.bindViewClickArea(this.rootView, ResourceUtils.getResourceId(StringDecoder.decode(new byte[0] ,179)), ClickAreaType.TYPE_BRAND);
            this.summaryText = ViewUtils.bindViewClickArea(this.rootView, ResourceUtils.getResourceId(StringDecoder2.decode(new byte[0] ,185)), ClickAreaType.TYPE_SUMMARY);
            this.adMarkText = ViewUtils.bindViewClickArea(this.rootView, ResourceUtils.getResourceId(StringDecoder2.decode(new byte[0] ,204)), ClickAreaType.TYPE_ADMARK);
            this.buttonText = ViewUtils.bindViewClickArea(this.rootView, ResourceUtils.getResourceId(StringDecoder.decode(new byte[0] ,22)), ClickAreaType.TYPE_BUTTON);
            this.iconView = ViewUtils.bindViewClickArea(this.rootView, ResourceUtils.getResourceId(StringDecoder2.decode(new byte[0] ,191)), ClickAreaType.TYPE_ICON);
            this.closeButton = ViewUtils.findView(this.rootView, ResourceUtils.getResourceId(StringDecoder2.decode(new byte[0] ,202)));
            this.muteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Toggles by passing the negation of videoView.f to setMuted.
                    InterstitialAdOverlay.this.setMuted(!InterstitialAdOverlay.this.videoView.f);
                }
            });
            this.countdownText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // When skipping is allowed, the tap skips and logs SKIP. Otherwise it is
                    // forwarded to the listener like any other ad tap.
                    if (InterstitialAdOverlay.this.isSkipEnabled()) {
                        InterstitialAdOverlay.this.skipAd();
                        InterstitialAdOverlay.this.eventTracker.trackEvent(AdEvent.SKIP, InterstitialAdOverlay.this.adInfo);
                    } else if (InterstitialAdOverlay.this.videoListener != null) {
                        InterstitialAdOverlay.this.videoListener.a(v);
                    }
                }
            });
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Same hide-and-notify steps as the first branch of skipAd, but without the
                    // skip mode or template check.
                    InterstitialAdOverlay.this.videoView.k();
                    InterstitialAdOverlay.this.videoView.setVisibility(View.GONE);
                    if (InterstitialAdOverlay.this.videoListener != null) {
                        InterstitialAdOverlay.this.videoListener.a();
                    }
                }
            });
            // From here on, the video view delivers its playback callbacks to this object.
            this.videoView.setOnVideoAdListener(InterstitialAdOverlay.this);
            // Each area gets its own listener instance, but every one of them only forwards the
            // tapped view to videoListener.a. bindClick skips areas that the layout lacks.
            this.bindClick(this.containerView, this.createClickListener());
            this.bindClick(this.brandText, this.createClickListener());
            this.bindClick(this.summaryText, this.createClickListener());
            this.bindClick(this.adMarkText, this.createClickListener());
            this.bindClick(this.buttonText, this.createClickListener());
            this.bindClick(this.iconView, this.createClickListener());
        }
    }

    public void setVideoListener(InterstitialVideoView.d listener) {
        this.videoListener = listener;
    }

    public final void bindClick(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }

    }

    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                if (InterstitialAdOverlay.this.videoListener != null) {
                    InterstitialAdOverlay.this.videoListener.a(v);
                }

            }
        };
    }

    public final void skipAd() {
        // Only skip mode 0 on a non-supported template hides the video and calls the listener's
        // a(). Every other case goes through onAdFinished.
        if (BaseAdInfo.getSkipMode(this.adInfo, 5) == 0 && !AdTemplateUtils.isSupportedTemplate(this.adInfo)) {
            if (this.videoView != null) {
                this.videoView.k();
                this.videoView.setVisibility(View.GONE);
            }

            if (this.videoListener != null) {
                this.videoListener.a();
            }
        } else {
            this.onAdFinished();
        }

    }

    public final void onAdFinished() {
        // The listener hears onVideoEnd before the video is released. Then, if rewardAutoSkip
        // holds, a(null) is sent. adInfo is dereferenced here, so it must be set.
        if (this.videoListener != null) {
            this.videoListener.onVideoEnd();
        }

        this.releaseVideo();
        if (this.adInfo.rewardAutoSkip() && this.videoListener != null) {
            this.videoListener.a(null);
        }

    }

    public final void releaseVideo() {
        // For supported templates the video view is left as it is.
        if (this.videoView != null && !AdTemplateUtils.isSupportedTemplate(this.adInfo)) {
            this.videoView.k();
            this.videoView.p();
        }
    }

    /**
     * Fills the views from the argument rather than the adInfo field, so the two can differ.
     * Requires inflateView first.
     */
    public void bindAdInfo(BaseAdInfo adInfo) {
        this.brandText.setText(adInfo.getBrand());
        this.summaryText.setText(adInfo.getSummary());
        this.buttonText.setText(adInfo.getButtonName());
        this.adMarkText.setText(adInfo.getAdMark());
        ViewUtils.truncateWhenLaidOut(this.buttonText);
        String path = adInfo.getIconLocalPath();
        // With no local icon path, the icon view keeps whatever image the layout gave it.
        if (!TextUtils.isEmpty(path)) {
            Bitmap icon = BitmapFactory.decodeFile(path, BitmapUtils.getDecodeOptions());
            // The decoded bitmap is passed to BitmapUtil.a together with 30dp converted to pixels
            // for the current screen density.
            icon = BitmapUtil.a(icon, BitmapUtils.dpToPx(this.context, 30), BitmapUtil.HalfType.ALL);
            this.iconView.setImageBitmap(icon);
        }

    }
}
