/*
 * Shows a splash ad inside a container that the caller supplies and runs it from first display to
 * removal. show checks the ad and the container and records the start time and template type.
 * Then, on the UI thread, it inflates the template, fills in the image and text, tags the click
 * areas, starts the per-second skip counter, fades the ad in and reports the exposure. Fading in
 * posts dismissTask, so the ad closes by itself after DISPLAY_DURATION unless a click, the skip
 * view or destroy comes first. dismiss, handleClick, handleError and notifyShown report results
 * through the stored SplashAdListener, and fadeOut clears the container when its animation ends.
 */
package app.ad.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.ad.splash.SplashAdTemplateType;
import com.miui.zeus.mimo.sdk.ad.splash.view.SplashSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.sdk.init.AppContextHolder;
import app.ad.sdk.core.impl.manager.CountDownHelper;
import adsdk.internal.core.impl.module.cache.AdInfoCache;
import ads.analytics.tracking.MonitorAdTracker;
import adsdk.internal.core.impl.module.click.AdClickHandler;
import ad.layout.anim.FlipController;
import text.codec.core.util.decode.StringDecoder;
import text.codec.core.util.decode.StringDecoder2;

import ad.layout.size.ActivityUtils;
import ad.layout.size.AppGlobals;
import ad.layout.size.Logger2;
import ad.layout.size.ResourceUtils;
import ad.layout.size.ThreadUtils;
import ad.layout.size.TimeUtils;
import ad.layout.size.ViewUtils;
import app.stats.AnalyticsTracker;
import app.task.SafeTask;

/**
 * 开屏广告展示层类 SplashAdPresenter
 * 功能：
 * - 按模板类型加载广告布局并填充素材
 * - 控制广告倒计时、自动消失、动画过渡（淡入淡出）
 * - 处理广告点击，使用 WebView 打开应用信息页面
 * - 上报曝光、点击、关闭等事件
 * - 异常处理与广告状态回调
 */
public class SplashAdPresenter {

    // 广告展示容器
    public ViewGroup mContainer;

    // 广告实体信息
    public BaseAdInfo mAdInfo;

    // 广告事件回调监听器
    public SplashAd.SplashAdListener mListener;

    // 点击行为管理器
    public AdClickHandler<BaseAdInfo> mClickController;

    // 广告事件监控器（曝光、点击、关闭等）
    public MonitorAdTracker<BaseAdInfo> mMonitorTracker;

    // 广告显示总时长，默认 5 秒
    public static final int DISPLAY_DURATION = TimeUtils.secondMillis * 5;

    // 淡入淡出动画时长
    public static final int FADE_DURATION = TimeUtils.secondMillis / 4;

    // 倒计时时间，默认 5 秒
    public int countDown = 5;

    // 广告开始展示时间
    public long mStartTime;

    // 倒计时控制器
    public CountDownHelper countDownHelper = new CountDownHelper();

    // 按钮动画控制器
    public FlipController flipController;

    // 当前广告模板布局
    public EventRecordRelativeLayout adLayout;

    // 广告模板类型，用于决定广告展示形式
    public SplashAdTemplateType templateType;

    // 广告自动消失的任务，通过 Handler 定时执行
    public Runnable dismissTask =
            new SafeTask(StringDecoder.decode(new byte[]{},107), StringDecoder2.decode(new byte[]{},3)) {
                // Runs DISPLAY_DURATION after fadeIn posts it. Any earlier dismiss goes through
                // fadeOut, which removes this task, so a manual close is not followed by a second
                // dismiss from the timer.
                @Override
                public void execute() throws Exception {
                    // 如果到达显示时间，自动关闭广告
                    dismiss();
                }
            };

    /**
     * 构造方法：初始化广告监控器和点击控制器
     */
    public SplashAdPresenter() {
        // Both helpers are built once per presenter from the application context, and the click
        // handler receives the same mMonitorTracker this class reports through.
        Context context = AppGlobals.getAppContext(); // 获取 App 全局 Context
        mMonitorTracker = new MonitorAdTracker<>(context, StringDecoder.decode(new byte[]{},41)); // 用于广告事件跟踪
        mClickController = new AdClickHandler<>(context, mMonitorTracker); // 管理广告点击行为
    }

    /**
     * 广告展示主方法
     *
     * @param adInfo        广告信息
     * @param container     广告容器 ViewGroup
     * @param splashAdListener 广告回调接口
     */
    public void show(final BaseAdInfo adInfo, ViewGroup container,
                     SplashAd.SplashAdListener splashAdListener) {
        Logger2.logDebug(StringDecoder.decode(new byte[]{},228), StringDecoder.decode(new byte[]{},50)); // 打印方法调用日志
        mListener = splashAdListener; // 保存监听器，失败时也能回调

        // 如果广告或容器为空，回调失败
        if (adInfo == null || container == null) {
            // Logs which of the two arguments was null. On a fresh presenter mAdInfo is still
            // unset here, so handleError only notifies the listener and sends no analytics event.
            Logger2.logError(StringDecoder.decode(new byte[]{},155),StringDecoder.decode(new byte[]{},38) + (adInfo == null) + StringDecoder.decode(new byte[]{},20) + (container == null));
            handleError(MimoAdError.ERROR_3001); // 统一异常上报与回调
            return;
        }
        // 判断图片本地缓存路径
        final String materialFile = adInfo.getImgLocalPath();
        // TextUtils.isEmpty treats null and "" alike. An ad without a local image path fails here,
        // before any view is created or any field is set.
        if (TextUtils.isEmpty(materialFile)) {
            handleError(MimoAdError.ERROR_3000); // 图片为空，上报并回调
            return;
        }
        // mStartTime feeds the analytics events in both notifyShown and handleError. It is set
        // before mAdInfo, so whenever mAdInfo exists a start time exists too.
        mStartTime = System.currentTimeMillis(); // 记录广告开始时间，用于监控
        // The template type is resolved from the activity found for the container, and its layout
        // id decides which template is inflated below.
        templateType= SplashAdTemplateType.typeOf(ActivityUtils.findActivity(container));
        // 保存广告容器和广告信息
        this.mContainer = container;
        this.mAdInfo = adInfo;
        // The launch activity comes from the app-wide holder's current activity, which is looked
        // up separately from the activity that hosts the container.
        adInfo.setLaunchActivity(AppContextHolder.getInstance().getCurrentActivity());

        // 在主线程加载广告视图
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // All view work sits inside this try. A cast failure on the inflated root, a bad
                // color string or any other exception ends in the catch below instead of escaping
                // the UI thread. show has already returned by now, so results reach the caller
                // only through the listener.
                try {
                    // 根据模板类型加载对应布局
                    adLayout = (EventRecordRelativeLayout) ViewUtils.inflateContextView(mContainer.getContext(), templateType.getLayoutId());
                    // adLayout is kept in a field because trackEvent reads its view event info
                    // when a click is reported.
                    mContainer.addView(adLayout); // 添加到容器

                    // 查找广告各区域并标记点击区域类型
                    ImageView ivPic1 = ViewUtils.bindViewClickArea(adLayout,
                            ResourceUtils.getViewId(StringDecoder2.decode(new byte[]{0x61,0x41,0x46,0x73,0x41,0x31,0x77,0x76,0x58,0x7a,0x4e,0x53,0x49,0x55,0x6b,0x57,0x64,0x42,0x56,0x32,0x48,0x58,0x6f,0x49,0x5a,0x78,0x4a,0x38,0x47,0x41,0x3d,0x3d,0xa},5)), ClickAreaType.TYPE_PICTURE); // 图片区域
                    // Each view found here is tagged with a ClickAreaType, which the shared click
                    // listener later reads back with getClickAreaType and passes to the click
                    // handler. A template may lack any of these views, which is why every use
                    // below is null-checked.
                    TextView tvAdMarkLabel = ViewUtils.bindViewClickArea(adLayout,
                            ResourceUtils.getViewId(StringDecoder.decode(new byte[]{},213)), ClickAreaType.TYPE_ADMARK); // 广告标记
                    TextView tvTitle = ViewUtils.bindViewClickArea(adLayout,
                            ResourceUtils.getViewId(StringDecoder2.decode(new byte[]{},204)), ClickAreaType.TYPE_BRAND); // 标题
                    TextView mTvDescription = ViewUtils.bindViewClickArea(adLayout,
                            ResourceUtils.getViewId(StringDecoder.decode(new byte[]{},97)), ClickAreaType.TYPE_SUMMARY); // 描述信息
                    ViewGroup llClick = ViewUtils.bindViewClickArea(adLayout,
                            ResourceUtils.getViewId(StringDecoder.decode(new byte[]{},199)), ClickAreaType.TYPE_OTHER); // 其他点击区域
                    TextView tvAction = ViewUtils.bindViewClickArea(adLayout,
                            ResourceUtils.getViewId(StringDecoder.decode(new byte[]{},7)), ClickAreaType.TYPE_BUTTON); // 行动按钮

                    // 查找应用五要素信息视图和跳过倒计时视图
                    MimoTemplateFiveElementsView mTemplateBottomAppInfoView = ViewUtils.findView(adLayout,
                            ResourceUtils.getViewId(StringDecoder.decode(new byte[]{},26)));
                    // The skip view is tagged as a countdown area, but below it gets its own close
                    // listener instead of the shared click listener.
                    SplashSkipCountDownView mSkipCountDownView = ViewUtils.bindViewClickArea(adLayout,
                            ResourceUtils.getViewId(StringDecoder.decode(new byte[]{},28)),
                            ClickAreaType.TYPE_COUNTDOWN);

                    // 填充数据和图片
                    if (ivPic1 != null) {
                        // The image is loaded from the local cache path checked in show, not from
                        // a remote URL.
                        Glide.with(mContainer.getContext()).load(materialFile).into(ivPic1);
                    }
                    if (tvAdMarkLabel != null) {
                        tvAdMarkLabel.setText(mAdInfo.getAdMarkSpannable());
                    }
                    if (tvTitle != null) {
                        tvTitle.setText(mAdInfo.getTemplateAppName());
                    }
                    if (mTvDescription != null) {
                        mTvDescription.setText(mAdInfo.getSummary());
                    }
                    if (tvAction != null) {
                        tvAction.setText(mAdInfo.getButtonName());
                        // 按钮动画
                        startFlip(tvAction);
                    }
                    if (mSkipCountDownView != null) {
                        // Shows the starting value before the first tick of the counter.
                        mSkipCountDownView.setCountDown(String.valueOf(countDown));
                    }
                    // 填充应用五要素信息
                    if (mTemplateBottomAppInfoView != null) {
                        // Color.parseColor throws IllegalArgumentException on a malformed string,
                        // and the surrounding catch turns that into a render failure.
                        mTemplateBottomAppInfoView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{},59)));
                        mTemplateBottomAppInfoView.a(null,
                                mAdInfo.getAppDeveloper(),
                                mAdInfo.getAppVersion(),
                                mAdInfo.getAppPrivacy(),
                                mAdInfo.getAppPermission(),
                                true,
                                true
                        );
                        // The view is filled before this line and then hidden when the ad does not
                        // use app elements, so its contents exist either way.
                        mTemplateBottomAppInfoView.setVisibility(mAdInfo.isUseAppElements() ? View.VISIBLE : View.GONE);
                        mTemplateBottomAppInfoView.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                            @Override
                            public void b(View v, String s) {
                                // Both callbacks pass the received string to openWebView, which
                                // does nothing for an empty value or a missing container.
                                openWebView(s);
                            }
                            @Override
                            public void a(View v, String s) {
                                openWebView(s);
                            }
                        });
                    }

                    // 绑定点击事件
                    setClickListener(ivPic1, createClickListener());
                    // Each view gets its own listener instance, but every instance behaves the
                    // same and tells areas apart only by the tag set above.
                    setClickListener(tvAdMarkLabel, createClickListener());
                    setClickListener(tvTitle, createClickListener());
                    setClickListener(mTvDescription, createClickListener());
                    setClickListener(llClick, createClickListener());
                    setClickListener(tvAction, createClickListener());
                    // Skipping reports CLOSE and closes the ad. It goes through neither
                    // checkClickable nor onAdClick, so the listener sees only onAdDismissed.
                    setClickListener(mSkipCountDownView, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackEvent(AdEvent.CLOSE); // 上报关闭广告事件
                            dismiss(); // 关闭广告
                        }
                    });

                    // 启动倒计时
                    countDownHelper.start(1000L, 1000L, new Runnable() {
                        @Override
                        public void run() {
                            // Ticks start one second after the helper starts and repeat every
                            // second. With countDown at 5, the label reads 5 at render, then 5, 4,
                            // 3, 2, 1 on the first five ticks, while the field falls to 0. Later
                            // ticks clamp it back to 0 before display, so the label never shows a
                            // negative number.
                            if (countDown <= 0) {
                                countDown = 0;
                            }
                            if (mSkipCountDownView != null) {
                                mSkipCountDownView.setCountDown(String.valueOf(countDown));
                            }
                            countDown--;
                        }
                    });
                    // 广告展示淡入动画
                    fadeIn(mContainer);
                    // 上报曝光事件
                    trackEvent(AdEvent.VIEW);
                    // 通知展示成功
                    notifyShown();
                } catch (Exception e) {
                    // 捕获异常，记录日志并回调失败
                    Logger2.logErrorWithThrowable(StringDecoder.decode(new byte[]{},242), StringDecoder.decode(new byte[]{},116), e);
                    // A render failure reaches the listener twice in a row: first onAdLoadFailed
                    // with ERROR_3001 from handleError, then onAdRenderFailed.
                    handleError(MimoAdError.ERROR_3001);
                    if (mListener != null) {
                        mListener.onAdRenderFailed();
                    }
                }
            }
        });
    }

    /**
     * 关闭广告：执行淡出动画并回调关闭
     */
    public final void dismiss() {
        Logger2.logDebug(StringDecoder2.decode(new byte[]{},253), StringDecoder2.decode(new byte[]{},174)); // 打印日志：准备关闭广告
        // fadeOut cancels the pending dismissTask first. The listener hears onAdDismissed right
        // away, while the container is cleared only when the fade-out animation ends.
        fadeOut();
        if (mListener != null) {
            mListener.onAdDismissed();   // 通知 SDK 调用者广告已关闭
        }
    }

    /**
     * Logs the code and message, sends an analytics error event only when mAdInfo is set, and
     * finishes with onAdLoadFailed whenever a listener exists. It serves both the argument checks
     * in show and the render exception handler.
     */
    public final void handleError(MimoAdError error) {
        // 构造错误信息字符串，将错误码和错误描述拼接起来
        String errorInfo = StringDecoder.decode(new byte[]{},35) + error.ERROR_CODE + StringDecoder2.decode(new byte[]{},204) + error.ERROR_MSG;

        // 将错误信息记录到日志中，便于开发者调试
        Logger2.logError(StringDecoder.decode(new byte[]{},180), errorInfo);

        // 广告信息尚未保存时跳过上报
        if (mAdInfo != null) {
            // 从广告信息中获取 upId
            String apiId = mAdInfo.getUpId();

            // 上报广告错误
            AnalyticsTracker.trackAdEvent(
                    apiId,                      // 广告 upId
                    mAdInfo,                    // 广告信息对象
                    StringDecoder2.decode(new byte[]{},130),
                    StringDecoder2.decode(new byte[]{},14),
                    mStartTime,                  // 广告开始展示时间
                    StringDecoder2.decode(new byte[]{},95)
            );
        }
        if (mListener != null) {
            mListener.onAdLoadFailed(error.ERROR_CODE, error.ERROR_MSG);  // 通知 SDK 调用者广告加载失败
        }
    }

    /**
     * Runs after the click has been tracked and handed to the click handler. The ad closes right
     * after onAdClick, so every accepted click also produces onAdDismissed.
     */
    public final void handleClick() {
        Logger2.logDebug(StringDecoder.decode(new byte[]{},165), StringDecoder.decode(new byte[]{}, 227));
        if (mListener != null) {
            mListener.onAdClick();
        }
        dismiss();
    }

    /**
     * 淡入动画
     *
     * @param container 广告容器
     */
    public final void fadeIn(View container) {
        // The display timer starts here, when the views are ready, rather than when show was
        // called. The animation runs on the view passed in, which show passes as mContainer, while
        // visibility is always set on mContainer.
        Logger2.logDebug(StringDecoder2.decode(new byte[]{},13), StringDecoder2.decode(new byte[]{},82));
        scheduleDismiss(); // 设置广告的自动消失时间
        mContainer.setVisibility(View.VISIBLE); // 显示容器
        AlphaAnimation anim = new AlphaAnimation(0, 1); // 透明度从 0 → 1
        anim.setDuration(FADE_DURATION); // 设置动画时长
        container.startAnimation(anim); // 执行淡入动画
    }

    /**
     * 广告关闭淡出动画
     */
    public final void fadeOut() {
        Logger2.logDebug(StringDecoder.decode(new byte[]{},255), StringDecoder.decode(new byte[]{},242));
        cancelDismiss(); // 取消等待自动消失的任务
        AlphaAnimation fadeOut = new AlphaAnimation(1, 0); // 透明度从 1 → 0
        fadeOut.setDuration(FADE_DURATION); // 设置动画时长
        // 动画结束监听
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cleanup waits for the end of the animation so the ad stays on screen while it
                // fades. The counter is stopped here as well, so it keeps ticking during the fade.
                mContainer.removeAllViews(); // 移除所有子视图
                mContainer.setVisibility(View.GONE); // 隐藏广告容器
                countDownHelper.cancel(); // 停止倒计时
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mContainer.startAnimation(fadeOut); // 执行淡出动画
    }

    /**
     * 设置广告定时消失
     */
    public final void scheduleDismiss() {
        // DISPLAY_DURATION is five times TimeUtils.secondMillis, matching the starting countDown
        // of 5.
        AppGlobals.getMainHandler().postDelayed(dismissTask, DISPLAY_DURATION);
    }

    /**
     * 取消广告自动消失任务
     */
    public final void cancelDismiss() {
        // Handler.removeCallbacks drops every queued copy of dismissTask, so one cancel also
        // undoes repeated schedules.
        AppGlobals.getMainHandler().removeCallbacks(dismissTask);
    }

    public final void trackEvent(AdEvent event) {
        Object[] arr = {};
        Logger2.logDebugValues(StringDecoder2.decode(new byte[]{},230), arr);
        // Only CLICK reads adLayout. CLICK events come only from listeners attached to views
        // inside adLayout, so the field is set by the time this runs.
        if (event == AdEvent.CLICK) {
            // 模板广告点击上报时增加点击信息
            mMonitorTracker.trackWithInfo(event, mAdInfo, adLayout.getViewEventInfo());
        } else {
            mMonitorTracker.trackEvent(event, mAdInfo);
        }
    }

    /**
     * Takes null because any view may be absent from the inflated template.
     */
    public final void setClickListener(View container, View.OnClickListener l) {
        if (container != null) {
            container.setOnClickListener(l);
        }
    }

    /**
     * 初始化点击事件监听器
     * 1. 判断是否可以响应点击
     * 2. 上报点击事件
     * 3. 调用点击处理逻辑
     * 4. 关闭广告
     */
    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAreaType type = ViewUtils.getClickAreaType(v);
                // The area type was stored on the view by bindViewClickArea in show. If
                // checkClickable rejects this area for this ad, nothing is tracked and the ad
                // stays open.
                if (!mClickController.checkClickable(mAdInfo, type)) return;
                Logger2.logDebug(StringDecoder2.decode(new byte[]{},188), StringDecoder2.decode(new byte[]{},46));
                // The order is fixed: the CLICK report comes first, then the handler acts on the
                // area type, then handleClick notifies the listener and dismisses the ad.
                trackEvent(AdEvent.CLICK);
                mClickController.onAdClick(mAdInfo, type);
                handleClick();
            }
        };
    }

    /**
     * 通知广告展示成功
     */
    public final void notifyShown() {
        // Called only at the end of a successful render in show, after mAdInfo is set, which is
        // why mAdInfo is read here without a null check.
        Logger2.logDebug(StringDecoder2.decode(new byte[]{},237), StringDecoder.decode(new byte[]{},219));

        // 从广告信息中获取 upId
        String apiId = mAdInfo.getUpId();

        // 上报广告展示事件
        AnalyticsTracker.trackAdEvent(
                apiId,                      // 广告 upId
                mAdInfo,                    // 广告信息对象
                StringDecoder.decode(new byte[]{},53),
                StringDecoder2.decode(new byte[]{},9),
                mStartTime,                  // 广告开始展示时间
                ""
        );
        if (mListener != null) {
            mListener.onAdShow();
        }
    }

    public final void startFlip(View tvAction) {
        if (tvAction != null) {
            // A running controller is stopped before the new view is added and then restarted. The
            // controller is created once and kept, so repeated calls add views to the same
            // instance.
            if (flipController != null && flipController.isRunning()) {
                flipController.stop();
            }
            if (flipController == null) {
                flipController = new FlipController(false);
            }
            flipController.add(tvAction);
            flipController.start();
        }
    }

    /**
     * 销毁广告、释放资源
     * 包括点击控制器、容器和自动消失任务
     */
    public void destroy() {
        // Unlike dismiss, this sends no listener callback and clears the container at once, with
        // no animation. Releasing receivers here is the only cleanup of the click handler in this
        // class.
        if (mClickController != null) {
            mClickController.releaseReceivers();
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
        cancelDismiss();
    }

    /**
     * 使用 WebView 打开页面
     *
     * @param url 页面地址
     */
    public final void openWebView(String url) {
        try {
            if (TextUtils.isEmpty(url) || mContainer == null) {
                return; // URL 或容器为空，直接返回
            }
            // The activity is looked up from the container, not from the launch activity stored on
            // the ad info.
            Activity activity = ActivityUtils.findActivity(mContainer);
            if (activity == null || ActivityUtils.isDestroyed(activity)) {
                return; // Activity 不存在或已销毁
            }
            // The ad id serves as the cache key and is also put into the intent extras below.
            AdInfoCache.put(mAdInfo.getId(), mAdInfo); // 缓存广告信息
            Intent webViewIntent = new Intent(activity, WebViewActivity.class);
            webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            webViewIntent.putExtra(StringDecoder.decode(new byte[]{},185), mAdInfo.getId());
            webViewIntent.putExtra(StringDecoder.decode(new byte[]{},234), url);
            webViewIntent.putExtra(StringDecoder2.decode(new byte[]{},158), StringDecoder.decode(new byte[]{},5));
            activity.startActivity(webViewIntent);
            Logger2.logInfo(StringDecoder.decode(new byte[]{},164), StringDecoder2.decode(new byte[]{},166));
        } catch (Exception e) {
            // A failure to open the page is only logged: the ad stays on screen and the listener
            // gets no callback.
            Logger2.logErrorWithThrowable(StringDecoder.decode(new byte[]{},212), StringDecoder.decode(new byte[]{},200), e);
        }
    }
}
