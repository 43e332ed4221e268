/*
 * Shows one banner ad inside this frame. bindAd picks a template from the ad data, inflates its
 * layout, binds the child views and either reports failure or loads the ad image. Image loading
 * finishes on the UI thread and then calls showBanner. Clicks, closes, load failures and displays
 * all go through one BannerViewListener, which must be set before bindAd because a missing image
 * is reported at once. dispatchTouchEvent records the current gesture in touchPosition, and every
 * banner click passes that record to the listener.
 */
package app.banner.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import ad.layout.anim.FlipController;
import adsdk.internal.core.impl.module.cache.AdInfoCache;
import ad.layout.size.ActivityUtils;
import ad.layout.size.DensityUtils;
import ad.layout.size.ExecutorHolder;
import ad.layout.size.Logger2;
import ad.layout.size.ResourceUtils;
import ad.layout.size.RoundedOutlineProvider;
import ad.layout.size.ThreadUtils;
import ad.layout.size.ViewUtils;
import ads.analytics.tracking.TrackParams;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public final class BannerAdView2 extends FrameLayout {
    public BaseAdInfo adInfo;
    public Context context;
    public Activity activity;
    public ViewGroup bannerRoot;
    public ViewGroup bannerLayout;
    public TextView downloadView;
    public ImageView pictureView;
    public TextView admarkView;
    public TextView summaryView;
    public MimoTemplateFiveElementsView fiveElementsView;
    public ImageView closeView;
    public ImageView forwardView;
    /**
     * Set by bindAd and read later by setImage and bindViews, so it decides both the inflated
     * layout and how the image is shown.
     */
    public BannerAdTemplateType templateType;
    public BannerViewListener viewListener;
    public ViewFlipper flipper;
    /**
     * Created on demand by startFlip and set back to null by release, so a later startFlip builds
     * a new controller.
     */
    public FlipController flipControl;

    /**
     * Replaced with a new instance on every ACTION_DOWN, so each gesture gets its own record
     * rather than leftovers from the previous touch.
     */
    public TrackParams touchPosition = new TrackParams();

    public BannerAdView2(Context context) {
        this(context, null);
    }

    public BannerAdView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Assigns the fields before inflating because bindViews reads adInfo and templateType. The
     * layout id depends on both the template and isUseAppElements. An empty local image path stops
     * here and reports failure. Otherwise the banner becomes visible later, from the async
     * setImage path.
     */
    public void bindAd(Activity activity, BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        this.activity = activity;
        this.templateType = BannerAdTemplateType.typeOf(adInfo);
        this.bannerLayout = (ViewGroup) ViewUtils.inflateInGroup(context, templateType.getLayoutId(adInfo.isUseAppElements()), this);
        bindViews();
        String imgPath = adInfo.getImgLocalPath();
        if (TextUtils.isEmpty(imgPath)) {
            hideBanner();
        } else {
            setImage(imgPath);
        }
    }

    /**
     * Only logs and tells the listener. It does not change this view's visibility. If no listener
     * is set yet, the failure goes unreported.
     */
    public void hideBanner() {
        Logger2.logError(StringDecoder.decode(new byte[]{}, 161), StringDecoder2.decode(new byte[]{}, 168));
        if (viewListener != null) {
            viewListener.onLoadFailed();
        }
    }

    /**
     * Called from the UI-thread runnable in setImage after the image views are filled, so
     * onBannerShown fires once the content is in place.
     */
    public void showBanner() {
        Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 169), StringDecoder2.decode(new byte[]{}, 201));
        setVisibility(VISIBLE);
        if (viewListener != null) {
            viewListener.onBannerShown(this);
        }
    }

    /**
     * Each child is looked up by a resource name resolved at runtime. The null checks below let a
     * template layout leave some views out. Most areas are tagged with a ClickAreaType and share
     * the common banner click listener. closeView is only found, not tagged, and gets its own
     * listener. flipper and pictureView get their click listeners later in setImage.
     */
    public final void bindViews() {
        summaryView = ViewUtils.bindViewClickArea(bannerLayout, ResourceUtils.getViewId(StringDecoder.decode(new byte[]{}, 108)), ClickAreaType.TYPE_SUMMARY);
        flipper = ViewUtils.bindViewClickArea(bannerLayout, ResourceUtils.getViewId(StringDecoder.decode(new byte[]{}, 36)), ClickAreaType.TYPE_PICTURE);
        downloadView = ViewUtils.bindViewClickArea(bannerLayout, ResourceUtils.getViewId(StringDecoder2.decode(new byte[]{}, 209)), ClickAreaType.TYPE_BUTTON);
        pictureView = ViewUtils.bindViewClickArea(bannerLayout, ResourceUtils.getViewId(StringDecoder.decode(new byte[]{}, 9)), ClickAreaType.TYPE_PICTURE);
        bannerRoot = ViewUtils.bindViewClickArea(bannerLayout, ResourceUtils.getViewId(StringDecoder.decode(new byte[]{}, 254)), ClickAreaType.TYPE_OTHER);
        admarkView = ViewUtils.bindViewClickArea(bannerLayout, ResourceUtils.getViewId(StringDecoder2.decode(new byte[]{}, 63)), ClickAreaType.TYPE_ADMARK);
        closeView = ViewUtils.findView(bannerLayout, ResourceUtils.getViewId(StringDecoder2.decode(new byte[]{}, 167)));
        forwardView = ViewUtils.bindViewClickArea(bannerLayout, ResourceUtils.getViewId(StringDecoder2.decode(new byte[]{}, 16)), ClickAreaType.TYPE_FORWARD);
        fiveElementsView = ViewUtils.bindViewClickArea(bannerLayout, ResourceUtils.getViewId(StringDecoder2.decode(new byte[]{}, 29)), ClickAreaType.TYPE_OTHER);
        setClickListenerSafe(summaryView, getBannerViewClickListener());
        setClickListenerSafe(downloadView, getBannerViewClickListener());
        setClickListenerSafe(bannerRoot, getBannerViewClickListener());
        setClickListenerSafe(admarkView, getBannerViewClickListener());
        setClickListenerSafe(forwardView, getBannerViewClickListener());
        setClickListenerSafe(closeView, new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewListener != null) {
                    viewListener.onCloseClick();
                }
            }
        });
        if (downloadView != null) {
            downloadView.setText(adInfo.getBannerText());
        }
        if (admarkView != null) {
            admarkView.setText(adInfo.getAdMarkSpannable());
        }
        if (summaryView != null) {
            summaryView.setText(adInfo.getSummary());
        }
        if (fiveElementsView != null) {
            fiveElementsView.setTextColor(templateType.getFiveElementsTextColor());
            boolean hasShadow = templateType.isFiveElementsHasShadowLayer();
            // Both callbacks of the item listener send the received url to openWebPage.
            fiveElementsView.a(adInfo.getAppName(), adInfo.getAppDeveloper(), adInfo.getAppVersion(), adInfo.getAppPrivacy(), adInfo.getAppPermission(), true, hasShadow);
            fiveElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                @Override
                public void a(View view, String url) {
                    openWebPage(url);
                }

                @Override
                public void b(View view, String url) {
                    openWebPage(url);
                }
            });
        }
    }

    /**
     * Returns a new listener on each call. It reads the touchPosition field when the click
     * happens, not when the listener is created, so it always passes the latest gesture record.
     */
    private View.OnClickListener getBannerViewClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewListener != null) {
                    viewListener.onBannerClick(view, touchPosition);
                }
            }
        };
    }

    public final void setClickListenerSafe(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Returns without action when the url is empty or the host activity is destroyed. adInfo is
     * stored in AdInfoCache under its id, the same id put into the intent. FLAG_ACTIVITY_NEW_TASK
     * is set on the launch. Any exception while building or starting the intent is logged and
     * swallowed, so a click can never crash the banner.
     */
    public final void openWebPage(String url) {
        try {
            if (TextUtils.isEmpty(url) || ActivityUtils.isDestroyed(activity)) {
                return;
            }
            AdInfoCache.put(adInfo.getId(), adInfo);
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 150), adInfo.getId());
            intent.putExtra(StringDecoder.decode(new byte[]{}, 167), url);
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 78));
            activity.startActivity(intent);
            Logger2.logInfo(StringDecoder2.decode(new byte[]{}, 139), StringDecoder2.decode(new byte[]{}, 164));
            return;
        } catch (Exception e) {
            Logger2.logErrorWithThrowable(StringDecoder2.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 253), e);
        }
    }

    /**
     * The worker task goes straight back to the UI thread, because the views can only be changed
     * there. TEMPLATE_2 fills the flipper with two ImageViews loaded from the same path. It clips
     * them to a 2.18 dp rounded outline on API 21 and above, flips every 3000 ms and starts the
     * download-button animation. Every other template loads the path into pictureView. Both
     * branches end in showBanner.
     */
    private void setImage(String path) {
        ExecutorHolder.workerExecutor.submit(new Runnable() {
            @Override
            public void run() {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (templateType == BannerAdTemplateType.TEMPLATE_2) {
                            flipper.setOnClickListener(getBannerClickListenerOf(BannerAdView2.this));
                            // Clears earlier children so that binding again does not pile up extra
                            // images in the flipper.
                            flipper.removeAllViews();
                            for (int i = 0; i < 2; i++) {
                                ImageView imageView = new ImageView(getContext());
                                Glide.with(getContext()).load(path).centerCrop().error(ResourceUtils.getDrawableId(StringDecoder.decode(new byte[]{}, 28))).placeholder(ResourceUtils.getDrawableId(StringDecoder2.decode(new byte[]{}, 197))).into(imageView);
                                flipper.addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                flipper.setOutlineProvider(new RoundedOutlineProvider(DensityUtils.dpToPx(getContext(), 2.18f)));
                                flipper.setClipToOutline(true);
                            }
                            flipper.setFlipInterval(3000);
                            flipper.startFlipping();
                            startFlipOf(BannerAdView2.this);
                        } else {
                            Glide.with(getContext()).load(path).into(getPictureViewOf(BannerAdView2.this));
                            getPictureViewOf(BannerAdView2.this).setOnClickListener(getBannerClickListenerOf(BannerAdView2.this));
                        }
                        showBanner();
                    }
                });
            }
        });
    }

    /**
     * Does nothing when the layout has no download view. A running controller is stopped before
     * downloadView is added again and started, and an existing controller is reused rather than
     * replaced.
     */
    public final void startFlip() {
        if (downloadView != null) {
            if (flipControl != null && flipControl.isRunning()) {
                flipControl.stop();
            }
            if (flipControl == null) {
                flipControl = new FlipController(false);
            }
            flipControl.add(downloadView);
            flipControl.start();
        }
    }

    /**
     * Stops both animations and drops the controller. Call it when the banner goes away so the
     * flipper timer and the button animation stop running.
     */
    public void release() {
        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 19));
        if (flipper != null) {
            flipper.stopFlipping();
        }
        if (downloadView != null) {
            downloadView.clearAnimation();
        }
        if (flipControl != null) {
            flipControl.stop();
            flipControl = null;
        }
    }

    /**
     * Records coordinates before passing the event on, so a child's click, which follows the up
     * event, sees the filled record. On down, X goes to offset and Y to position. On up, X goes to
     * height, Y to count, this view's width to duration and its height to width. For example, a
     * tap at (40, 12) on a 320×50 banner gives offset 40 and position 12, then height, count,
     * duration and width set from the up event and the view size.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchPosition = new TrackParams();
            touchPosition.offset = (int) event.getX();
            touchPosition.position = (int) event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            touchPosition.height = (int) event.getX();
            touchPosition.count = (int) event.getY();
            touchPosition.duration = getWidth();
            touchPosition.width = getHeight();
        }
        return super.dispatchTouchEvent(event);
    }

    public ViewGroup getBannerRoot() {
        return bannerRoot;
    }

    public TextView getDownLoadView() {
        return downloadView;
    }

    public void setViewListener(BannerViewListener viewListener) {
        this.viewListener = viewListener;
    }

    /**
     * These static helpers give code outside an instance, such as the anonymous runnables in
     * setImage, access to this view's listener, image views, template and touch record.
     */
    public static View.OnClickListener getBannerClickListenerOf(BannerAdView2 bannerAdView2) {
        return bannerAdView2.getBannerViewClickListener();
    }

    public static ImageView getPictureViewOf(BannerAdView2 bannerAdView2) {
        return bannerAdView2.pictureView;
    }

    public static BannerViewListener getViewListener(BannerAdView2 bannerAdView2) {
        return bannerAdView2.viewListener;
    }

    public static void openWebPageFor(BannerAdView2 bannerAdView2, String url) {
        bannerAdView2.openWebPage(url);
    }

    public static ViewFlipper getFlipperOf(BannerAdView2 bannerAdView2) {
        return bannerAdView2.flipper;
    }

    public static void startFlipOf(BannerAdView2 bannerAdView2) {
        bannerAdView2.startFlip();
    }

    public static BannerAdTemplateType getTemplateType(BannerAdView2 bannerAdView2) {
        return bannerAdView2.templateType;
    }

    public static TrackParams getTouchPositionOf(BannerAdView2 bannerAdView2) {
        return bannerAdView2.touchPosition;
    }

    public interface BannerViewListener {
        void onLoadFailed();

        void onCloseClick();

        void onBannerShown(BannerAdView2 bannerAdView);

        void onBannerClick(View view, TrackParams touchPosition);
    }
}
