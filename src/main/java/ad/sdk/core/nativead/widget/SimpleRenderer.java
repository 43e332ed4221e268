/*
 * Base FrameLayout for one native ad view that subclasses fill in: it builds its layout at
 * construction, shows the ad on request, and tears everything down on close. The constructor keeps
 * the ad data and, only when that data carries ad info, stores the info and calls createView.
 * showAd checks that the info exists and the view has no parent, then lets the subclass set layout
 * params and, if that succeeds, load the ad resources. closeAd frees the animator, views,
 * listener, tracking and ad data in four separate try blocks, so a failure in one step still lets
 * the later steps run.
 */
package ad.sdk.core.nativead.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import ad.base.codec.text.strings.ByteStringDecoder;
import ad.base.codec.text.strings.StringCodec;
import app.asset.crypto.LogUtils;
import app.messaging.DimenUtil;
import ad.manager.AdInfo;
import ad.manager.NativeAdListener;
import ad.nativead.widget.OnCloseListener;
import app.ad.model.NativeAd2;
import app.ad.model.ViewBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * adView 布局的基类
 */
public abstract class SimpleRenderer extends FrameLayout implements AdResult {
    /**
     * Ad info from nativeAdData; it stays null when the data has no info, and showAd then does
     * nothing. closeAd sets it back to null.
     */
    public AdInfo adParam;
    public NativeAd2 nativeAdData; //广告对象
    /**
     * Set through setOnCloseListener, called during closeAd, then dropped.
     */
    public OnCloseListener onCloseListener;//当前view被关闭的回调
    public Animator animator;
    /**
     * Cleared in closeAd together with the child views.
     */
    public List<View> mClickViewlist = new ArrayList<>();
    public Bitmap iconBitmap;
    public boolean adResourcesReady;
    public ViewBinder.Builder builder;

    public SimpleRenderer(Context context, NativeAd2 nativeAdData) {
        this(context, null, nativeAdData);
    }

    public SimpleRenderer(Context context, AttributeSet attrs, NativeAd2 nativeAdData) {
        this(context, attrs, 0, nativeAdData);
    }

    /**
     * createView runs from inside this constructor, so it executes before any field initializers
     * of a subclass have run.
     */
    public SimpleRenderer(Context context, AttributeSet attrs, int defStyleAttr, NativeAd2 nativeAdData) {
        super(context, attrs, defStyleAttr);
        this.nativeAdData = nativeAdData;
        if (nativeAdData != null && nativeAdData.getAdInfo() != null) {
            this.nativeAdData = nativeAdData;
            this.adParam = nativeAdData.getAdInfo();
            createView();
        }
    }

    /**
     * 创建布局
     */
    public abstract void createView();

    /**
     * 代码中写入广告view
     */
    public abstract void addAdView(NativeAdListener listener, String des);

    /**
     * 广告view的注册
     */
    public abstract void registerView(ViewBinder builder);


    /**
     * 设置广告材料
     */
    public abstract void setAdResources(NativeAdListener listener);

    public abstract void setImageViewParams(Bitmap bitmap);

    /**
     * Its result decides whether showAd goes on to call setAdResources.
     */
    public abstract boolean setShowLayoutParams();

    public abstract String adType();

    public abstract void setMediaViewParams(View container);

    @Override
    public void closeAd() {
        // Logs the position and ad id only while the ad info is still held.
        if (adParam != null) {
            LogUtils.debug2(StringCodec.decode(new byte[]{}, 4), ByteStringDecoder.decode(new byte[]{}, 224)
                    + adParam.getPosition() + ByteStringDecoder.decode(new byte[]{}, 8) + adParam.getAdId());
        }
        // 1.释放动画
        try {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception e) {
            LogUtils.debug3(ByteStringDecoder.decode(new byte[]{}, 254), StringCodec.decode(new byte[]{}, 21), e);
        }
        // 2.去除view
        try {
            // Children are removed first, then this view is detached from its own parent, which
            // clears the getParent check in showAd.
            removeAllViews();
            DimenUtil.removeFromParent(this);
            mClickViewlist.clear();
        } catch (Exception e) {
            LogUtils.debug3(ByteStringDecoder.decode(new byte[]{}, 45), ByteStringDecoder.decode(new byte[]{}, 174), e);
        }
        // 3.释放掉广告上报的逻辑
        try {
            // 回调view副消失
            if (onCloseListener != null) {
                // The close callback fires before the position is released or the events are
                // reported.
                onCloseListener.onClose();
            }
            if (adParam != null) {
                // A real position (anything but -1) is handed back. For -1, close, exit and
                // release events are reported with the info's extras instead. destroy runs in both
                // cases.
                if (adParam.getPosition() != -1) {
                    adParam.releasePosition();
                } else {
                    AdInfo.reportEvent(adParam.getTracking(StringCodec.decode(new byte[]{}, 68)), AdInfo.SplashEvent.CLOSE, adParam.getExtras());
                    AdInfo.reportEvent(adParam.getTracking(ByteStringDecoder.decode(new byte[]{}, 177)), AdInfo.SplashEvent.EXIT, adParam.getExtras());
                    AdInfo.reportEvent(adParam.getTracking(StringCodec.decode(new byte[]{}, 160)), AdInfo.SplashEvent.RELEASE, adParam.getExtras());
                }
                adParam.destroy();
            }
        } catch (Exception e) {
            LogUtils.debug3(ByteStringDecoder.decode(new byte[]{}, 234), StringCodec.decode(new byte[]{}, 251), e);
        }
        // 4.释放其余的参数
        try {
            if (iconBitmap != null && !iconBitmap.isRecycled()) {
                iconBitmap = null;
            }

            // Destroyed and nulled, so a second closeAd skips this step.
            if (nativeAdData != null) {
                nativeAdData.destroy();
                nativeAdData = null;
            }
            onCloseListener = null;
            builder = null;
            // With adParam null, any later showAd returns at its first check.
            adParam = null;
        } catch (Exception e) {
            LogUtils.debug3(StringCodec.decode(new byte[]{}, 52), ByteStringDecoder.decode(new byte[]{}, 227), e);
        }
    }

    /**
     * 点击的事件
     */
    @Override
    public void onClick() {

    }

    @Override
    public void setOnCloseListener(OnCloseListener listener) {
        this.onCloseListener = listener;
    }

    @Override
    public void showAd(NativeAdListener listener) {
        // Without ad info there is nothing to show, so this only logs.
        if (adParam == null) {
            LogUtils.debug(StringCodec.decode(new byte[]{}, 213), StringCodec.decode(new byte[]{}, 196));
            return;
        }
        // A view that already has a parent is not shown again; an error is reported instead.
        if (getParent() != null) {
            LogUtils.debug(ByteStringDecoder.decode(new byte[]{}, 117), ByteStringDecoder.decode(new byte[]{}, 145) + this);
            adParam.reportError(ByteStringDecoder.decode(new byte[]{}, 201),
                    StringCodec.decode(new byte[]{}, 111), "", "");
            return;
        }
        // Ad resources load only after the subclass accepts its layout params.
        if (setShowLayoutParams()) {
            setAdResources(listener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
