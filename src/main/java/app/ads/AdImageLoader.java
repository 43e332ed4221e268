/*
 * Checks a native ad's image material and records its pixel size in the ad's extras, or reports an
 * error or failure on the ad. The ad is parsed into NativeAdData2 by the ad manager. If keywords
 * are present, the first one is loaded as a URL through BitmapCache; otherwise an icon that is
 * already set is measured directly. When neither is available and the ad has no icon URL, no ad
 * view and a brand different from one decoded value, a failure is reported.
 */
package app.ads;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.ad.model.NativeAdData2;
import app.asset.crypto.LogUtils;
import app.image.BitmapCache;

import app.codec.ByteStringDecoder;

import ad.manager.AdInfo;
import app.core.ads.manager.AdCore;

import java.util.HashMap;

public  class AdImageLoader {
    public static void loadAdImage(AdInfo currentAd) {

        if (currentAd == null) return;

        // A null parse result is reported as an error and ends the method, since every later step
        // reads nativeData.
        final NativeAdData2 nativeData = AdCore.getAdManager().parseNativeAd(currentAd);
        if (nativeData == null) {
            currentAd.reportError(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 121), ByteStringDecoder.StringDecoder.decode(new byte[]{}, 245), "", "");
            return;
        }

        // 检查是否需要加载图片
        if (nativeData.getKeywords() != null &&
                nativeData.getKeywords().size() > 0) {

            // Only the first keyword is fetched, even when the list holds more.
            String firstUrl = nativeData.getKeywords().get(0);

            BitmapCache.getShared().loadImage(AdCore.getAdManager().getApplication(), firstUrl,

                    new BitmapCache.LoadCallback() {
                        @Override
                        public void onBitmapLoaded(String url, Bitmap bitmap) {
                            // The icon is set only when none exists yet, so an icon assigned
                            // before the load finishes is kept and its size is not written here.
                            if (bitmap != null && nativeData.getIcon() == null) {
                                nativeData.setIcon(bitmap);
                                AdInfo adInfo = nativeData.getAdData();
                                if (adInfo != null) {
                                    HashMap<String, String> ext = adInfo.getExtras();
                                    if (ext != null) {
                                        ext.put(ByteStringDecoder.StringDecoder.decode(new byte[]{}, 8), String.valueOf(bitmap.getWidth()));
                                        ext.put(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 66), String.valueOf(bitmap.getHeight()));

                                        LogUtils.debug2(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 108), ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 244) + currentAd.getType() + ByteStringDecoder.StringDecoder.decode(new byte[]{}, 63) + currentAd.getPlatform());
                                        LogUtils.debug2(ByteStringDecoder.StringDecoder.decode(new byte[]{}, 94), ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 143) + bitmap.getWidth() + ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 116) + bitmap.getHeight());
                                    }

                                }
                            }
                        }

                        @Override
                        public void onLoadFailed(String url, String error) {
                            // A failed load is reported on the ad together with the URL and the
                            // loader's error text.
                            currentAd.reportFailure(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 194), ByteStringDecoder.StringDecoder.decode(new byte[]{}, 175) + url + ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 0) + error, "", "");
                        }
                    }

            );
        } else if (nativeData.getIcon() != null) {
            // With no keywords but an icon already present, its width and height are stored
            // without any loading.
            AdInfo adInfo = nativeData.getAdData();
            if (adInfo != null) {
                HashMap<String, String> ext = adInfo.getExtras();
                if (ext != null) {
                    ext.put(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 121), String.valueOf(nativeData.getIcon().getWidth()));
                    ext.put(ByteStringDecoder.StringDecoder.decode(new byte[]{}, 102), String.valueOf(nativeData.getIcon().getHeight()));
                }
            }
        } else if (TextUtils.isEmpty(nativeData.getIconUrl()) && nativeData.getAdView() == null && !TextUtils.equals(nativeData.getBrand(), ByteStringDecoder.StringDecoder.decode(new byte[]{}, 217))) {
            // A non-empty icon URL or an ad view skips this report, so such ads leave the method
            // without any image check.
            currentAd.reportFailure(ByteStringDecoder.StringDecoder.decode(new byte[]{}, 200), ByteStringDecoder.StringDecoder.decode(new byte[]{}, 70), "", "");
        }

    }
}
