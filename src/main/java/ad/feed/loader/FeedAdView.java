/*
 * Turns ad info into a feed ad view with a video player, reports view, show, click and close
 * events, and passes video and click callbacks on to a listener the caller supplies. bindAd stores
 * the activity, container, ad info and listener, registers activity lifecycle callbacks for video
 * ads, and posts an exposure watcher to the main thread. renderAd sets the ad info, inflates the
 * layout and tracks a view event. A close from the video view clears the container, tracks the
 * close and calls destroy. All methods share the public fields, so adInfo must be set before views
 * are built, events are tracked or a show is reported.
 */
package ad.feed.loader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.video.feed.FeedVideoView;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import app.sdk.init.AppContextHolder;
import ad.layout.size.AppGlobals;
import ad.layout.size.ViewUtils;
import ad.layout.size.Logger2;
import ad.layout.size.ResourceUtils;
import app.stats.AnalyticsTracker;
import app.ads.overlay.ViewExposureWatcher;
import ads.analytics.tracking.MonitorAdTracker;
import adsdk.internal.core.impl.module.click.AdClickHandler;
import textcodec.runtime.core.internal.decoder.StringDecoder;
import textcodec.runtime.core.internal.decoder.StringDecoder2;

public class FeedAdView {

    public ViewGroup adContainer;
    public ViewExposureWatcher exposureWatcher;

    public BaseAdInfo adInfo;
    public EventRecordFrameLayout eventRecordLayout;
    public FeedVideoView videoView;
    public FeedAd.FeedInteractionListener interactionListener;

    public boolean lifecycleRegistered = false;
    /**
     * Starts muted and is kept here so that a setVideoMute call made before initViews still
     * reaches the video view when that view is created.
     */
    public boolean videoMute = true;
    public Activity activity;
    public View adView;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    public Handler mainHandler;

    public AdClickHandler<BaseAdInfo> clickController;


    public MonitorAdTracker<BaseAdInfo> monitorTracker;

    /**
     * The click handler shares this monitor tracker, so click reports go through the same tracker
     * as view and close events; the handler uses the main looper so the exposure watcher runs on
     * the UI thread.
     */
    public FeedAdView() {
        Context context = AppGlobals.getAppContext();
        monitorTracker = new MonitorAdTracker<>(context, StringDecoder2.decode(new byte[]{}, 74));
        clickController = new AdClickHandler<>(context, monitorTracker);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The listener hears of the close first, then the container is emptied, the close is tracked
     * while adInfo is still set, and destroy releases receivers, the watcher and the lifecycle
     * callbacks.
     */
    public final void handleAdClosed(){
        Logger2.logInfo(StringDecoder.decode(new byte[]{}, 113), StringDecoder2.decode(new byte[]{}, 214));
        if(interactionListener != null){
            interactionListener.onAdClosed();
        }
        if(adContainer != null){
            adContainer.removeAllViews();
        }
        trackAdEvent(AdEvent.CLOSE);
        destroy();
    }

    public final void handleAdShow(){
        Logger2.logInfo(StringDecoder2.decode(new byte[]{}, 241), StringDecoder2.decode(new byte[]{}, 6));
        if(interactionListener != null) {
            interactionListener.onAdShow();
        }
        // Dereferences adInfo without a check, so this depends on bindAd having stored non-null ad
        // info before the exposure watcher fires.
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, StringDecoder2.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 238), System.currentTimeMillis(),"");
    }

    public final void notifyRenderFail(){
        Logger2.logError(StringDecoder2.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 6));
        if(interactionListener != null){
            // Reports the 3001 error code and message to the listener; nothing else is torn down
            // here.
            interactionListener.onRenderFail(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
        }
    }

    public final void initViews(){
        // Inflates with the application context, not the activity, and finds child views by
        // resource name.
        adView = ViewUtils.inflateContextView(AppGlobals.getAppContext(),
                ResourceUtils.getLayoutId(StringDecoder.decode(new byte[]{}, 230)));
        eventRecordLayout = ViewUtils.findView(adView, ResourceUtils.getId(StringDecoder2.decode(new byte[]{}, 239)));
        videoView = ViewUtils.findView(adView, ResourceUtils.getId(StringDecoder.decode(new byte[]{}, 92)));
        // Mute is applied before the ad info is passed to the video view.
        videoView.setVideoMute(videoMute);
        videoView.a(adInfo);
        videoView.setInteractionListener(new FeedVideoView.f() {

            @Override
            public void a() {
                // The no-argument callback leads into the full close path, which ends in destroy.
                handleAdClosed();
            }

            @Override
            public void a(View view) {
                ClickAreaType clickAreaType = ViewUtils.getClickAreaType(view);
                // The click controller can reject a click for this area; a rejected click is not
                // tracked and the listener is not told.
                if(!clickController.checkClickable(adInfo, clickAreaType)){
                    return;
                }
                Logger2.logInfo(StringDecoder.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 14));
                clickController.onAdClick(adInfo, clickAreaType);
                // The CLICK event also carries the event record layout's view event info (see
                // trackAdEvent).
                trackAdEvent(AdEvent.CLICK);
                if(interactionListener!=null){
                    interactionListener.onAdClick();
                }
            }

            @Override
            public void onVideoPause() {
                if(interactionListener!= null){
                    interactionListener.onVideoPause();
                }
            }

            @Override
            public void onVideoResume() {
                if(interactionListener!=null){
                    interactionListener.onVideoResume();
                }
            }

            @Override
            public void onVideoStart() {
                if(interactionListener!=null){
                    interactionListener.onVideoStart();
                }
            }
        });
    }

    public final void registerLifecycleCallbacks() {
        // Returns early once registered, or when the ad is known not to be a video; a null adInfo
        // does not return early. The flag is set before the application check, so a missing
        // application still counts as registered and later calls do not retry.
        if (lifecycleRegistered || (adInfo != null && !adInfo.isVideoAd())) {
            //如果不是视频 不用管
            return;
        }
        lifecycleRegistered = true;
        Application app = AppGlobals.getApplication();
        if (app == null) {
            Logger2.logError(StringDecoder.decode(new byte[]{}, 77), StringDecoder2.decode(new byte[]{}, 68));
            return;
        }
        // The callbacks match activities by canonical class name, not by instance, so any activity
        // of the same class fires them; with two instances of one activity class, destroying
        // either one calls destroy.
        final String activityName = activity.getClass().getCanonicalName();
        // An existing callbacks object is reused; unregisterLifecycleCallbacks clears it to null.
        if (lifecycleCallbacks == null) {
            // Pauses and resumes the video along with the hosting activity
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // adInfo is dereferenced here, so it must be non-null whenever a matching
                    // activity resumes or pauses.
                    if (videoView != null && adInfo.isVideoAd() && TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        videoView.l();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (videoView != null && adInfo.isVideoAd() && TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        videoView.i();
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // When the host activity class is destroyed, destroy runs and unregisters
                    // these same callbacks.
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        destroy();
                    }
                }
            };
        }
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void unregisterLifecycleCallbacks() {
        Application app = AppGlobals.getApplication();
        if (app == null) {
            Logger2.logError(StringDecoder2.decode(new byte[]{}, 159), StringDecoder2.decode(new byte[]{}, 228));
            return;
        }
        if (lifecycleCallbacks != null) {
            app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }

    public View renderAd(BaseAdInfo baseAdInfo)
    {
        // A null input ends at once: listeners get the render failure and no view is returned.
        if(baseAdInfo == null){
            Logger2.logError(StringDecoder.decode(new byte[]{}, 156),
                    StringDecoder.decode(new byte[]{}, 167));
            notifyRenderFail();
            return null;
        }

        try{
            adInfo = baseAdInfo;
            // The launch activity is taken from the current top activity, not from the activity
            // given to bindAd.
            adInfo.setLaunchActivity(AppContextHolder.getInstance().getTopActivity());
            initViews();
            trackAdEvent(AdEvent.VIEW);
        }catch (Exception e){
            Logger2.logErrorWithThrowable(StringDecoder2.decode(new byte[]{},2), StringDecoder2.decode(new byte[]{}, 219), e);
            // After a failure, adView is still returned below; it may be null or only partly set
            // up, depending on where the exception was thrown.
            notifyRenderFail();
        }
        return adView;
    }

    public final void trackAdEvent(AdEvent adEvent){
        Logger2.logDebugValues(StringDecoder.decode(new byte[]{}, 235));
        // CLICK reads eventRecordLayout, so it needs initViews to have run; all other events pass
        // only the ad info.
        if(adEvent == AdEvent.CLICK){
            monitorTracker.trackWithInfo(adEvent, adInfo, eventRecordLayout.getViewEventInfo());
        }else {
            monitorTracker.trackEvent(adEvent, adInfo);
        }
    }

    public void bindAd(Activity act, ViewGroup container, BaseAdInfo baseAdInfo, FeedAd.FeedInteractionListener feedInteractionListener) {
        Logger2.logDebugValues(StringDecoder2.decode(new byte[]{}, 169), StringDecoder2.decode(new byte[]{}, 160),
                baseAdInfo == null ? "" : baseAdInfo.getUpId());
        this.adInfo = baseAdInfo;
        this.activity = act;
        this.adContainer = container;
        interactionListener = feedInteractionListener;
        // Must follow the field assignments, because registration reads adInfo to skip non-video
        // ads and reads activity for the class name.
        registerLifecycleCallbacks();
        // The watcher is built for the given container and calls handleAdShow when it reports the
        // ad as shown.
        exposureWatcher = new ViewExposureWatcher(mainHandler, container, new ViewExposureWatcher.AdShowListener() {
            @Override
            public void onAdShow() {
                handleAdShow();
            }
        });
        mainHandler.removeCallbacks(exposureWatcher);
        // Posting to the main handler makes the first exposure check run on the UI thread after
        // bindAd returns.
        mainHandler.post(exposureWatcher);
    }

    public void setVideoMute(boolean isVideoMute){
        if(videoView != null){
            // A video view that already exists is updated at once; the stored flag covers views
            // created later in initViews.
            videoView.setVideoMute(isVideoMute);
        }
        videoMute = isVideoMute;

    }

    /**
     * Releases the click receivers, cancels the pending watcher and unregisters the callbacks;
     * views, adInfo and the listener are left in place, and each step checks for null, so calling
     * it again only repeats the unregister attempt.
     */
    public void destroy() {
        if(clickController!=null){
            clickController.releaseReceivers();
        }
        if(exposureWatcher!=null){
            mainHandler.removeCallbacks(exposureWatcher);
        }
        unregisterLifecycleCallbacks();
        activity = null;
    }
}
