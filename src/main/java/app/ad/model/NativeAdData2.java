/*
 * Holds the assets of one native ad (bitmaps, texts, ids, listeners and the AdInfo it came from)
 * in public fields that NativeAd2 writes directly. When the host binds views, registerView or
 * registerViewBinder first hands them to the matching listener. If an AdInfo with a position other
 * than -1 is attached, the method then logs a video or non-video event, sends the events and
 * resets the AdInfo. destroy must come last: it stops tracking, releases bitmaps and listeners and
 * releases the AdInfo.
 */
package app.ad.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.asset.text.codec.impl.StringDecoder;
import app.asset.text.codec.impl.StringDecoder2;
import ad.manager.AdInfo;
import app.asset.crypto.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NativeAdData2 {
    public static final String KEY_PRIMARY = null;
    public static final String KEY_SECONDARY = null;
    public static final String KEY_TERTIARY = null;
    public static final String KEY_QUATERNARY = null;

    public Bitmap icon;
    public Bitmap image;
    public String title;
    public String headline;
    public String description;
    public String brand;
    public String ctaLabel;
    public String iconUrl;
    public String adId;
    public MediaListener mediaListener;
    public RenderListener renderListener;
    public HashMap extras;
    public Object payload;
    /**
     * Starts empty. After destroy it is null, so getKeywords returns null and adding keywords
     * fails.
     */
    public List<String> keywords = new ArrayList<>();
    public AdInfo adData;
    public View adView;
    public BitmapListener bitmapListener;
    public VideoListener videoListener;

    public ViewGroupListener viewGroupListener;

    /**
     * The context is not kept, and only adData is stored.
     */
    public NativeAdData2(Context context, AdInfo adData) {
        this.adData = adData;
    }

    /**
     * Leaves adData null, so the register methods only notify listeners and skip all event
     * reporting.
     */
    public NativeAdData2() { }

    /**
     * The listener runs before any reporting, so a listener exception stops the logging, sending
     * and reset.
     */
    public void registerView(ViewGroup container, List<View> clickViews, FrameLayout.LayoutParams params) {
        if (viewGroupListener != null) {
            viewGroupListener.onRenderViewGroup(container, clickViews, params);
        }
        // A position of -1 skips reporting entirely. A null adData also skips it.
        if (adData != null && adData.getPosition() != -1) {
            // The branch picks one of two event pairs, depending on whether the ad is a video.
            if (adData.isVideoAd()) {
                adData.logEvent(StringDecoder2.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 104));
            } else {
                adData.logEvent(StringDecoder.decode(new byte[]{}, 70), StringDecoder2.decode(new byte[]{}, 59));
            }
            // Sending comes after the event is logged and before the AdInfo is reset. Keep this
            // order if more events are added.
            adData.sendEvents();
            adData.reset();
        }
    }

    /**
     * Same reporting flow as registerView, but the rendering is delegated to renderListener with a
     * ViewBinder instead of a container.
     */
    public void registerViewBinder(ViewBinder binder, List<View> clickViews, FrameLayout.LayoutParams params) {
        if (renderListener != null) {
            renderListener.onRender(binder, clickViews, params);
        }
        if (adData != null && adData.getPosition() != -1) {
            if (adData.isVideoAd()) {
                adData.logEvent(StringDecoder.decode(new byte[]{}, 5), StringDecoder2.decode(new byte[]{}, 122));
            } else {
                adData.logEvent(StringDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 193));
            }
            adData.sendEvents();
            adData.reset();
        }
    }

    /**
     * Accepts any ViewGroup params by converting them through frameLayoutParams before calling
     * registerView.
     */
    public void registerViewGroup(ViewGroup container, List<View> clickViews, ViewGroup.LayoutParams params) {
        registerView(container, clickViews, frameLayoutParams(params));
    }

    /** The given params as frame-layout params: taken as they are, or copied with their size. */
    public static FrameLayout.LayoutParams frameLayoutParams(ViewGroup.LayoutParams params) {
        // The overload is chosen by the static type ViewGroup.LayoutParams, so for
        // MarginLayoutParams only the width and height survive and margins are lost. For example,
        // LinearLayout params of 100x200 with a weight become FrameLayout params of 100x200 with
        // default gravity.
        return params == null || params instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) params : new FrameLayout.LayoutParams(params);
    }

    public List<String> getKeywords() {
        return this.keywords;
    }

    public android.graphics.Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap bitmap) {
        this.icon = bitmap;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public AdInfo getAdData() {
        return adData;
    }

    public String getAdId() {
        return adId;
    }

    public String getHeadline() {
        return headline;
    }

    /**
     * Set by setVideoListener, read through NativeAd2.getVideoListener, and cleared by destroy.
     */
    public interface VideoListener {
        void onVideoAdComplete();
        void onVideoAdStartPlay();
        void onVideoAdContinuePlay();
        void onVideoAdPaused();
        void onVideoError(int what, String msg);
        void onVideoLoad();
        void onProgressUpdate(long currentMillis, long totalMillis);
    }

    public interface MediaListener {
        void onMediaReady();
        void onMediaProgress(int progress);
        void onMediaError(int errorCode, String msg);
        void onMediaClick();
    }

    public interface BitmapListener {
        void onBitmap(Bitmap bitmap);
    }

    /**
     * Invoked only by registerViewBinder.
     */
    public interface RenderListener {
        void onRender(ViewBinder binder, List<View> clickViews, FrameLayout.LayoutParams params);
    }

    /**
     * Invoked by registerView, and so also by registerViewGroup.
     */
    public interface ViewGroupListener {
        void onRenderViewGroup(ViewGroup container, List<View> clickViews, FrameLayout.LayoutParams params);
    }

    public String getDescription() {
        return description;
    }

    public String getBrand() {
        return brand;
    }

    public void setCtaLabel(String label) {
        this.ctaLabel = label;
    }

    public interface AdClickListener {
        void onAdClick();
    }

    public View getAdView() {
        return adView;
    }

    public void setBitmapListener(BitmapListener listener) {
        this.bitmapListener = listener;
    }

    public void setVideoListener(VideoListener listener) {
        this.videoListener = listener;
    }

    public void setMediaListener(MediaListener listener) {
        this.mediaListener = listener;
    }

    public String getCtaLabel() {
        return ctaLabel;
    }

    public android.graphics.Bitmap getImage() {
        return image;
    }

    /**
     * Tracking is stopped before anything is released.
     */
    public void destroy() {
        if (adData != null) {
            this.adData.stopTracking();
        }
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 98), StringDecoder2.decode(new byte[]{}, 154));

        // Only the icon is recycled, and only if it is not already recycled. The image is merely
        // dropped.
        if (icon != null && !icon.isRecycled()) {
            icon.recycle();
        }
        icon = null;
        image = null;

        payload = null;

        // The list is cleared before it is nulled, so any caller still holding the list from
        // getKeywords sees it empty.
        if (keywords != null) {
            keywords.clear();
            keywords = null;
        }
        bitmapListener = null;

        viewGroupListener = null;

        videoListener = null;

        mediaListener = null;

        // adData is released but the reference stays in place, so getAdData still returns it
        // afterwards.
        if (adData != null) {
            adData.release();
        }
        adView = null;
    }
}
