/*
 * Keeps one shared manager that loads ad adapter plugins, tracks ad records by integer id, and
 * builds per-activity overlay containers for the views those ads display. At startup,
 * applicationAttachBaseContext parses XML assets into collectedTexts, turns each collected class
 * name into an adapter through loadAdapter, and forwards lifecycle calls to the adapters it kept.
 * loadAd stores an AdInfo in adInfoMap and hands it to its adapter. The open, close, check and
 * timeout entry points take a JSON string, find the stored record by id, and pass it to the
 * adapter or to NativeAdProxy on the main thread. hideContainer, updateLayout, restoreContainer
 * and hideContainerLater share visibleState, layoutMode, layoutWidth and bannerWidth to shrink,
 * hide and restore containers.
 */
package app.core.ads.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.sdk.nativecore.NativeSdk;
import com.qq.e.base.IInApp;

import ad.manager.AdCallback;
import ad.manager.AdInfo;
import ad.manager.BaseAdAdapter;
import ad.manager.NativeAdListener;
import ad.manager.NativeAdProxy;
import ad.manager.NativeResponse;
import ad.manager.NativeSplashListener;
import app.ads.AdConfigManager;
import app.ad.model.NativeAdData2;
import app.registry.ServiceRegistry;
import app.registry.service.AppInitializer;
import app.registry.service.ServiceInterface;
import app.util.singleton.SingletonBase;
import app.asset.crypto.AssetDecryptor;
import app.asset.crypto.LogUtils;
import app.asset.crypto.MainThread;
import app.asset.crypto.UiHandler;
import app.sdk.init.AppContextHolder;
import app.core.base.feature.query.QueryBuilder;
import app.sdk.registry.service.module.api.ImageManager;
import app.settings.facade.ConfigManager;
import app.splash.config.SplashConfig;
import app.strings.codec.text.decoder.AltStringDecoder;
import app.strings.codec.text.decoder.StringDecoder;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

// 广告核心管理类
public final class AdCore extends SingletonBase {
    /**
     * Set to true in the static block, so the null check on the class loader in loadAdapter never
     * throws AssertionError.
     */
    private static final boolean assertionsDisabled;
    /**
     * Static list of text values gathered from asset XML by loadAdConfig, with duplicates skipped.
     * loadAdSources later uses each entry as a class name for loadAdapter. loadAdConfig clears it
     * first, so it holds only the values from the most recent parse.
     */
    public static final List<String> collectedTexts;
    /**
     * Holds only the adapters whose init returned true. Lifecycle callbacks iterate it in
     * insertion order, and getAdPlugin searches it by name. Nothing here clears it.
     */
    public List<BaseAdAdapter> adPlugins;
    /**
     * Ad records keyed by AdInfo id. loadAd adds to it; onAdReady and releaseExpiredAds remove
     * from it. The open methods prune it through releaseExpiredAds once it holds more than 30
     * entries.
     */
    public ConcurrentHashMap<Integer, AdInfo> adInfoMap;
    /**
     * Outer key is the decimal string of an activity's hashCode, and the inner map goes from
     * container type string to FrameLayout. Several inner keys can point to the same layout
     * object, so clearing one key can clear what another key shows.
     */
    public ConcurrentHashMap<String, HashMap<String, FrameLayout>> containerMap;
    public Application application;
    public int bannerWidth;
    /**
     * Only read and written through isEnabled and setEnabled in this class.
     */
    public boolean enabled;
    /**
     * 1 means the ad container is treated as shown and 0 as hidden. hideContainer and updateLayout
     * test it to skip repeated calls, and both change it before their UI work runs.
     */
    public int visibleState;
    /**
     * Picks how containers are hidden and restored: 1 resizes to 1x1 and back, 2 resizes and also
     * changes visibility, and any other value changes visibility only.
     */
    public int layoutMode;
    /**
     * The value -3 means no saved width. It cannot clash with the MATCH_PARENT (-1) or
     * WRAP_CONTENT (-2) constants, which a saved width may hold. hideContainer stores the width
     * before shrinking, and updateLayout puts it back and resets this field to -3.
     */
    public int layoutWidth;

    static {
        assertionsDisabled = true;
        collectedTexts = new ArrayList<String>();
    }

    /**
     * Starts visible (visibleState 1), in layout mode 0, with no saved width (-3) and a full-width
     * banner (-1, the MATCH_PARENT value).
     */
    public AdCore() {
        new Handler(Looper.getMainLooper());
        this.containerMap = new ConcurrentHashMap<String, HashMap<String, FrameLayout>>();
        this.application = null;
        this.adPlugins = new ArrayList<BaseAdAdapter>();
        this.adInfoMap = new ConcurrentHashMap<Integer, AdInfo>();
        this.bannerWidth = -1;
        this.enabled = true;
        this.visibleState = 1;
        this.layoutMode = 0;
        this.layoutWidth = -3;
    }

    /**
     * Returns the instance that SingletonBase.getInstance keeps for the AdCore class, so every
     * caller shares the same maps and adapter list.
     */
    public static AdCore getAdManager() {
        return (AdCore)getInstance(AdCore.class);
    }

    // 设置布局宽度
    public static int setLayoutWidth(final AdCore adManager, final int layoutWidth) {
        // Static accessors like this one are used by the anonymous Runnables below. The assignment
        // expression also returns the stored value.
        return adManager.layoutWidth = layoutWidth;
    }

    // 获取布局宽度
    public static int getLayoutWidth(final AdCore adManager) {
        return adManager.layoutWidth;
    }

    // 获取横幅宽度
    public static int getBannerWidth(final AdCore adManager) {
        return adManager.bannerWidth;
    }

    // 获取布局模式
    public static int getLayoutMode(final AdCore adManager) {
        return adManager.layoutMode;
    }

    // 获取或创建广告容器
    public FrameLayout getContainer(String containerType) {
        // Builds the container group for an activity on the first request and returns cached
        // layouts after that. Returns null when there is no current activity, or when the type
        // matches either of two gated keys and the activity does not implement IInApp.
        Activity currentActivity = this.getCurrentActivity();
        if (currentActivity == null) return null;

        // 检查Activity是否为InApp类型
        if ((containerType.equals(StringDecoder.decode(new byte[0], 92)) ||
                containerType.equals(StringDecoder.decode(new byte[0], 243)))
                && !(currentActivity instanceof IInApp))
            return null;

        // The group key comes from the activity's hashCode. activityOnDestroy removes the entry,
        // so a new activity instance gets fresh containers.
        String activityId = "" + currentActivity.hashCode();
        HashMap<String, FrameLayout> containerGroup = this.containerMap.get(activityId);

        // A cached container is returned as-is, without checking whether it is still attached to
        // the window.
        boolean isContained = false;
        if (containerGroup != null) {
            isContained = containerGroup.containsKey(containerType);
            if (isContained) {
                return containerGroup.get(containerType);
            }
        }

        // 创建容器组
        if (containerGroup == null) {
            // Runs only when the activity has no group yet. If a group exists but lacks the
            // requested type, the code skips to the single-container creation at the end.
            containerGroup = new HashMap<>();

            // 创建全屏容器
            FrameLayout bgView = new FrameLayout(currentActivity);
            bgView.setTag(AltStringDecoder.decode(new byte[0], 71));
            // addContentView stacks views in the order they are added, so each container created
            // later here draws above the ones before it.
            currentActivity.addContentView(bgView,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            containerGroup.put(StringDecoder.decode(new byte[0], 195), bgView);

            // 创建底部居中的全屏容器
            FrameLayout bottomView = new FrameLayout(currentActivity);
            FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            );
            bottomParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            bottomView.setTag(AltStringDecoder.decode(new byte[0], 26));
            currentActivity.addContentView(bottomView, bottomParams);
            // bottomView is registered under two keys. closeContainer on either key clears the
            // same layout.
            containerGroup.put(StringDecoder.decode(new byte[0], 245), bottomView);
            containerGroup.put(AltStringDecoder.decode(new byte[0], 231), bottomView);

            // 创建底部Banner（广告条）容器
            FrameLayout bannerContainer = new FrameLayout(currentActivity);
            bannerContainer.setTag(AltStringDecoder.decode(new byte[0], 140));

            // 获取屏幕尺寸信息
            WindowManager windowManager = (WindowManager)currentActivity.getSystemService(
                    AltStringDecoder.decode(new byte[0], 220));
            // getDefaultDisplay metrics report the current orientation, hence the swap below.
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);

            // 保证screenWidth为短边，screenHeight为长边
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;
            // After the swap, screenWidth is the short side. For example, a 1920x1080 landscape
            // reading becomes width 1080 and height 1920.
            if (screenWidth >= screenHeight) {
                int shorterSide = screenHeight;
                screenHeight = screenWidth;
                screenWidth = shorterSide;
            }

            // 设置横幅宽度逻辑
            if ((float)screenWidth / screenHeight > 0.8 || SplashConfig.getInstance().getMode() == 0) {
                // Integer math on the long side: 1920 * 3 / 5 gives 1152. This applies when
                // short/long exceeds 0.8 or the splash mode is 0. A 1080x1920 screen has a ratio
                // of 0.5625, so it gets this branch only in mode 0; otherwise it gets -1 (full
                // width).
                this.bannerWidth = screenHeight * 3 / 5;
            } else {
                this.bannerWidth = -1;
            }

            String logMsg = AltStringDecoder.decode(new byte[0], 219)
                    + this.bannerWidth
                    + AltStringDecoder.decode(new byte[0], 71)
                    + metrics.heightPixels;
            LogUtils.debug2(StringDecoder.decode(new byte[0], 65), logMsg);

            // The banner container uses bannerWidth as its width, wraps its content height, and
            // sits bottom-centre. updateLayout reuses bannerWidth when no width was saved.
            FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(
                    this.bannerWidth,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            bannerParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            currentActivity.addContentView(bannerContainer, bannerParams);
            containerGroup.put(StringDecoder.decode(new byte[0], 214), bannerContainer);
            containerGroup.put(AltStringDecoder.decode(new byte[0], 239), bannerContainer);

            // 创建全屏容器
            FrameLayout dialogContainer = new FrameLayout(currentActivity);
            FrameLayout.LayoutParams dialogParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            );
            dialogContainer.setTag(StringDecoder.decode(new byte[0], 30));
            currentActivity.addContentView(dialogContainer, dialogParams);
            containerGroup.put(StringDecoder.decode(new byte[0], 181), dialogContainer);
            containerGroup.put(StringDecoder.decode(new byte[0], 9), dialogContainer);

            // 创建全屏容器
            FrameLayout splashContainer = new FrameLayout(currentActivity);
            FrameLayout.LayoutParams splashParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            );
            splashContainer.setTag(AltStringDecoder.decode(new byte[0], 192));
            currentActivity.addContentView(splashContainer, splashParams);
            containerGroup.put(AltStringDecoder.decode(new byte[0], 61), splashContainer);
            containerGroup.put(AltStringDecoder.decode(new byte[0], 45), splashContainer);

            // The group is stored before the lookup below, so a later call finds every predefined
            // layout even if this request falls through.
            this.containerMap.put(activityId, containerGroup);

            // When the requested type is one of the predefined keys, its layout is returned. Any
            // other type falls through and gets its own full-screen container.
            FrameLayout requestedContainer = containerGroup.get(containerType);
            if (requestedContainer != null) {
                return requestedContainer;
            }
        }

        // 创建请求的容器
        FrameLayout requestedContainer = new FrameLayout(currentActivity);
        FrameLayout.LayoutParams requestedParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        // A custom container is tagged with its own type string and cached under it, so the next
        // request for that type returns this same view.
        requestedContainer.setTag(containerType);
        currentActivity.addContentView(requestedContainer, requestedParams);
        containerGroup.put(containerType, requestedContainer);
        this.containerMap.put(activityId, containerGroup);

        return requestedContainer;
    }

    // 清空当前Activity上该类型的广告容器
    public void closeContainer(String containerType) {
        // Removes the children but keeps the layout attached and cached. Does nothing when there
        // is no activity or the type has no container yet.
        Activity currentActivity = this.getCurrentActivity();
        HashMap<String, FrameLayout> containerGroup = currentActivity == null ? null
                : this.containerMap.get("" + currentActivity.hashCode());
        if (containerGroup != null && containerGroup.containsKey(containerType)) {
            containerGroup.get(containerType).removeAllViews();
        }
    }

    // 在主线程中关闭广告
    public void showAd(String adIdStr) {
        // Looks up the record by id, merging the incoming params when there are more than five,
        // then posts closeAd for it on the main thread. The synchronized block covers only the
        // posting.
        final AdInfo adInfo = this.lookupAdInfo(AdConfigManager.parseJsonToMap(adIdStr));
        if (adInfo != null) {
            synchronized (this) {
                MainThread.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdCore.this.closeAd(adInfo);
                    }
                });
            }
        }
    }

    // 加载广告源
    public final void loadAdSources() {
        // Must run after loadAdConfig has filled collectedTexts. Adapters are created in the
        // list's order.
        for (String sourcePath : collectedTexts) {
            loadAdapter(sourcePath);
        }
    }

    public void activityOnCreate(Activity activity) {
    }

    public void activityOnDestroy(Activity activity) {
        // Every adapter gets onDestroy for any activity. Then that activity's container group is
        // dropped so its layouts are not reused.
        for (BaseAdAdapter adPlugin : this.adPlugins) {
            if (adPlugin != null) {
                adPlugin.onDestroy();
            }
        }
        String activityId = "" + activity.hashCode();
        if (this.containerMap.containsKey(activityId)) {
            this.containerMap.remove(activityId);
        }
    }

    public void activityOnPause(Activity activity) {
        // Forwards pause to every loaded adapter; null entries are skipped.
        for (BaseAdAdapter adPlugin : this.adPlugins) {
            if (adPlugin != null) {
                adPlugin.onPause();
            }
        }
    }

    public void activityOnResume(Activity activity) {
        // Forwards resume to every loaded adapter after a debug log.
        LogUtils.debug2(StringDecoder.decode(new byte[0], 105),
                StringDecoder.decode(new byte[0], 183));
        for (BaseAdAdapter adPlugin : this.adPlugins) {
            if (adPlugin != null) {
                adPlugin.onResume();
            }
        }
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        // The order matters: application is set before loadAdConfig, which reads assets through
        // it. The config is parsed before adapters are created from it. Adapters are created
        // before attach is forwarded to them. The initializer and AdConfigManager.loadConfig run
        // last.
        this.application = application;
        this.loadAdConfig();
        this.loadAdSources();
        if (this.adPlugins.size() > 0) {
            for (int i = 0; i < this.adPlugins.size(); i++) {
                this.adPlugins.get(i).applicationAttachBaseContext(application, context);
            }
        }
        // The initializer comes from a static registry field and may be absent, hence the null
        // check.
        AppInitializer attachListener = ServiceRegistry.appInitializer;
        if (attachListener != null) {
            attachListener.onAttached();
        }
        AdConfigManager.loadConfig();
    }

    public void applicationOnCreate(Application application) {
        // Forwards onCreate only to adapters created earlier during applicationAttachBaseContext.
        this.application = application;
        if (this.adPlugins.size() > 0) {
            for (int i = 0; i < this.adPlugins.size(); i++) {
                this.adPlugins.get(i).applicationOnCreate(application);
            }
        }
    }

    public Application getApplication() {
        return this.application;
    }

    // 释放过期广告
    public void releaseExpiredAds() {
        // Holds the instance lock so concurrent prunes do not interleave. Removing through the
        // keySet iterator also removes the entry from the ConcurrentHashMap. Records in the
        // finished or expired state are released before removal; all others stay.
        synchronized (this) {
            Iterator<Integer> iterator = this.adInfoMap.keySet().iterator();
            while (iterator.hasNext()) {
                final Object next = iterator.next();
                final AdInfo adInfo = this.adInfoMap.get(next);
                if (adInfo != null && (adInfo.getStatus() == AdInfo.STATUS_FINISHED || adInfo.getStatus() == AdInfo.STATUS_EXPIRED)) {
                    adInfo.release();
                    iterator.remove();
                }
            }
        }
    }

    // 根据插件名称获取广告适配器
    public BaseAdAdapter getAdPlugin(final String pluginName) {
        // Returns the first adapter whose name matches, ignoring case. A null pluginName never
        // matches, because equalsIgnoreCase(null) is false, so the result is null.
        for (final BaseAdAdapter adPlugin : this.adPlugins) {
            if (adPlugin != null && adPlugin.getName().equalsIgnoreCase(pluginName)) {
                return adPlugin;
            }
        }
        return null;
    }

    public int getLayoutMode() {
        return this.layoutMode;
    }

    // 打开原生广告
    public boolean openNativeAd(final NativeAdData2 nativeAdData, final NativeAdListener nativeAdListener) {
        // Returns false when either the wrapper or its AdInfo is null.
        if (nativeAdData == null || nativeAdData.getAdData() == null) {
            return false;
        }
        try {
            final AdInfo adInfo = nativeAdData.getAdData();
            // When the id is not in adInfoMap, storedAdInfo is null and the copyFrom call below
            // throws. The catch turns that into a false return.
            final AdInfo storedAdInfo = this.getAdInfoById(adInfo.getId());
            final HashMap<String, String> params = adInfo.getParams();
            // Uses the params of the incoming AdInfo, and skips query building for one position
            // name.
            if (!adInfo.getPositionName().equals(StringDecoder.decode(new byte[0], 80))) {
                QueryBuilder.buildQuery(params);
            }
            storedAdInfo.copyFrom(adInfo);
            // The map is pruned only past 30 entries, so small maps keep finished records until
            // onAdReady removes them.
            if (this.adInfoMap.size() > 30) {
                this.releaseExpiredAds();
            }
            LogUtils.debug2(AltStringDecoder.decode(new byte[0], 172),
                    AltStringDecoder.decode(new byte[0], 107) + adInfo);
            this.showContainerWithTimeout(adInfo);
            // The result reflects whether NativeAdProxy opened the embedded ad.
            return NativeAdProxy.getInstance().openEmbeddedAd(nativeAdData, nativeAdListener);
        } catch (Exception e) {
            return false;
        }
    }

    public int getVisibleState() {
        return this.visibleState;
    }

    public final void applyContainerParams(AdInfo adInfo) {
        // Applies only to two ad types or two position names; any other ad leaves the container
        // untouched.
        String adType = adInfo.getAdType();
        String adPosition = adInfo.getPositionName();
        String logMsg = StringDecoder.decode(new byte[0], 43) + adType +
                AltStringDecoder.decode(new byte[0], 4) + adPosition +
                AltStringDecoder.decode(new byte[0], 218) + adInfo.getPositionCode();
        LogUtils.debug2(StringDecoder.decode(new byte[0], 214), logMsg);
        if (TextUtils.equals(adType, StringDecoder.decode(new byte[0], 242)) ||
                TextUtils.equals(adType, StringDecoder.decode(new byte[0], 12)) ||
                TextUtils.equals(adPosition, AltStringDecoder.decode(new byte[0], 128)) ||
                TextUtils.equals(adPosition, StringDecoder.decode(new byte[0], 219))) {
            try {
                int positionCode = adInfo.getPositionCode();
                // getContainer returns null when there is no activity. The resulting exception is
                // caught below and logged, and the layout is left unchanged.
                FrameLayout container = getContainer(StringDecoder.decode(new byte[0], 37));
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
                // Position codes below 100 pin the container bottom-centre. Codes of 100 and above
                // pin it top-centre and store code minus 100 as a param. For example, code 135
                // stores "35".
                if (positionCode < 100) {
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                } else {
                    int offset = positionCode - 100;
                    String paramKey = StringDecoder.decode(new byte[0], 3);
                    adInfo.putParam(paramKey, "" + offset);
                    layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                }
                container.setLayoutParams(layoutParams);
            } catch (Exception ex) {
                LogUtils.warn(AltStringDecoder.decode(new byte[0], 37),
                        AltStringDecoder.decode(new byte[0], 123), ex);
            }
        }
    }

    public boolean isBannerPaused() {
        // Returns false in all cases.
        return false;
    }

    // 使用插件打开广告
    public boolean openAdWithPlugin(final AdInfo adInfo, final NativeAdListener listener) {
        // Returns false when the id is unknown. The stored record, not the argument, is what gets
        // opened.
        final AdInfo adFromMap = this.getAdInfoById(adInfo.getId());
        if (adFromMap == null) {
            LogUtils.debug3(StringDecoder.decode(new byte[0], 184),
                    AltStringDecoder.decode(new byte[0], 51));
            return false;
        }
        final HashMap<String, String> params = adFromMap.getParams();
        // The position check reads the incoming AdInfo, but the params passed to buildQuery belong
        // to the stored record.
        if (!adInfo.getPositionName().equals(AltStringDecoder.decode(new byte[0], 68))) {
            QueryBuilder.buildQuery(params);
        }
        adFromMap.copyFrom(adInfo);
        // Read after copyFrom, so the plugin name is whatever the stored record holds once the
        // incoming data has been copied in.
        final String pluginName = adFromMap.getPluginName();
        if (this.adInfoMap.size() > 30) {
            this.releaseExpiredAds();
        }
        LogUtils.debug2(AltStringDecoder.decode(new byte[0], 178),
                AltStringDecoder.decode(new byte[0], 163) + adFromMap);
        this.showContainerWithTimeout(adFromMap);
        final BaseAdAdapter adPlugin = this.getAdPlugin(pluginName);
        final String adType = adFromMap.getAdType();
        // Runs before the adapter check, so the container is repositioned even when no adapter is
        // found.
        this.applyContainerParams(adFromMap);
        // Without an adapter, the record gets an error, any cached native data for the id is
        // removed, and the call fails.
        if (adPlugin == null) {
            adFromMap.setError("", StringDecoder.decode(new byte[0], 69) + pluginName);
            LogUtils.debug2(StringDecoder.decode(new byte[0], 33),
                    AltStringDecoder.decode(new byte[0], 178) + pluginName);
            NativeAdProxy.getInstance().removeNativeData(adFromMap.getId());
            return false;
        }
        // Two ad types go straight to NativeAdProxy.dispatchNativeAd at the end.
        if (!adType.equalsIgnoreCase(StringDecoder.decode(new byte[0], 202)) && !adType.equalsIgnoreCase(StringDecoder.decode(new byte[0], 208))) {
            // parseNativeAd also refreshes the cached data's AdInfo from the argument. Cached data
            // plus one specific ad type skips the adapter path.
            if (this.parseNativeAd(adInfo) != null && TextUtils.equals(StringDecoder.decode(new byte[0], 153), adFromMap.getAdType())) {
                return NativeAdProxy.getInstance().dispatchNativeAd(adFromMap, listener);
            }
            // The record is marked loading and shown before the adapter actually opens it.
            adFromMap.markLoading();
            adFromMap.markShown();
            // When no listener is passed, createAdListener supplies one that places views into
            // this manager's containers.
            UiHandler.runInBackground(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        adPlugin.openAD(adFromMap, listener);
                    } else {
                        adPlugin.openAD(adFromMap, AdCore.this.createAdListener(adFromMap));
                    }
                }
            });
            // True means the open was scheduled, not that the ad was displayed.
            return true;
        }
        return NativeAdProxy.getInstance().dispatchNativeAd(adFromMap, listener);
    }

    // 获取广告信息映射表
    public ConcurrentHashMap<Integer, AdInfo> getAdInfoMap() {
        // Returns the live map itself, so callers' changes affect this manager directly.
        return this.adInfoMap;
    }

    /**
     * Undoes hideContainer. State is set to visible first, then the UI work is posted, so two
     * calls in a row post only one restore.
     */
    public void updateLayout() {
        // 当可见性状态为可见时，直接返回不做任何操作
        if (this.visibleState == 1) {
            return;
        }

        // 记录日志
        LogUtils.debug2(
                StringDecoder.decode(new byte[0], 146),
                StringDecoder.decode(new byte[0], 251)
        );

        // 设置可见性状态为可见
        this.visibleState = 1;

        // 在主线程中运行 UI 操作
        MainThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 获取需要检查的两个容器
                final FrameLayout primaryContainer = AdCore.this.getContainer(StringDecoder.decode(new byte[0], 50));
                // If either of these containers has children, the target is hidden again instead
                // of restored.
                final FrameLayout secondaryContainer = AdCore.this.getContainer(StringDecoder.decode(new byte[0], 161));

                // 如果其中任一容器中有子视图，则隐藏容器
                if ((primaryContainer != null && primaryContainer.getChildCount() > 0) ||
                        (secondaryContainer != null && secondaryContainer.getChildCount() > 0)) {
                    // visibleState is already 1 here, so hideContainer passes its guard, sets the
                    // state back to 0 and posts the hide.
                    AdCore.this.hideContainer();
                    return;
                }

                // 获取要恢复的容器
                final FrameLayout targetContainer = AdCore.this.getContainer(AltStringDecoder.decode(new byte[0], 243));

                // Null when there is no activity or the gate in getContainer refuses the key.
                if (targetContainer == null) {
                    return;
                }

                // 根据布局模式调整容器布局
                switch (AdCore.getLayoutMode(AdCore.this)) {
                    // Example: if hideContainer saved 1152, the width becomes 1152. If the saved
                    // value is still -3, bannerWidth is used instead. The saved width is then
                    // cleared to -3.
                    case 1: // 模式1：调整容器的宽高
                        // 获取当前布局参数
                        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) targetContainer.getLayoutParams();

                        // 记录调试日志
                        LogUtils.debug2(
                                StringDecoder.decode(new byte[0], 226),
                                StringDecoder.decode(new byte[0], 69) + AdCore.getBannerWidth(AdCore.this) +
                                        StringDecoder.decode(new byte[0], 107) + params.width +
                                        StringDecoder.decode(new byte[0], 139) + AdCore.getLayoutWidth(AdCore.this)
                        );

                        // 设置高度为 WRAP_CONTENT（自适应内容高度）
                        params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                        // 如果布局宽度不是默认值，则使用自定义宽度，否则使用 Banner 宽度
                        params.width = AdCore.getLayoutWidth(AdCore.this) != -3 ?
                                AdCore.getLayoutWidth(AdCore.this) : AdCore.getBannerWidth(AdCore.this);
                        // 重置布局宽度为默认值
                        AdCore.setLayoutWidth(AdCore.this, -3);

                        // 应用新的布局参数
                        targetContainer.setLayoutParams(params);

                        // 模式1不修改可见性
                        break;

                    // Same resize as mode 1, followed by the visibility change of the default
                    // branch.
                    case 2: // 模式2：调整容器的大小并设置可见
                        // 获取当前布局参数
                        final FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) targetContainer.getLayoutParams();

                        // 设置高度为 WRAP_CONTENT（自适应内容高度）
                        params2.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                        // 如果布局宽度不是默认值，则使用自定义宽度，否则使用 Banner 宽度
                        params2.width = AdCore.getLayoutWidth(AdCore.this) != -3 ?
                                AdCore.getLayoutWidth(AdCore.this) : AdCore.getBannerWidth(AdCore.this);
                        // 重置布局宽度为默认值
                        AdCore.setLayoutWidth(AdCore.this, -3);

                        // 应用新的布局参数
                        targetContainer.setLayoutParams(params2);

                        // 注意：这里使用了 fallthrough 语法（case 2 没有 break），
                        // 所以会继续执行 case 0 的代码（设置可见性）

                    case 0: // 模式0：仅设置可见性
                    // Any mode other than 1 or 2 only makes the container visible.
                    default: // 默认情况也设置可见性
                        // 设置容器可见
                        targetContainer.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    // 创建并加载广告
    public void loadAd(String configJson) {
        // The record is stored only if parse succeeds, and it is loaded without a callback.
        final AdInfo adInfo = new AdInfo();
        if (adInfo.parse(configJson)) {
            loadAd(adInfo, null);
        }
    }

    // 登记回调并加载广告
    public void loadAd(final AdInfo adInfo, AdCallback callback) {
        // The callback goes to the shared AdSdkRegistry, not to this record.
        if (callback != null) {
            AdSdkRegistry.sharedInstance().addCallback(callback);
        }
        synchronized (this) {
            // The record is stored synchronously, replacing any record with the same id. Adapter
            // lookup and loading happen later on the main thread.
            this.adInfoMap.put(adInfo.getId(), adInfo);
            MainThread.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String pluginName = adInfo.getPluginName();
                    BaseAdAdapter plugin = AdCore.this.getAdPlugin(pluginName);
                    if (plugin != null) {
                        // Three exact type matches and one substring match get a native load
                        // listener.
                        if (adInfo.getAdType().equals(StringDecoder.decode(new byte[0], 37))
                                || adInfo.getAdType().equals(AltStringDecoder.decode(new byte[0], 238))
                                || adInfo.getAdType().contains(AltStringDecoder.decode(new byte[0], 206))
                                || adInfo.getAdType().equals(StringDecoder.decode(new byte[0], 15))) {
                            adInfo.setNativeLoadListener(new AdInfo.NativeLoadListener() {
                                @Override
                                public void onLoaded(NativeAdData2 adData) {
                                    // The loaded data is cached by id. parseNativeAd and the open
                                    // and close paths later read it from NativeAdProxy.
                                    NativeAdProxy.getInstance().storeNativeData(adInfo.getId(), adData);
                                    String logMsg = AltStringDecoder.decode(new byte[0], 36) + adInfo.getId();
                                    LogUtils.debug2(AltStringDecoder.decode(new byte[0], 7), logMsg);
                                }

                                @Override
                                public void onFailed(String code, String message) {
                                    String logMsg = AltStringDecoder.decode(new byte[0], 131) + adInfo.getId();
                                    LogUtils.debug2(AltStringDecoder.decode(new byte[0], 9), logMsg);
                                }
                            });
                        }
                        // Marked as requested before the adapter is called. The load is counted
                        // per ad type afterwards.
                        adInfo.markLoadRequested();
                        plugin.loadAD(adInfo);
                        AdLoadTracker.getInstance().recordLoad(adInfo.getAdType());
                    } else {
                        // With no adapter, the record stays in adInfoMap carrying a load error.
                        adInfo.setLoadError("", StringDecoder.decode(new byte[0], 108) + pluginName);
                        String logMsg = StringDecoder.decode(new byte[0], 41) + pluginName;
                        LogUtils.debug2(StringDecoder.decode(new byte[0], 174), logMsg);
                    }
                }
            });
        }
    }

    public AdInfo findAdInfo(String adIdStr) {
        // A null or empty string returns null before parsing. Otherwise this behaves like
        // lookupAdInfo with merging.
        if (TextUtils.isEmpty(adIdStr)) return null;
        HashMap<String, String> paramMap = AdConfigManager.parseJsonToMap(adIdStr);
        return lookupAdInfo(paramMap);
    }

    // 处理广告命令
    public void onAdCommand(String callbackId) {
        // The string is passed on as a NativeAdProxy callback id, not as an ad id.
        closeNativeAd(callbackId);
    }

    // 从映射表中移除并释放广告
    public void onAdReady(AdInfo adInfo) {
        // Removes the record from the map, drops cached native data for two ad types, then
        // releases the record. A null argument is ignored.
        if (adInfo != null) {
            int adId = adInfo.getId();
            if (this.adInfoMap.containsKey(adId)) {
                this.adInfoMap.remove(adId);
            }
            String adType = adInfo.getAdType();
            if (adType.equalsIgnoreCase(AltStringDecoder.decode(new byte[0], 53)) ||
                    adType.equalsIgnoreCase(AltStringDecoder.decode(new byte[0], 64))) {
                NativeAdProxy.getInstance().removeNativeData(adId);
            }
            adInfo.release();
        }
    }

    // 加载并初始化广告适配器
    public final void loadAdapter(final String className) {
        // A null name is ignored. Any failure to load, instantiate or initialise is printed and
        // swallowed, so that class is simply skipped.
        if (className == null) {
            return;
        }
        final ClassLoader classLoader = AdCore.class.getClassLoader();
        try {
            if (!AdCore.assertionsDisabled && classLoader == null) {
                throw new AssertionError();
            }
            final Class clazz = classLoader.loadClass(className);
            // Classes that do not extend BaseAdAdapter are loaded but never instantiated.
            if (BaseAdAdapter.class.isAssignableFrom(clazz)) {
                // Class.newInstance needs an accessible no-argument constructor.
                final BaseAdAdapter adPlugin = (BaseAdAdapter)clazz.newInstance();
                // init receives whatever getCurrentActivity returns at this moment, which may be
                // null during attachBaseContext. Calling this again for the same class adds a
                // second adapter.
                if (adPlugin.init(this.getCurrentActivity())) {
                    this.adPlugins.add(adPlugin);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has an empty body; the arguments are ignored.
     */
    public void onAdEvent(String adId, int eventCode) {
    }

    // 关闭广告
    public void closeAd(AdInfo adInfo) {
        LogUtils.debug2(StringDecoder.decode(new byte[0], 25),
                AltStringDecoder.decode(new byte[0], 203) + adInfo);
        // Unknown ids do nothing beyond the first log. Known records take the incoming fields
        // before routing.
        AdInfo adInfoById = this.getAdInfoById(adInfo.getId());
        if (adInfoById != null) {
            adInfoById.copyFrom(adInfo);
            String pluginName = adInfoById.getPluginName();
            BaseAdAdapter plugin = this.getAdPlugin(pluginName);
            LogUtils.debug2(AltStringDecoder.decode(new byte[0], 136),
                    AltStringDecoder.decode(new byte[0], 91) + pluginName +
                            StringDecoder.decode(new byte[0], 89) + adInfo.getRequestId() +
                            StringDecoder.decode(new byte[0], 195) + adInfo.getAdType() +
                            AltStringDecoder.decode(new byte[0], 58) + adInfo.getPositionName());
            // One type (ignoring case) and a second exact type always close through NativeAdProxy.
            // A third type does so only when cached native data exists; everything else goes to
            // the adapter.
            if ((adInfoById
                    .getAdType()
                    .equalsIgnoreCase(AltStringDecoder.decode(new byte[0], 247))) || (TextUtils.equals(adInfoById.getAdType(), AltStringDecoder.decode(new byte[0], 20)) || (TextUtils.equals(adInfoById.getAdType(), StringDecoder.decode(new byte[0], 23)) && this.parseNativeAd(adInfo) != null))) {
                NativeAdProxy.getInstance().closeNativeAdById(adInfoById.getId());
            } else if (plugin != null) {
                plugin.closeAD(adInfoById);
            } else {
                LogUtils.debug2(AltStringDecoder.decode(new byte[0], 189),
                        AltStringDecoder.decode(new byte[0], 219) + pluginName);
            }
        }
    }

    // 获取当前Activity
    public Activity getCurrentActivity() {
        // Prefers the activity from AppContextHolder and falls back to AdSdkRegistry. Callers here
        // treat a null result as "do nothing".
        Activity activity = AppContextHolder.getAppInstance().getCurrentActivity();
        if (activity != null) {
            LogUtils.debug3(StringDecoder.decode(new byte[0], 104),
                    StringDecoder.decode(new byte[0], 88) +
                            activity.getLocalClassName());
        }
        return (activity != null) ? activity : AdSdkRegistry.sharedInstance().findCurrentActivity();
    }


    // 恢复容器
    public void restoreContainer() {
        // The UI work is posted to the main thread, since it changes view layout.
        MainThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout container = getContainer(StringDecoder.decode(new byte[0], 249));
                if (container == null) {
                    return;
                }

                // 根据不同的布局模式处理恢复容器
                switch (AdCore.getLayoutMode(AdCore.this)) {
                    // Mode 1 sets both sizes to MATCH_PARENT rather than to the saved layoutWidth,
                    // and leaves layoutWidth unchanged.
                    case 1:
                        // 处理布局模式为1的容器恢复
                        ViewGroup.LayoutParams containerLayoutParams = container.getLayoutParams();
                        containerLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        containerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        container.setLayoutParams(containerLayoutParams);
                        break;
                    // Modes 0, 2 and any other value only make the container visible and request a
                    // layout pass.
                    case 0:
                    default:
                        // 处理其他布局模式的容器恢复
                        container.setVisibility(ViewGroup.VISIBLE);
                        container.requestLayout();
                        break;
                }

                // 判断是否隐藏容器
                int containerChildCount = container.getChildCount();
                // A container that still has children while visibleState is 1 is hidden again
                // through hideContainer.
                if (containerChildCount > 0 && AdCore.this.getVisibleState() == 1) {
                    AdCore.this.hideContainer();
                }
            }
        });
    }

    // 加载广告配置
    public void loadAdConfig() {
        // Clearing first means a failed asset listing below leaves collectedTexts empty, so no
        // adapters are loaded.
        collectedTexts.clear();

        List<String> assetsFile;
        try {
            // The asset path comes from ConfigManager. AssetDecryptor returns the listed assets as
            // strings, and each one is parsed as an XML document.
            String assetPath = ConfigManager.sharedInstance().readString(StringDecoder.decode(new byte[0], 64));
            assetsFile = AssetDecryptor.listAssets(this.application, assetPath);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            LogUtils.debug3(StringDecoder.decode(new byte[0], 215),
                    StringDecoder.decode(new byte[0], 206) + assetsFile.size());

            for (int i = 0; i < assetsFile.size(); i++) {
                String assetFileContent = assetsFile.get(i);
                // A new factory is made for each document, with entity expansion turned off.
                DocumentBuilderFactory instance = DocumentBuilderFactory.newInstance();
                // 禁止展开和加载外部实体
                instance.setExpandEntityReferences(false);
                // Some parsers reject these feature names. The failure is ignored and parsing
                // continues with the setExpandEntityReferences setting alone.
                try {
                    instance.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    instance.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (Exception ignored) {
                    // 解析器不支持这些特性时保持默认配置
                }
                // getBytes uses the platform default charset. A parse error jumps to the outer
                // catch and stops the loop, so the remaining documents are skipped.
                Element docElement = instance.newDocumentBuilder()
                        .parse(new ByteArrayInputStream(assetFileContent.getBytes()))
                        .getDocumentElement();

                if (docElement != null) {
                    NodeList elementsByTagName = docElement.getElementsByTagName(
                            StringDecoder.decode(new byte[0], 77));
                    // Only the first matching element is used. item(0) returns null when there is
                    // none, and that document is skipped.
                    Element varObjElement = (Element) elementsByTagName.item(0);

                    if (varObjElement == null) continue;

                    // Duplicate text values are skipped, so each class name appears once.
                    if (collectedTexts.contains(varObjElement.getTextContent())) continue;

                    collectedTexts.add(varObjElement.getTextContent());
                }
            }
        } catch (Exception e) {
            // The failure is only printed; entries collected before it are kept.
            try {
                e.printStackTrace();
            } catch (Exception outerException) {
                outerException.printStackTrace();
            }
        }
    }

    // 加载广告响应
    public boolean loadFromResponse(final NativeResponse response) {
        // These registry services are initialised and released whether or not an adapter is found
        // afterwards.
        ImageManager imageManager = ServiceRegistry.imageManager;
        if (imageManager != null) {
            imageManager.initialize();
        }

        ServiceInterface serviceInterface = ServiceRegistry.serviceInterface;
        if (serviceInterface != null) {
            serviceInterface.release();
        }

        // The adapter is chosen by the response's tertiary value. The call returns true once
        // loadAdSource is posted, and false when no adapter matches.
        final BaseAdAdapter adPlugin = this.getAdPlugin(response.getTertiaryValue());
        if (adPlugin != null) {
            MainThread.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adPlugin.loadAdSource(response);
                }
            });
            return true;
        } else {
            return false;
        }
    }

    // 加载原生广告
    public NativeAdData2 loadNativeAdImpl(String adIdStr, int index, int i, int i2, int i3) {
        // The id string and the four ints, plus a trailing 0, go to NativeSdk. The returned JSON
        // is parsed into a map.
        HashMap<String, String> params = AdConfigManager.parseJsonToMap(NativeSdk.waQRagTefuHEJHxUFcuy(adIdStr,
                index, i, i2, i3, 0));
        // Without the required key, the method logs and returns null. Otherwise it builds a new
        // AdInfo and returns any native data cached under its id.
        if (params.containsKey(StringDecoder.decode(new byte[0], 2))) {
            AdInfo adInfo = new AdInfo(params);
            return parseNativeAd(adInfo);
        } else {
            LogUtils.debug2(AltStringDecoder.decode(new byte[0], 222),
                    StringDecoder.decode(new byte[0], 228) + adIdStr);
            return null;
        }
    }

    public boolean closeEmbeddedAd(final AdInfo adInfo) {
        // Delegates directly to NativeAdProxy.
        return NativeAdProxy.getInstance().closeEmbeddedAd(adInfo);
    }

    public void setLayoutMode(int layoutMode) {
        // The Runnables read layoutMode when they run, not when they are posted. Changing it
        // between a hide and a restore changes which strategy the restore uses.
        this.layoutMode = layoutMode;
    }

    // 反射初始化方法
    public int[] reflectInit() {
        // Nothing modifies this array, so every path returns {0, 0}.
        int[] result = new int[]{0, 0};

        try {
            // 查找目标类
            Class clazz = Class.forName(AltStringDecoder.decode(new byte[0], 212));

            // 获取方法并执行
            Method method = clazz.getDeclaredMethod(StringDecoder.decode(new byte[0], 33));
            // Instantiates the named class with its no-argument constructor and invokes the
            // declared no-argument method on it. Every failure is printed or swallowed.
            method.invoke(clazz.newInstance());

        } catch (ClassNotFoundException e) {
            // 处理类未找到异常
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            // 处理方法不存在异常
            e.printStackTrace();
        } catch (Exception ex) {
            // 处理其他异常
            ex.printStackTrace();
        } catch (Throwable e) {
            // 捕获所有Throwable
            return result;
        }

        return result;
    }

    // 设置广告的布局
    public void attachView(View view, String containerKey) {
        // Nothing happens when getContainer returns null.
        FrameLayout container = getContainer(containerKey);
        if (container != null) {
            // 如果需要，清理以前的视图
            if (!AltStringDecoder.decode(new byte[0], 124).equals(containerKey) && !StringDecoder.decode(new byte[0], 15).equals(containerKey)) {
                // Two container keys keep their earlier children so views accumulate; every other
                // key shows one view at a time.
                container.removeAllViews();
            }
            // 设置原生视图属性
            if (StringDecoder.decode(new byte[0], 62).equals(containerKey) || StringDecoder.decode(new byte[0], 51).equals(containerKey)) {
                try {
                    // A view's existing params must be FrameLayout.LayoutParams, or the cast
                    // throws. That exception is logged and the view is added with the params it
                    // already has.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                    if (layoutParams == null) {
                        // With no params set, the view fills the width, wraps its height and is
                        // centred.
                        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.gravity = Gravity.CENTER;
                    }
                    view.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    LogUtils.debug(AltStringDecoder.decode(new byte[0], 233), e.getMessage());
                }
            } else if (StringDecoder.decode(new byte[0], 239).equals(containerKey) || StringDecoder.decode(new byte[0], 11).equals(containerKey)) {
                // An empty click listener makes the view clickable, so it consumes taps without
                // acting on them.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                    }
                });
            }
            // 视图已有父视图时，添加其父视图
            ViewParent parent = view.getParent();
            // When the view already has a parent, that parent is added instead. The parent itself
            // must be detached, or addView throws IllegalStateException.
            if (parent != null) {
                view = (View) parent;
            }
            container.addView(view);
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void iI1I1IIiPlaceholder() {
    }

    // 加载原生广告（使用默认参数）
    public NativeAdData2 loadNativeAd(String adIdStr) {
        // All four indices default to 0.
        return loadNativeAdImpl(adIdStr, 0, 0, 0, 0);
    }

    // 获取已缓存的原生广告数据
    public NativeAdData2 parseNativeAd(AdInfo adInfo) {
        // Despite its name, the method looks up cached native data by the record's id rather than
        // parsing anything. It refreshes the cached AdInfo from the argument and returns the data,
        // or null when nothing is cached.
        if (adInfo != null) {
            String logMsg = StringDecoder.decode(new byte[0], 73) + adInfo.getId()
                    + StringDecoder.decode(new byte[0], 138) + adInfo.getAdType();
            LogUtils.debug(AltStringDecoder.decode(new byte[0], 41), logMsg);
            NativeAdData2 adData = (NativeAdData2) NativeAdProxy.getInstance().getNativeDataById(adInfo.getId());
            if (adData != null) {
                adData.getAdData().updateFrom(adInfo);
            }
            return adData;
        }
        LogUtils.debug2(AltStringDecoder.decode(new byte[0], 143),
                StringDecoder.decode(new byte[0], 147));
        return null;
    }

    // 获取广告状态
    public int getAdState(int adId) {
        // Unknown and negative ids both report 0.
        AdInfo adInfo = this.getAdInfoById(adId);
        if (adInfo != null) {
            return adInfo.getState();
        }
        return 0;
    }

    /**
     * Has an empty body; the argument is ignored.
     */
    public void onAdUpdate(String adIdStr) {
    }

    public AdInfo getAdInfoById(int adId) {
        // Negative ids return null before the map lookup.
        if (adId < 0) {
            return null;
        }
        return this.adInfoMap.get(adId);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void closeNativeAd(String callbackId) {
        // Closes by NativeAdProxy callback id, not by ad id.
        NativeAdProxy.getInstance().closeNativeAd(callbackId);
    }

    // 创建广告信息
    public final AdInfo lookupAdInfo(HashMap<String, String> params, boolean mergeParams) {
        if (params == null) return null;
        // The id is read from the map under one key. A null map or a missing key returns null.
        final String idText = params.get(StringDecoder.decode(new byte[0], 238));
        if (idText == null) return null;
        // A non-numeric id throws NumberFormatException, and this method does not catch it.
        final int adId = Integer.parseInt(idText);
        final AdInfo adInfo = this.adInfoMap.get(adId);
        // Merges only when requested, when the record exists, and when the map has more than five
        // entries. An id plus four other fields, five in all, is not merged.
        if (mergeParams && adInfo != null && params.size() > 5) {
            adInfo.mergeParams(params);
        }
        return adInfo;
    }

    // 查找广告信息
    public final AdInfo lookupAdInfo(HashMap<String, String> paramMap) {
        // Merging is on by default; setAdPosition is the caller that turns it off.
        return lookupAdInfo(paramMap, true);
    }


    // 处理广告超时
    public void parseAdConfig(String configJson) {
        // 获取广告信息
        final AdInfo adInfo = lookupAdInfo(AdConfigManager.parseJsonToMap(configJson));
        // The record is marked timed out and the registry is notified before any adapter is
        // consulted.
        if (adInfo != null) {
            // 标记广告超时
            adInfo.markTimedOut();
            AdSdkRegistry.sharedInstance().onAdStatusChanged(adInfo);
        }
        if (adInfo == null) {
            return;
        }

        // 获取广告插件适配器
        final BaseAdAdapter adapter = this.getAdPlugin(adInfo.getPluginName());
        // Without an adapter, marking and notifying are the only effects.
        if (adapter != null) {
            // 在主线程中运行广告清理逻辑
            MainThread.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String adType = adInfo.getAdType();
                        // Two ad types also lose their cached native data.
                        if (adType.equalsIgnoreCase(StringDecoder.decode(new byte[0], 148)) ||
                                adType.equalsIgnoreCase(StringDecoder.decode(new byte[0], 125))) {
                            NativeAdProxy.getInstance().removeNativeData(adInfo.getId());
                        }
                        // 清理超时广告
                        adapter.clearTimeOutAd(adInfo);
                        // 释放过期资源
                        AdCore.this.releaseExpiredAds();
                    } catch (Throwable e) {
                        // Any Throwable from the cleanup is logged and does not propagate.
                        LogUtils.debug3(
                                AltStringDecoder.decode(new byte[0], 141),
                                AltStringDecoder.decode(new byte[0], 7)
                        );
                    }
                }
            });
        }
    }

    // 隐藏容器
    public void hideContainer() {
        // 记录调试日志
        LogUtils.debug2(
                AltStringDecoder.decode(new byte[0], 17),
                AltStringDecoder.decode(new byte[0], 80)
        );

        // 如果当前可见性状态为隐藏，则直接返回
        if (this.visibleState == 0) {
            // Repeated calls while hidden return here. The state is set to 0 before the UI work is
            // posted, so a second call made before that work runs also stops here.
            return;
        }

        // 记录调试日志
        LogUtils.debug2(
                StringDecoder.decode(new byte[0], 53),
                StringDecoder.decode(new byte[0], 113)
        );

        // 设置可见性状态为隐藏
        this.visibleState = 0;

        // 在主线程中执行 UI 操作
        MainThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 获取要隐藏的容器
                FrameLayout container = getContainer(StringDecoder.decode(new byte[0], 13));

                // The saved width is kept only while layoutWidth is -3, so hiding twice does not
                // overwrite the width saved first with 1.
                if (container != null) {
                    // 判断当前布局模式
                    switch (AdCore.getLayoutMode(AdCore.this)) {
                        // 如果是模式 1：仅缩小容器
                        case 1:
                            // Mode 1 shrinks the container to 1x1 pixels but leaves it visible.
                            final ViewGroup.LayoutParams layoutParams2 = container.getLayoutParams();
                            // 布局宽度尚未保存时，保存容器当前宽度
                            if (AdCore.getLayoutWidth(AdCore.this) == -3) {
                                // Example: a container 1152 pixels wide is saved as 1152, which
                                // updateLayout later restores.
                                AdCore.setLayoutWidth(AdCore.this, layoutParams2.width);
                            }
                            // 将容器缩小为1x1像素
                            layoutParams2.height = 1;
                            layoutParams2.width = 1;
                            container.setLayoutParams(layoutParams2);
                            break;
                        // 如果是模式 2：缩小容器后继续执行default分支
                        case 2:
                            // Mode 2 saves and shrinks like mode 1, then continues into the GONE
                            // branch.
                            final ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                            // 布局宽度尚未保存时，保存容器当前宽度
                            if (AdCore.getLayoutWidth(AdCore.this) == -3) {
                                AdCore.setLayoutWidth(AdCore.this, layoutParams.width);
                            }
                            // 将容器缩小为1x1像素
                            layoutParams.height = 1;
                            layoutParams.width = 1;
                            container.setLayoutParams(layoutParams);
                        case 0:
                        // Mode 0 and any other value only set GONE, which also removes the
                        // container from layout.
                        default:
                            // 隐藏容器
                            container.setVisibility(View.GONE);
                            break;
                    }
                }
            }
        });
    }

    // 创建广告监听器
    public NativeAdListener createAdListener(final AdInfo adInfo) {
        // The listener reads the activity and the container when the ad asks for them, not when
        // the listener is created. The container is chosen by the record's position name and
        // created lazily.
        return new NativeSplashListener() {
            @Override
            public Activity getActivity() {
                return AdCore.this.getCurrentActivity();
            }

            @Override
            public ViewGroup getParent() {
                return AdCore.this.getContainer(adInfo.getPositionName());
            }

            @Override
            public void onAdEvent(View view, String containerKey) {
                // Clicks are recorded for two ad types and one position name. The view is then
                // placed with attachView on the shared manager.
                if (adInfo != null && (adInfo.getAdType().equals(StringDecoder.decode(new byte[0], 131))
                        || adInfo.getAdType().equals(AltStringDecoder.decode(new byte[0], 95))
                        || adInfo.getPositionName().equals(StringDecoder.decode(new byte[0], 148)))) {
                    adInfo.recordClick();
                }
                AdCore.getAdManager().attachView(view, containerKey);
            }
        };
    }

    // 在主线程中隐藏容器
    public void hideContainerLater() {
        // Unlike hideContainer, this leaves visibleState and layoutWidth unchanged.
        MainThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout container = getContainer(AltStringDecoder.decode(new byte[0], 39));
                Log.i(StringDecoder.decode(new byte[0], 49),
                        StringDecoder.decode(new byte[0], 112)
                                + AdCore.getLayoutMode(AdCore.this));
                if (container != null) {
                    final int layoutMode = AdCore.getLayoutMode(AdCore.this);
                    // Modes other than 1 use INVISIBLE, which keeps the container's space in the
                    // layout. Mode 1 shrinks it to 1x1 without saving the previous width.
                    if (layoutMode != 1) {
                        container.setVisibility(View.INVISIBLE);
                    } else {
                        final ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                        layoutParams.height = 1;
                        layoutParams.width = 1;
                        container.setLayoutParams(layoutParams);
                    }
                }
            }
        });
    }

    /**
     * For either of two position names, reflectInit is scheduled to run 2000 ms later through
     * UiHandler.runDelayed. Other positions schedule nothing.
     */
    public final void showContainerWithTimeout(final AdInfo adInfo) {
        if (adInfo != null && adInfo.getPositionName().equals(AltStringDecoder.decode(new byte[0], 171)) ||
                adInfo.getPositionName().equals(StringDecoder.decode(new byte[0], 90))) {
            // 延迟2秒执行反射调用
            UiHandler.runDelayed(new Runnable() {
                @Override
                public void run() {
                    AdCore.this.reflectInit();
                }
            }, 2000L);
        }
    }

    public void setAdPosition(String jsonParams, boolean param, int adIndex) {
        // Looks the record up without merging params. A true flag calls refresh and ignores
        // adIndex; otherwise adIndex is stored.
        AdInfo adInfo = lookupAdInfo(AdConfigManager.parseJsonToMap(jsonParams), false);
        if (adInfo != null){
            if (param) {
                adInfo.refresh();
            }else {
                adInfo.setIndex(adIndex);
            }
        }
    }


    // 检查广告
    public void checkAd(String configJson) {
        // Unknown ids do nothing. Known ones are checked by their adapter on the main thread, and
        // a missing adapter is only logged.
        final AdInfo adInfo = this.lookupAdInfo(AdConfigManager.parseJsonToMap(configJson));
        if (adInfo != null) {
            synchronized (this) {
                MainThread.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // 获取广告插件适配器
                        final String pluginName = adInfo.getPluginName();
                        BaseAdAdapter plugin = AdCore.this.getAdPlugin(pluginName);
                        if (plugin != null) {
                            plugin.checkAD(adInfo);
                        }else {
                            LogUtils.debug2(
                                    AltStringDecoder.decode(new byte[0], 31),
                                    StringDecoder.decode(new byte[0], 13) + pluginName
                            );
                        }
                    }
                });
            }
        }
    }

    // 处理打开广告的消息
    public void handleAdMessage(String configJson) {
        HashMap<String, String> adParams = AdConfigManager.parseJsonToMap(configJson);
        final AdInfo adInfo = lookupAdInfo(adParams);
        if (adInfo != null) {
            // lookupAdInfo has already merged maps with more than five entries. This call merges
            // again without that limit, so smaller maps are applied too.
            adInfo.mergeParams(adParams);
            synchronized (this) {
                MainThread.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A listener is always supplied here, so openAdWithPlugin passes it to the
                        // adapter. The boolean result is discarded.
                        AdCore.this.openAdWithPlugin(adInfo, AdCore.this.createAdListener(adInfo));
                    }
                });
            }
        }
    }
}
