/*
 * Keeps two caches keyed by ad id, one of parsed native ad data and one of the ad views being
 * shown, and builds the right view for each ad. dispatchNativeAd parses an AdInfo, picks a view
 * class from the ad type (and, for one type, from open type and sub type), then hands it to show.
 * show registers a close listener that clears both caches for that id, caches the view and starts
 * it. The close, click and lookup methods all reach views through the view cache, so an ad whose
 * id is negative is never cached and cannot be found by id.
 */
package app.ad.nativeview;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import app.sdk.init.AppContextHolder;
import app.asset.crypto.LogUtils;
import ad.manager.AdInfo;
import app.core.ads.manager.AdCore;
import ad.manager.NativeAdListener;
import app.ad.model.NativeAd2;
import app.ad.model.NativeAdData2;
import ad.nativeview.dialog.BannerAdView;
import app.ad.nativead.core.dialog.SimpleRenderer;
import ad.nativeview.dialog.DialogNativeAd;
import ad.nativeview.dialog.NativeAdView2;
import ad.nativeview.dialog.GifNativeAdView;
import ad.nativeview.dialog.MediaNativeAdView;
import ad.nativeview.dialog.NativeAdTemplateView;
import ad.nativeview.dialog.NativeDialogAdView;
import ad.nativeview.dialog.NativeDialogAdView2;
import ad.nativeview.dialog.NativeTemplateAdView;
import ad.nativead.widget.BaseNativeAdView2;
import ad.sdk.core.nativead.widget.AdResult;
import ad.nativead.widget.OnCloseListener;
import app.base.util.text.codec.StringDecoder;
import app.base.util.text.codec.StringDecoder2;

public class NativeAdManager {

    public String TAG = StringDecoder.decode(new byte[]{}, 6);
    /**
     * Parsed ad data by ad id; putNativeData only adds an id that is not already present.
     */
    private SparseArray<NativeAdData2> nativeDataArray = new SparseArray();
    /**
     * Views currently shown, by ad id; an entry is dropped by removeBaseNativeView, which the
     * close listener set in show calls.
     */
    private SparseArray<AdResult> nativeViewArray = new SparseArray();

    /**
     * Returns null when the open type matches none of the four branches; dispatchNativeAd treats
     * that null as a failure. The open type must be non-null, since equals is called on it.
     */
    private AdResult getMsgViewByOpentype(Context context, AdInfo adInfo, NativeAd2 nativeAd) {
        BaseNativeAdView2 view = null;
        String openType = adInfo.getOpenType();// 广告的打开方式
        int subType = adInfo.getSubType();
        if (openType.equals(StringDecoder2.decode(new byte[]{}, 203))) {
            // 按子类型选择视图
            if (subType == 5) {
                view = new BannerAdView(context, nativeAd);
            } else if (subType > 5 && subType < 9) {
                view = new GifNativeAdView(context, nativeAd);
            } else {
                view = new NativeAdTemplateView(context, nativeAd);
            }
        } else if (openType.equals(StringDecoder2.decode(new byte[]{}, 226))) {
            view = new NativeDialogAdView(context, nativeAd);
        } else if (openType.equals(StringDecoder.decode(new byte[]{}, 67))) {
            view = new SimpleRenderer(context, nativeAd);
        } else if (openType.equals(StringDecoder2.decode(new byte[]{}, 135))) {
            // For this open type, sub types 16, 17 and 18 share the second dialog view and any
            // other value gets the default dialog.
            switch (subType) {
                case 16:
                case 17:
                case 18:
                    view = new NativeDialogAdView2(context, nativeAd);
                    break;
                default:
                    view = new DialogNativeAd(context, nativeAd);
                    break;
            }
        }
        return view;
    }

    // 显示原生开屏广告
    public void showNatSplash(NativeAdData2 nativeAdData) {
        // Only one splash view is kept in the field, so the previous one is closed before it is
        // replaced.
        if (nativeSplashView != null) {
            nativeSplashView.closeAd();
        }
        final AdInfo adInfo = nativeAdData.getAdData();
        // The data object must also be a NativeAd2, or this cast throws ClassCastException.
        nativeSplashView = new NativeTemplateAdView(AppContextHolder.getAppInstance().getApplication(), (NativeAd2) nativeAdData);
        show(adInfo, AdCore.getAdManager().createAdListener(adInfo), nativeSplashView);
    }

    private NativeTemplateAdView nativeSplashView;// 原生开屏广告视图

    // 分发原生广告
    public boolean dispatchNativeAd(AdInfo adInfo, final NativeAdListener adListener) {
        LogUtils.debug2(TAG, StringDecoder2.decode(new byte[]{}, 134) + adInfo.getId());
        String type = adInfo.getAdType();
        NativeAdData2 nativeAdData = AdCore.getAdManager().parseNativeAd(adInfo);
        AdResult nativeAdView = null;
        Application application = AppContextHolder.getAppInstance().getApplication();
        // Casting null does not throw, so this line is safe to run before the null check below.
        NativeAd2 nativeAd = (NativeAd2) nativeAdData;
        String code = adInfo.getCode();
        if (nativeAdData == null) {// 为空，就不执行
            LogUtils.debug2(TAG, StringDecoder.decode(new byte[]{}, 250));
            return false;
        }
        if (type.equals(StringDecoder2.decode(new byte[]{}, 232))) {
            nativeAdView = new MediaNativeAdView(application, nativeAd);
            // For media ads, the value stored under one key is copied to another key and a fixed
            // value is set before the view is shown.
            adInfo.putParam(StringDecoder2.decode(new byte[]{}, 170), adInfo.getParam(StringDecoder.decode(new byte[]{}, 32)));
            adInfo.putParam(StringDecoder.decode(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 59));
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 107))) {
            nativeAdView = new NativeTemplateAdView(application, nativeAd);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 165))) {
            nativeAdView = getMsgViewByOpentype(application, adInfo, nativeAd);
        } else {// 其他类型
            adInfo.reportError(StringDecoder2.decode(new byte[]{}, 83), StringDecoder2.decode(new byte[]{}, 207) + code);
            LogUtils.debug2(TAG, StringDecoder.decode(new byte[]{}, 122) + code);
            // 移除广告数据缓存
            removeNativeData(adInfo.getId());
            return false;
        }
        // Only the open-type branch can leave the view null, namely when no open type matched.
        if (nativeAdView == null) {
            adInfo.reportError(StringDecoder2.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 50));
            LogUtils.debug2(TAG, StringDecoder.decode(new byte[]{}, 85));
            // 移除广告数据缓存
            removeNativeData(adInfo.getId());
            return false;
        }
        show(adInfo, adListener, nativeAdView);
        return true;
    }

    /**
     * 显示原生广告
     */
    private void show(final AdInfo adInfo, final NativeAdListener adListener, AdResult nativeAdView) {
        // The listener is set before the view is shown, so a close that happens while showing
        // still clears the caches. An id of -1 marks the splash view, which is never cached, so
        // only the splash field is cleared.
        nativeAdView.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                if (adInfo.getId() != -1) {
                    removeBaseNativeView(adInfo.getId());
                    removeNativeData(adInfo.getId());
                } else {
                    nativeSplashView = null;
                }
            }
        });
        // Negative ids, including the splash id -1, are ignored here.
        putBaseNativeView(adInfo.getId(), nativeAdView);
        // With no listener from the caller, a default one is made from the AdInfo.
        if (adListener != null) {
            nativeAdView.showAd(adListener);
        } else {
            nativeAdView.showAd(AdCore.getAdManager().createAdListener(adInfo));
        }
    }

    /**
     * 关闭嵌入式广告
     */
    public boolean closeEmbeddedAd(AdInfo adInfo) {
        // Only an ad the core manager still knows is updated from the given AdInfo and closed; the
        // result is false in every case.
        final AdInfo storedAdInfo = AdCore.getAdManager().getAdInfoById(adInfo.getId());
        if (storedAdInfo != null) {
            storedAdInfo.updateFrom(adInfo);
            AdResult baseNativeView = nativeViewArray.get(adInfo.getId());
            if (baseNativeView != null) {
                baseNativeView.closeAd();
            }
        }
        return false;
    }

    /**
     * 外部关闭广告
     *
     * @param adCode 哪个广告位的
     */
    public void closeNativeAD(String adCode) {
        try {
            // Linear scan of the data cache: the first entry whose ad code matches and that still
            // has a cached view is closed, and the scan stops. Entries with a matching code but no
            // view are skipped.
            for (int i = 0; i < nativeDataArray.size(); i++) {
                AdInfo adData = nativeDataArray.valueAt(i).getAdData();
                LogUtils.debug3(StringDecoder.decode(new byte[]{}, 251), StringDecoder2.decode(new byte[]{}, 44) + adData.getAdCode());
                if (TextUtils.equals(adData.getAdCode(), adCode)) {
                    if (nativeViewArray.get(adData.getId()) != null) {
                        LogUtils.debug(StringDecoder.decode(new byte[]{}, 147), StringDecoder2.decode(new byte[]{}, 245) + adData.getId());
                        closeNativeAdById(adData.getId());
                        return;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.debug3(StringDecoder.decode(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 182), e);
        }
    }

    /**
     * 通过id 关闭原生广告
     */
    public void closeNativeAdById(int id) {
        AdResult baseNativeView = getBaseNativeViewById(id);
        if (baseNativeView != null) {
            baseNativeView.closeAd();
        }
    }

    public void eventCallBack(int id, int eventType, Object data) {
        AdResult baseNativeView = nativeViewArray.get(id);
        // Only event type 1, a click, is handled; other types and ids with no cached view do
        // nothing.
        switch (eventType) {
            case 1:// 点击事件
                if (baseNativeView != null) {
                    baseNativeView.onClick();
                }
                break;
        }
    }

    /**
     * 获取原生广告视图
     */
    public AdResult getBaseNativeViewById(int id) {
        AdResult nativeAdView = null;
        // Negative ids return null without touching the cache.
        if (id >= 0) {
            nativeAdView = nativeViewArray.get(id);
        }
        return nativeAdView;
    }

    /**
     * 获取原生广告 数据
     */
    public Object getNativeDataById(int id) {
        Object nativeData = null;
        if (id >= 0) {
            // The data is returned as Object, so callers must cast it back themselves.
            nativeData = nativeDataArray.get(id);
        }
        return nativeData;
    }

    /**
     * 显示嵌入式广告
     */
    public boolean openEmbeddedAd(NativeAdData2 nativeAdData, NativeAdListener adListener) {
        // Any Throwable from building or showing the view, a failed cast included, is printed and
        // reported as false.
        try {
            show(nativeAdData.getAdData(), adListener, new NativeAdView2(AppContextHolder.getAppInstance().getApplication(), (NativeAd2) nativeAdData));
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 广告原生视图入缓存
     */
    public void putBaseNativeView(int id, AdResult nativeAdView) {
        if (id >= 0) {
            // Unlike putNativeData, this overwrites a view already cached under the same id.
            nativeViewArray.put(id, nativeAdView);
        }
    }

    /**
     * 原生广告数据缓存
     */
    public void putNativeData(int id, Object nativeAdData) {
        // First write wins: a second put for the same id keeps the existing data. The argument
        // must be a NativeAdData2, or the cast throws.
        if (id >= 0 && nativeDataArray.get(id) == null) {
            nativeDataArray.put(id, (NativeAdData2) nativeAdData);
        }
    }

    /**
     * 删除原生视图
     */
    public void removeBaseNativeView(int id) {
        if (id >= 0) {
            nativeViewArray.remove(id);
        }
    }

    /**
     * 移除广告数据
     */
    public void removeNativeData(int id) {
        LogUtils.debug3(TAG, StringDecoder.decode(new byte[]{}, 169));
        // There is no check on the id here; an id that is negative or absent just gets a log line
        // instead of a removal.
        if (nativeDataArray.get(id) != null) {
            // The cache size is logged before and after removal, so the logs show whether the
            // entry went away.
            LogUtils.debug3(TAG, StringDecoder2.decode(new byte[]{}, 142) + id + StringDecoder2.decode(new byte[]{}, 75) + nativeDataArray.size());
            nativeDataArray.remove(id);
            LogUtils.debug3(TAG, StringDecoder2.decode(new byte[]{}, 195) + nativeDataArray.size());
        } else {
            LogUtils.debug3(TAG, StringDecoder2.decode(new byte[]{}, 155) + id);
        }
    }

}
