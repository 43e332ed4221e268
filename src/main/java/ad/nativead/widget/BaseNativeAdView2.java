/*
 * An abstract self-rendered native ad view built on SimpleRenderer, using the ad data, parameters,
 * builder and click list it inherits. setAdResources picks the ad's own view if it has one;
 * otherwise it uses an icon bitmap already held, or loads one from the first non-empty keyword
 * entry or the icon URL. Once resources are ready, it registers the built view binder and calls
 * addAdView, which reports the show and hands the view to a listener or the ad manager. A source
 * id of -1 sends reports as events; any other value uses the error and show calls on the
 * parameters. Helpers build a background image, a label and logo row, a progress text listener and
 * a delay value.
 */
package ad.nativead.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yh.qhdj.mi.R;

import app.core.text.crypto.codec.StringCipher;
import app.core.text.crypto.codec.StringDecoder;
import ad.manager.AdInfo;
import app.core.ads.manager.AdCore;
import ad.manager.NativeAdListener;
import app.ad.model.NativeAd2;
import app.ad.model.NativeAdData2;
import app.ad.model.ViewBinder;
import ad.sdk.core.nativead.widget.SimpleRenderer;
import app.ui.dialog.DensityUtils;
import app.image.BitmapCache;
import app.asset.crypto.LogUtils;

import java.util.List;

/**
 * 自渲染view
 */
public abstract class BaseNativeAdView2 extends SimpleRenderer {

    /**
     * The two shorter constructors delegate here with null attributes and a default style of 0.
     */
    public BaseNativeAdView2(Context context, AttributeSet attrs, int defStyleAttr,
                             NativeAd2 mNativeAd2) {
        super(context, attrs, defStyleAttr, mNativeAd2);
    }

    public BaseNativeAdView2(Context context, NativeAd2 nativeAd) {
        this(context, null, nativeAd);
    }

    public BaseNativeAdView2(Context context, AttributeSet attrs, NativeAd2 nativeAd) {
        this(context, attrs, 0, nativeAd);
    }

    /**
     * Returns a center-cropped image view with a fixed tag; a null bitmap falls back to a solid
     * background color parsed from a fixed string.
     */
    public ImageView createBGImageView(Context mContext, Bitmap bitmap) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(StringDecoder.decode(new byte[]{}, 189));
        if (bitmap != null)
            imageView.setImageBitmap(bitmap);
        else
            imageView.setBackgroundColor(Color.parseColor(StringCipher.decode(new byte[]{}, 19)));
        return imageView;
    }

    /**
     * Replaces the ad data's media listener so the given text view shows fixed texts when media is
     * ready or clicked. During progress it shows a prefix, the number and a suffix, and on error
     * it shows the ad description. A null view makes every callback do nothing.
     */
    public void setDownloadListener(final TextView textView) {
        nativeAdData.setMediaListener(new NativeAdData2.MediaListener() {
            @Override
            public void onMediaReady() {
                if (textView != null) {
                    textView.setText(StringDecoder.decode(new byte[]{}, 143));
                }

            }

            @Override
            public void onMediaError(int code, String msg) {
                // With an empty description the error leaves the current text as it was.
                if (textView != null && !TextUtils.isEmpty(nativeAdData.getDescription())) {
                    textView.setText(nativeAdData.getDescription());
                }
            }

            @Override
            public void onMediaClick() {
                if (textView != null) {
                    textView.setText(StringDecoder.decode(new byte[]{}, 12));
                }
            }

            @Override
            public void onMediaProgress(int progress) {
                if (textView != null) {
                    textView.setText(StringDecoder.decode(new byte[]{}, 83) + progress
                            + StringCipher.decode(new byte[]{}, 188));
                }
            }
        });

    }

    /**
     * Negative values mean the key is unset and become 1000; zero and positive values pass
     * through, so -1 gives 1000 and 250 gives 250.
     */
    public int getXDelay(AdInfo adInfo) {
        int delay = adInfo.getIntValue(StringDecoder.decode(new byte[]{}, 168));
        // 未配置时默认1000
        return delay < 0 ? 1000 : delay;
    }

    /**
     * Loading runs through the shared cache with this view's context, and the result arrives only
     * through the callback.
     */
    public void loadImage(final String url, BitmapCache.LoadCallback callBack) {
        BitmapCache.getShared().loadImage(getContext(), url, callBack);
    }

    /**
     * Each registration has its own try, so a failure in the first is logged and the second is
     * still attempted.
     */
    @Override
    public void registerView(ViewBinder viewBinder) {
        try {
            nativeAdData.registerViewBinder(viewBinder, mClickViewlist,
                    NativeAdData2.frameLayoutParams(viewBinder.getMainView().getLayoutParams()));
        } catch (Exception e) {
            LogUtils.debug3(StringDecoder.decode(new byte[]{}, 121),
                    StringCipher.decode(new byte[]{}, 46), e);
        }
        // The main view is cast to ViewGroup here, so a main view of another type throws
        // ClassCastException, which is caught and logged.
        try {
            nativeAdData.registerViewGroup((ViewGroup) viewBinder.getMainView(), mClickViewlist,
                    viewBinder.getMainView().getLayoutParams());
        } catch (Exception e) {
            LogUtils.debug3(StringDecoder.decode(new byte[]{}, 248),
                    StringDecoder.decode(new byte[]{}, 238), e);
        }
    }

    @Override
    public void setAdResources(final NativeAdListener listener) {
        // When the ad supplies its own view, it is detached from its current parent first, because
        // Android refuses to add a view that already has a parent.
        View adv = nativeAdData.getAdView();
        if (adv != null) {
            if (adv.getParent() != null) {
                ((ViewGroup) adv.getParent()).removeView(adv);
            }
            adResourcesReady = true;
            setMediaViewParams(adv);
        } else {
            String url = getImageUrl();
            // With no icon held, the bitmap must be fetched asynchronously, so showing happens
            // inside the callback rather than in the common step below.
            if (nativeAdData.getIcon() == null) {
                if (!TextUtils.isEmpty(url)) {
                    loadImage(url, new BitmapCache.LoadCallback() {
                        @Override
                        public void onLoadFailed(String imageUrl, String error) {
                            // Without ad parameters there is nowhere to report, so the failure is
                            // only logged.
                            if (adParam == null) {
                                LogUtils.debug(StringCipher.decode(new byte[]{}, 221),
                                        StringDecoder.decode(new byte[]{}, 202));
                                return;
                            }
                            if (adParam.getSourceId() != -1) {
                                adParam.reportError(StringDecoder.decode(new byte[]{}, 46), error, "", "");
                            } else
                                AdInfo.reportEvent(adParam.getExtra(StringDecoder.decode(new byte[]{}, 75)),
                                        AdInfo.SplashEvent.LOAD_FAILED, adParam.getRequestId());
                        }

                        @Override
                        public void onBitmapLoaded(String imageUrl, Bitmap bitmap) {
                            if (adParam == null) {
                                LogUtils.debug(StringCipher.decode(new byte[]{}, 239),
                                        StringCipher.decode(new byte[]{}, 172));
                                return;
                            }
                            // Null or recycled bitmaps are reported and dropped, so resources stay
                            // not ready and nothing is shown.
                            if (bitmap == null) {
                                adParam.reportError(StringDecoder.decode(new byte[]{}, 1),
                                        StringCipher.decode(new byte[]{}, 167), "", "");
                                return;
                            } else if (bitmap.isRecycled()) {//如果内存回收了则数据加载无效
                                adParam.reportError(StringCipher.decode(new byte[]{}, 103),
                                        StringDecoder.decode(new byte[]{}, 170), "", "");
                                return;
                            }
                            // Storing the icon makes a later call to setAdResources take the
                            // held-icon branch instead of loading again.
                            BaseNativeAdView2.this.nativeAdData.setIcon(bitmap);
                            adResourcesReady = true;
                            setImageViewParams(bitmap);
                            // This mirrors the common step below for the asynchronous path:
                            // register the built binder if a builder exists, then show.
                            if (BaseNativeAdView2.this.builder != null) {
                                registerView(BaseNativeAdView2.this.builder.build());
                            }
                            addAdView(listener, adType());
                        }
                    });
                } else {
                    // With no URL to load, the failure is reported at once and nothing is shown.
                    if (adParam.getSourceId() != -1) {
                        adParam.reportError(StringCipher.decode(new byte[]{}, 27),
                                StringDecoder.decode(new byte[]{}, 11), "", "");
                    } else
                        AdInfo.reportEvent(adParam.getExtra(StringDecoder.decode(new byte[]{}, 217)),
                                AdInfo.SplashEvent.LOAD_FAILED, adParam.getRequestId());
                }
                // Returning here means the common show step below runs only for the ad-view and
                // held-icon paths.
                return;
            } else {
                adResourcesReady = true;
                setImageViewParams(nativeAdData.getIcon());
            }
        }
        // Without a builder, registration is skipped but the view is still shown.
        if (adResourcesReady) {
            if (builder != null) {
                registerView(builder.build());
            }
            addAdView(listener, adType());
        }
    }

    @Override
    public void addAdView(NativeAdListener listener, String adType) {
        if (adParam != null) {
            adParam.getAdType();
            adParam.getAdType();
            adParam.getAdKey();
            // Show reporting uses the same rule as failures: -1 sends an AD_SHOWN event, and any
            // other id calls reportShow.
            if (adParam.getSourceId() != -1) {
                adParam.reportShow();
            } else {
                AdInfo.reportEvent(adParam.getExtra(StringCipher.decode(new byte[]{}, 242)),
                        AdInfo.SplashEvent.AD_SHOWN, adParam.getRequestId());
            }
        }
        try {
            // A given listener receives the view; otherwise the ad manager attaches it. The show
            // was already reported, and any exception here is only logged.
            if (listener != null) {
                listener.onAdEvent(BaseNativeAdView2.this, adType);
            } else
                AdCore.getAdManager().attachView(BaseNativeAdView2.this, adType);
        } catch (Exception e) {
            LogUtils.debug3(StringDecoder.decode(new byte[]{}, 58),
                    StringCipher.decode(new byte[]{}, 237), e);
        }
    }

    /**
     * Returns the first non-empty keyword entry, so keywords "" and "u1" give "u1". With no such
     * entry it falls back to the icon URL, and it returns null when there is no ad data.
     */
    public String getImageUrl() {
        if (nativeAdData != null) {
            List<String> imageKeyWords = nativeAdData.getKeywords();
            if (imageKeyWords != null && imageKeyWords.size() > 0) {
                for (String imageUrl : imageKeyWords) {
                    if (!TextUtils.isEmpty(imageUrl)) {
                        return imageUrl;
                    }
                }
            }
            return nativeAdData.getIconUrl();
        }
        return null;
    }

    /**
     * Appends an optional label and then a logo image, both 15dp high. The label is added only
     * when the ad has a call-to-action label.
     */
    public void setGGLogo(LinearLayout llContiner) {
        if (nativeAdData == null) return;
        //显示下载label
        if (!TextUtils.isEmpty(nativeAdData.getCtaLabel())) {
            TextView gg = new TextView(getContext());
            gg.setId(R.id.tv_source);
            gg.setBackgroundColor(Color.parseColor(StringCipher.decode(new byte[]{}, 175)));
            gg.setText(nativeAdData.getCtaLabel());
            gg.setPadding(DensityUtils.dip2px(getContext(), 5), 0, DensityUtils.dip2px(getContext(), 5), 0);
            gg.setGravity(Gravity.CENTER);
            gg.setTextColor(Color.WHITE);
            gg.setTextSize(10);
            gg.setText(nativeAdData.getCtaLabel());
            llContiner.addView(gg, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int ggH = DensityUtils.dip2px(getContext(), 15);
        int ggW = 0;
        ImageView signview = new ImageView(getContext());
        if (nativeAdData.getImage() != null) {
            // Width keeps the image's aspect ratio at the 15dp height; multiplying before dividing
            // keeps integer precision. For example, a 60x20 bitmap with ggH of 45px gives 135px.
            ggW = nativeAdData.getImage().getWidth() * ggH / nativeAdData.getImage().getHeight();
            signview.setImageBitmap(nativeAdData.getImage());
        } else {
            // Without an ad image, a built-in drawable is shown at a fixed 30dp width.
            ggW = DensityUtils.dip2px(getContext(), 30);
            signview.setImageResource(R.drawable.ej6);
        }
        signview.setId(R.id.k9e);
        LinearLayout.LayoutParams ggLp = new LinearLayout.LayoutParams(ggW, DensityUtils.dip2px(getContext(), 15));
        // The 10dp left margin separates the logo from the label added before it.
        ggLp.leftMargin = DensityUtils.dip2px(getContext(), 10);
        llContiner.addView(signview, ggLp);
    }

}
