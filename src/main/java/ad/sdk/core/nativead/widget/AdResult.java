package ad.sdk.core.nativead.widget;

import ad.manager.NativeAdListener;
import ad.nativead.widget.OnCloseListener;

/**
 * 为各个广告的view提供的基础广告结果接口
 */
public interface AdResult {

    /**
     * 广告view被关闭的时候，需要释放一下广告相关的资源
     */
    void closeAd();

    /**
     * 展现广告
     */
    void showAd(NativeAdListener listener);

    /**
     * 广告的点击事件
     */
    void onClick();

    /**
     * 设置监听
     */
    void setOnCloseListener(OnCloseListener listener);
}
