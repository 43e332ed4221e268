/*
 * Builds a native ad view whose structure depends on the ad type from adParam: one type gets a
 * plain white FrameLayout holding only a ratio media container, while every other type inflates a
 * layout with a centre area, a media container and two close buttons. createView builds that tree
 * and wires any close buttons to closeAd, and setImageViewParams or setMediaViewParams add the
 * creative into the media container. setShowLayoutParams reads size and margin parameters, then
 * picks a full-screen, centred or positioned placement by ad type and style. It writes the
 * positioned geometry back into adParam and returns false when placement fails. msgType is
 * captured in createView and read in setShowLayoutParams, so createView must run first.
 */
package ad.nativeview.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.media.RatioFrameLayout;
import com.yh.qhdj.mi.R;

import app.ads.AdSizeHelper;
import app.core.ads.manager.AdCore;
import ad.manager.NativeAdListener;
import app.ad.model.NativeAd2;
import app.ad.model.ViewBinder;
import ad.nativead.widget.BaseNativeAdView2;
import app.sdk.init.AppContextHolder;
import app.splash.config.SplashConfig;
import app.asset.crypto.DeviceUtils2;
import app.asset.crypto.IntPair;
import app.asset.crypto.LogUtils;
import app.ui.dialog.DensityUtils;
import app.ui.dialog.ViewUtils;
import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.StringDecoder2;

public class MediaNativeAdView extends BaseNativeAdView2 {

    private String TAG = StringDecoder.decode(new byte[]{}, 233);

    private ViewGroup dialogView;                  //底层布局（根据不同布局模式，设置不同布局）
    private RelativeLayout adLayout;               //centerView
    private RatioFrameLayout mediaLayout;            //媒体布局
    private ImageView closeView1;                  //关闭按钮
    private ImageView closeView2;                  //关闭按钮
    private NativeAdListener adContainer;
    /**
     * Ad type captured in createView. setShowLayoutParams branches on it, and its positioned
     * branch overwrites it.
     */
    private String msgType;

    public MediaNativeAdView(Context context, NativeAd2 nativeAdInfo) {
        super(context, nativeAdInfo);
    }

    @Override
    public String adType() {
        return adParam.getAdType();
    }

    @Override
    public void createView() {

        msgType = adParam.getAdType();
        FrameLayout.LayoutParams fl = null;
        // This type gets no inflated layout, so adLayout and both close views stay null for it.
        if (TextUtils.equals(msgType, StringDecoder.decode(new byte[]{}, 53))) {
            dialogView = new FrameLayout(getContext());
            dialogView.setBackgroundColor(Color.WHITE);
            mediaLayout = new RatioFrameLayout(getContext());
            dialogView.addView(mediaLayout);
            fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            dialogView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.krm, null);
            adLayout = dialogView.findViewById(R.id.s1_);
            mediaLayout = dialogView.findViewById(R.id.ru9);
            closeView1 = dialogView.findViewById(R.id.r92);
            closeView2 = dialogView.findViewById(R.id.zup);
            fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // 创建builder
        builder = new ViewBinder.Builder(dialogView)
                .setIconId(R.id.ru9);
        // 设置监听器
        setViewListener();
        // 注册可点击视图
        mClickViewlist.add(adLayout);
        mClickViewlist.add(mediaLayout);
        // Whichever tree was built is centred inside this view at its wrapped size.
        fl.gravity = Gravity.CENTER;
        addView(dialogView, fl);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {

        ImageView imageView = new ImageView(getContext());
        ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
        imageView.setScaleType(scaleType);
        imageView.setImageBitmap(bitmap);
        // The bitmap spans the container width and keeps its own height, centred by FIT_CENTER and
        // by gravity.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mediaLayout.addView(imageView, params);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mediaLayout.addView(mediaView, params);
        AdSizeHelper.measureWidthOnLayout(mediaView);
    }

    @Override
    public boolean setShowLayoutParams() {

        IntPair pair = DeviceUtils2.getScreenSize(AdCore.getAdManager().getApplication());
        // These four parses run before the try, so a missing or non-numeric parameter throws
        // NumberFormatException out of the method instead of reaching the catch below.
        int width = Integer.parseInt(adParam.getParam(StringDecoder.decode(new byte[]{}, 88)));
        int height = Integer.parseInt(adParam.getParam(StringDecoder2.decode(new byte[]{}, 20)));
        int leftMargin = Integer.parseInt(adParam.getParam(StringDecoder.decode(new byte[]{}, 228)));
        int topMargin = Integer.parseInt(adParam.getParam(StringDecoder.decode(new byte[]{}, 162)));

        // Default placement is full width with wrapped height; the positioned branch later
        // overwrites the width, height and margins.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        LogUtils.debug2(TAG, StringDecoder2.decode(new byte[]{}, 237) + adParam.getExtras());

        try {
            String style = "";
            // Style stays empty when absent and is otherwise lowercased before every comparison
            // below.
            if (!TextUtils.isEmpty(adParam.getStyle())) {
                style = adParam.getStyle().toLowerCase();
            }
            if (msgType.equals(StringDecoder.decode(new byte[]{}, 188))) {
                // Full-screen branch: the view fills the parent in both directions over a
                // background colour, and some styles add 10dp padding.
                int adPadding = DensityUtils.dipToPx(getContext(), 10);
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 244)));
                if (TextUtils.equals(style, StringDecoder.decode(new byte[]{}, 140))) {
                    ViewGroup.LayoutParams vp = adLayout.getLayoutParams();
                    int w = pair.getFirst();
                    // The centre area becomes a square as wide as the screen, for example 1080 by
                    // 1080 on a 1080px-wide screen.
                    vp.height = vp.width = w;
                    adLayout.setLayoutParams(vp);
                }
                if (TextUtils.equals(style, StringDecoder.decode(new byte[]{}, 54)) ||
                        TextUtils.equals(style, StringDecoder2.decode(new byte[]{}, 188)) ||
                        TextUtils.equals(style, StringDecoder.decode(new byte[]{}, 34))) {
                    adLayout.setPadding(adPadding, adPadding, adPadding, adPadding);
                    adLayout.setBackgroundResource(R.drawable.alx);
                    int mode = SplashConfig.getInstance().getMode();
                    // Splash mode 0 shows the second close button; any other mode shows the hiz
                    // view and the first close button instead.
                    if (mode == 0) {
                        closeView2.setVisibility(View.VISIBLE);
                    } else {
                        dialogView.findViewById(R.id.hiz).setVisibility(VISIBLE);
                        closeView1.setVisibility(View.VISIBLE);
                    }
                }
            } else if (msgType.equals(StringDecoder.decode(new byte[]{}, 119))) {
                // Centred branch: fresh full-width, wrap-height params centred in the parent, with
                // no use of the parsed size or margins.
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
            } else {
                msgType = StringDecoder.decode(new byte[]{}, 220);
                // If the ad would run past the screen bottom, only the width shrinks and the view
                // is recentred. For example, on a 1080x1920 screen with topMargin 1200 and height
                // 900, 2100 is over 1920, so width becomes 720 and leftMargin becomes (1080-720)/2
                // = 180.
                if (topMargin + height > pair.getSecond()) {
                    width = pair.getSecond() - topMargin;
                    leftMargin = (pair.getFirst() - width) / 2;
                } else if (topMargin > pair.getSecond()) {
                    // Reports an error and gives up without applying any layout params.
                    adParam.reportError(StringDecoder2.decode(new byte[]{}, 133),
                            StringDecoder2.decode(new byte[]{}, 97), "", "");
                    return false;
                }
                // For this style the width is raised to at least 240dp, and the height is set
                // equal to make it square.
                if (TextUtils.equals(style, StringDecoder.decode(new byte[]{}, 37)) &&
                        width < DensityUtils.dipToPx(AppContextHolder.getAppInstance().getContext(), 240)) {
                    width = DensityUtils.dipToPx(AppContextHolder.getAppInstance().getContext(), 240);
                    height = width;
                }
                params.width = width;
                params.height = height;
                params.topMargin = topMargin;
                params.leftMargin = leftMargin;
                if (TextUtils.equals(style, StringDecoder.decode(new byte[]{}, 212))) {
                    FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) dialogView.getLayoutParams();
                    // Height becomes 90% of the width for both this view and dialogView; for
                    // example, a width of 600 gives 540.
                    params.height = params1.height = (int) (width * 0.9);
                    dialogView.setLayoutParams(params1);
                }
                // The final width, height and margins are written back into adParam, so later
                // readers see the adjusted geometry rather than the requested one.
                adParam.putParam(StringDecoder2.decode(new byte[]{}, 121),
                        "" + width);
                adParam.putParam(StringDecoder.decode(new byte[]{}, 19),
                        "" + height);
                adParam.putParam(StringDecoder.decode(new byte[]{}, 70),
                        "" + leftMargin);
                adParam.putParam(StringDecoder2.decode(new byte[]{}, 252),
                        "" + topMargin);
                if (TextUtils.equals(style, StringDecoder2.decode(new byte[]{}, 244)) ||
                        TextUtils.equals(style, StringDecoder.decode(new byte[]{}, 48))) {
                    int px5 = DensityUtils.dipToPx(getContext(), 5);
                    adLayout.setPadding(px5, px5, px5, px5);
                    adLayout.setBackgroundResource(R.drawable.alx);
                    closeView2.setVisibility(View.VISIBLE);
                }
                // 布局适配
                ViewGroup.LayoutParams vl = mediaLayout.getLayoutParams();

                // Both cases give the media container full width; only when ViewUtils rejects the
                // app key does it also get ratio 1 and orientation 0.
                if (!ViewUtils.isValid(AppContextHolder.getAppInstance().getAppKey())) {
                    vl.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    mediaLayout.setRatio(1);
                    mediaLayout.setScreenOrientation(0);
                } else {
                    vl.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                mediaLayout.setLayoutParams(vl);
            }
            // Every branch that does not return early reaches this line, so the chosen params are
            // applied once here.
            setLayoutParams(params);
            return true;
        } catch (Exception e) {
            // Any exception thrown inside the try is reported and logged, and the method falls
            // through to return false.
            adParam.reportError(StringDecoder2.decode(new byte[]{}, 153), StringDecoder2.decode(new byte[]{}, 137), "", "");
            LogUtils.debug3(TAG, StringDecoder.decode(new byte[]{}, 115) + adParam.getExtras() + StringDecoder.decode(new byte[]{}, 32), e);
        }
        return false;
    }


    private void setViewListener() {

        // The close buttons exist only in the inflated layout, hence the null checks.
        if (closeView1 != null) {
            closeView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeAd();
                }
            });
        }
        if (closeView2 != null) {
            closeView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeAd();
                }
            });
        }
        // 拦截根视图点击
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


}
