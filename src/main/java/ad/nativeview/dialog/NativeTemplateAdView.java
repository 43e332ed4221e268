/*
 * Builds a full-screen native ad view with a title, body text, call-to-action button, media area,
 * app info bar and a skip label that counts down before closing the ad by itself. createView
 * inflates one of two layouts chosen by screen orientation, fills the texts from the ad data,
 * registers the clickable views, and prepares the ViewBinder and a four-second timer. addAdView
 * starts that timer and closeAd cancels it. Image or video content arrives later through
 * setImageViewParams or setMediaViewParams, which size the media frame, add the content and attach
 * a bottom-right logo strip. A null image marks the ad as not ready and reports the failure.
 */
package ad.nativeview.dialog;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ratiolayout.RatioFrameLayout;
import com.dranevia.loading.RippleButtonView;
import com.yh.qhdj.mi.R;

import ad.manager.AdInfo;
import ad.manager.NativeAdListener;
import app.ad.model.NativeAd2;
import app.ad.model.ViewBinder;
import ad.nativead.widget.BaseNativeAdView2;
import app.splash.config.SplashConfig;
import app.image.BitmapCache;
import app.asset.crypto.LogUtils;
import ad.support.strings.codec.decoder.StringDecoder;
import ad.support.strings.codec.decoder.StringDecoder2;

public class NativeTemplateAdView extends BaseNativeAdView2 {
    private static final String TAG = null;

    private TextView skipView;
    private RatioFrameLayout mediaLayout;

    /**
     * Null until createView runs; addAdView and closeAd both check for null, so calling either one
     * first does nothing to the timer.
     */
    private CountDownTimer countDownTimer;
    private ViewGroup layout;
    //logo
    private LinearLayout logoView;
    private boolean doShowed;
    /**
     * Cleared when setImageViewParams gets a null bitmap; nothing in this class sets it to true.
     */
    private boolean canShow;

    public NativeTemplateAdView(Context context, NativeAd2 nativeAd) {
        super(context, nativeAd);
    }

    @Override
    public String adType() {
        // Returns a fixed decoded string as this view's ad type.
        return StringDecoder2.decode(new byte[]{}, 8);
    }

    @Override
    public void addAdView(NativeAdListener adListener, String adSource) {
        super.addAdView(adListener, adSource);
        // Checked after the base call returns, so the countdown starts only if createView has
        // built the timer by then.
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public void closeAd() {
        // Cancelling first stops further ticks and keeps onFinish from calling closeAd a second
        // time after a manual close.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.closeAd();
    }

    @Override
    public void createView() {
        int screen = SplashConfig.getInstance().getScreenOrientation();
        // Orientation 0 selects l9w and any other value selects hbz; the same value later sets the
        // media frame's orientation.
        if (screen == 0) {
            layout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.l9w, null);
        } else {
            layout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.hbz, null);
        }
        TextView titleView = layout.findViewById(R.id.qpl);
        skipView = layout.findViewById(R.id.r92);
        mediaLayout = layout.findViewById(R.id.ru9);
        TextView bodyView = layout.findViewById(R.id.xrd);
        RippleButtonView buttonView = layout.findViewById(R.id.x1p);
        // Gives the button's inner view the id that the binder below uses as its media id, so the
        // binder resolves that id to this view.
        buttonView.getButtonView().setId(R.id.i63);

        logoView = new LinearLayout(getContext());
        logoView.setOrientation(LinearLayout.HORIZONTAL);
        logoView.setId(R.id.dig);

        builder = new ViewBinder.Builder(layout)
                .setMediaId(R.id.i63)
                .setTitleId(R.id.qpl)
                .setTextId(R.id.xrd)
                .setIconId(R.id.ru9)
                .setPrivacyId(R.id.dig);

        // Every value other than 0 is passed on as 1.
        if (screen == 0) {
            mediaLayout.setScreenOrientation(0);
        } else {
            mediaLayout.setScreenOrientation(1);
        }

        // Runs for 4000 ms and ticks every 100 ms; when it finishes it closes the ad.
        countDownTimer = new CountDownTimer(4000, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, shown plus one: at 2350 ms left this gives 2 and the label
                // shows 3, and at 999 ms it shows 1. A tick reporting exactly 4000 ms gives 4 and
                // leaves the label unchanged.
                long seconds = millisUntilFinished / 1000;
                if (skipView != null && seconds < 4) {
                    skipView.setVisibility(VISIBLE);
                    skipView.setText(StringDecoder2.decode(new byte[]{}, 231) + (seconds + 1) + StringDecoder.decode(new byte[]{}, 141));
                }
            }

            @Override
            public void onFinish() {
                closeAd();
            }
        };

        // This view is made flush and white and is registered as clickable before the data check,
        // so it is registered even when there is no ad data.
        View view = layout.findViewById(R.id.s1_);
        view.setBackgroundColor(Color.WHITE);
        view.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
        view.setLayoutParams(lp);
        mClickViewlist.add(view);

        // Without ad data the method returns before any text is set and before the layout is added
        // to this view.
        if (nativeAdData == null) {
            return;
        }
        if (buttonView != null) {
            buttonView.setButtonColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 223)));
            buttonView.setRipplesColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 252)));
        }
        // The local names are crossed: title holds the ad's description, and text holds the ad's
        // title or a decoded default.
        String title = "";
        if (!TextUtils.isEmpty(nativeAdData.getDescription())) {
            title = nativeAdData.getDescription();
        }
        String text = StringDecoder.decode(new byte[]{}, 208);
        if (!TextUtils.isEmpty(nativeAdData.getTitle())) {
            text = nativeAdData.getTitle();
        }

        String cta = StringDecoder.decode(new byte[]{}, 206);
        if (!TextUtils.isEmpty(nativeAdData.getCtaLabel())) {
            cta = nativeAdData.getCtaLabel();
        }

        if (titleView != null && !TextUtils.isEmpty(text)) {
            titleView.setText(text);
        }

        // The body shows the description, or falls back to the title text. For example, with an
        // empty description and the title "X", both views show "X". Otherwise the body keeps the
        // visibility set in the layout.
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(text)) {
            if (TextUtils.isEmpty(title)) {
                title = text;
            }
            bodyView.setVisibility(View.VISIBLE);
            bodyView.setText(title);
        }
        mClickViewlist.add(mediaLayout);
        mClickViewlist.add(buttonView);
        buttonView.getButtonView().setText(cta);

        // Reads views from the inflated layout, so it must run after inflation.
        setIconAppNameVer();
        setListener(buttonView);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(layout, layoutParams);
    }

    @Override
    public boolean setShowLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        return true;
    }

    /**
     * 设置图片控件对应参数(请在此方法中设置图片大小及展示)
     */
    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // A missing image sets the ready flags to false and reports the failure, and no media is
        // added.
        if (bitmap == null) {
            LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 61), StringDecoder2.decode(new byte[]{}, 109));
            canShow = false;
            // A callback id of -1 means the failure goes out as an image-load event for the ad id
            // instead of through notifyError.
            if (adParam.getCallbackId() != -1) {
                adParam.notifyError(StringDecoder2.decode(new byte[]{}, 184), "");
            } else {
                AdInfo.reportEvent(adParam.getExtra(StringDecoder.decode(new byte[]{}, 19)), AdInfo.SplashEvent.IMAGE_LOAD_FAILED, adParam.getAdId());
            }
            adResourcesReady = false;
            return;
        }
        ImageView mainImageView = new ImageView(getContext());
        mainImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mainImageView.setImageBitmap(bitmap);
        mainImageView.setId(R.id.t8);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        // small images keep their own size
        if (width < 150 || height < 150) {
            layoutParams.width = width;
            layoutParams.height = height;
        }

        // Only landscape images change the frame ratio. A 640x360 bitmap gives 1.78, while
        // portrait or square images keep the frame's current ratio. Multiplying by 1.0f forces
        // float division, since integer division would give 1.
        if(width > height){
            mediaLayout.setRatio(width * 1.0f / height);
        }
        mediaLayout.addView(mainImageView, layoutParams);
        // The logo strip is added after the image, so it draws on top of it in the bottom-right
        // corner.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaLayout.addView(logoView, lp);
        setGGLogo(logoView);
    }

    /**
     * 设置视频控件对应参数
     */
    @Override
    public void setMediaViewParams(View v) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // Video always uses a fixed 1.6 ratio, whatever the size of the view passed in.
        mediaLayout.setRatio(1.6f);
        LogUtils.debug2(StringDecoder.decode(new byte[]{}, 2), StringDecoder2.decode(new byte[]{}, 213) + 1.6F);
        // The background is added before the video view, so the frame draws the video above it.
        setMediaBG(mediaLayout, null);
        mediaLayout.addView(v, layoutParams);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaLayout.addView(logoView, lp);
        setGGLogo(logoView);
    }

    /**
     * App信息bar
     */
    private void setIconAppNameVer() {
        // Fills the info bar with this app's own label, version name and launcher icon.
        TextView detailsMainView = layout.findViewById(R.id.uj7);
        TextView detailsDescView = layout.findViewById(R.id.fks);
        ImageView iconView = layout.findViewById(R.id.mh6);

        try {
            PackageManager pm = getContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getContext().getPackageName(), 0);
            int label = pi.applicationInfo.labelRes;
            detailsMainView.setText(getContext().getResources().getString(label));
            detailsDescView.setText(pi.versionName);
            iconView.setImageDrawable(pi.applicationInfo.loadIcon(pm));
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the three views keep whatever the layout gave them.
            e.printStackTrace();
        }
    }


    private void setListener(RippleButtonView buttonView) {
        // An empty listener makes the container clickable, but taps on it do nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        // Tapping the skip label closes the ad at once, which also cancels the countdown.
        skipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });

        // Attaches the download handling to the button's inner view rather than to the ripple
        // wrapper.
        setDownloadListener(buttonView.getButtonView());
    }

    private void setMediaBG(RatioFrameLayout viewGroup, Bitmap bgBitmap) {
        // With a bitmap given, the background and a stretched mask are added at once. Otherwise
        // the same pair is built only when the ad has an image URL, and the bitmap is loaded into
        // it afterwards.
        if (bgBitmap != null) {
            ImageView bgImageView = createBGImageView(getContext(), bgBitmap);
            viewGroup.addView(bgImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView maskView = new ImageView(getContext());
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskView.setImageResource(R.drawable.pz1);
            viewGroup.addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        } else {
            String imgurl = getImageUrl();
            if (!TextUtils.isEmpty(imgurl)) {
                ImageView bgImageView = createBGImageView(getContext(), null);
                viewGroup.addView(bgImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.pz1);
                viewGroup.addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                // The background view is already attached, so the frame shows the mask over an
                // empty image until the load completes.
                loadImage(imgurl, new BitmapCache.LoadCallback() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        // If the ad params are gone by the time the load completes, the result is
                        // dropped.
                        if (adParam == null) {
                            LogUtils.debug(StringDecoder2.decode(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 212));
                            return;
                        }
                        // A null bitmap only logs, and the background stays empty.
                        if (bitmap == null) {
                            LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 11), StringDecoder2.decode(new byte[]{}, 208));
                        } else {
                            LogUtils.debug2(StringDecoder.decode(new byte[]{}, 94), StringDecoder2.decode(new byte[]{}, 65));
                            bgImageView.setImageBitmap(bitmap);
                        }

                    }

                    @Override
                    public void onLoadFailed(String url, String error) {
                        LogUtils.debug2(StringDecoder.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 17) + error);
                    }
                });
            }
        }
        LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 47), StringDecoder2.decode(new byte[]{}, 162));
    }
}
