/*
 * Builds a native banner ad pinned to the bottom of its parent. createView inflates the layout,
 * adds a logo container, sizes the media area, registers clickable views and fills title, body and
 * call-to-action text from the ad data. addAdView then runs an endless shake on the call-to-action
 * button, so it relies on createView having already assigned button. Depending on whether the ad
 * brings a bitmap or a media view, setImageViewParams or setMediaViewParams layers a background
 * and an overlay under the content in mediaLayout. closeAd recycles the background bitmap kept in
 * bgBitmap.
 */
package ad.nativeview.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.MediaFrameLayout;
import com.yh.qhdj.mi.R;

import ad.manager.NativeAdListener;
import ad.nativead.widget.BaseNativeAdView2;
import app.ad.model.NativeAd2;
import app.ad.model.NativeAdData2;
import app.ad.model.ViewBinder;
import app.asset.crypto.LogUtils;
import app.image.BitmapCache;
import app.messaging.DimenUtil.DensityUtils;
import app.util.text.StringDecoder;
import app.util.text.StringDecoder2;

public class BannerAdView extends BaseNativeAdView2 {
    private final static String TAG = StringDecoder.decode(new byte[]{}, 23);
    /**
     * Height in dp. It is converted to pixels both for this view's height in setShowLayoutParams
     * and for the media width in createView.
     */
    private static int BANNER_HEIGHT = 100;//banner高度
    private ViewGroup layout;
    private RelativeLayout bannerView;
    private TextView button;
    private LinearLayout logoView;
    /**
     * Background bitmap this view recycles in closeAd. It is set either by the RGB_565 copy in
     * setImageViewParams or by the asynchronous load in setMediaBG.
     */
    private Bitmap bgBitmap;
    private MediaFrameLayout mediaLayout;

    public BannerAdView(Context context, NativeAd2 nativeAd) {
        super(context, nativeAd);
    }

    @Override
    public String adType() {
        return StringDecoder.decode(new byte[]{}, 9);
    }

    @Override
    public void addAdView(final NativeAdListener adapterViewViewListener, final String adKey) {
        super.addAdView(adapterViewViewListener, adKey);
        //CTA动画
        AnimatorSet mAnimatorSet = new AnimatorSet();
        // Thirteen keyframes swing the value between +15 and -15 three full times and end at 0, so
        // each pass starts and stops at rest.
        ObjectAnimator anim = ObjectAnimator.ofFloat(button, StringDecoder.decode(new byte[]{}, 157), 0, 15, 0, -15, 0, 15, 0, -15, 0, 15, 0, -15, 0);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        // A duration set on the AnimatorSet applies to its child, so each pass lasts 1000 ms and
        // then repeats forever.
        mAnimatorSet.setDuration(1 * 1000);
        mAnimatorSet.play(anim);
        // The set is kept in the inherited animator field rather than only in a local, so the
        // running animation stays reachable after this method returns.
        animator = mAnimatorSet;
        animator.start();
    }

    @Override
    public void closeAd() {
        super.closeAd();
        // The isRecycled check avoids recycling twice. Nulling the field keeps later code from
        // drawing a recycled bitmap.
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap.recycle();
            bgBitmap = null;
        }
    }

    @Override
    public void createView() {
        // Inflating with a null root drops the XML root's layout params, so containLayout below
        // decides the size and the bottom gravity.
        layout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.lx6, null);
        FrameLayout.LayoutParams containLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containLayout.gravity = Gravity.BOTTOM;
        addView(layout, containLayout);
        bannerView = findViewById(R.id.s1_);

        button = findViewById(R.id.i63);
        TextView title = findViewById(R.id.qpl);
        TextView body = findViewById(R.id.xrd);
        mediaLayout = findViewById(R.id.ru9);
        ImageView close = findViewById(R.id.r92);
        logoView = new LinearLayout(getContext());
        logoView.setOrientation(LinearLayout.HORIZONTAL);
        // The programmatic container takes R.id.dig so that the privacy id given to the ViewBinder
        // below resolves to it.
        logoView.setId(R.id.dig);//id
        RelativeLayout.LayoutParams logLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//高宽
        // Pins the logo container to the bottom-right corner of bannerView.
        logLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerView.addView(logoView, logLp);//添
        // Maps each layout id to its ad role. The ids must match the findViewById calls above.
        builder = new ViewBinder.Builder(layout).setCallToActionId(R.id.i63).setMediaId(R.id.ru9).setPrivacyId(R.id.dig).setTitleId(R.id.qpl).setTextId(R.id.xrd);
        // Media area keeps a 16:9 ratio to the banner height
        ViewGroup.LayoutParams medialp = mediaLayout.getLayoutParams();
        // Width is 16/9 of the banner height in pixels, using integer math. At density 2: 100 dp
        // becomes 200 px, and 200*16/9 = 3200/9 = 355 px.
        medialp.width = DensityUtils.dp2px(getContext(), BANNER_HEIGHT) * 16 / 9;
        mediaLayout.setLayoutParams(medialp);
        // These four views are collected in mClickViewlist, which the base class holds for ad
        // clicks.
        mClickViewlist.add(bannerView);
        mClickViewlist.add(mediaLayout);
        mClickViewlist.add(button);
        mClickViewlist.add(title);
        String desc = "";
        if (!TextUtils.isEmpty(nativeAdData.getDescription())) {
            desc = nativeAdData.getDescription();
        }
        // A null description stays as "" and falls into the else branch. INVISIBLE keeps the
        // body's space, so the title and button do not shift.
        if (!TextUtils.isEmpty(desc)) {
            body.setText(desc);
        } else {
            body.setVisibility(INVISIBLE);
        }

        String cta = nativeAdData.getCtaLabel();
        if (!TextUtils.isEmpty(cta)) {
            button.setText(cta);
        } else {
            button.setText(StringDecoder2.decode(new byte[]{}, 158));
        }
        title.setText(!TextUtils.isEmpty(nativeAdData.getTitle()) ? nativeAdData.getTitle() : StringDecoder2.decode(new byte[]{}, 124));
        // Setting a click listener makes the root clickable, so it consumes taps that land outside
        // the registered views.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the banner clickable without any action
            }
        });
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through this class's closeAd, so the background bitmap is recycled along
                // with the base close.
                closeAd();
            }
        });
        setDownloadListener(button);
    }

    @Override
    public void setDownloadListener(final TextView mCTAView) {
        // The call-to-action text changes only when the ad has its own label. On a media error the
        // original label is put back.
        nativeAdData.setMediaListener(new NativeAdData2.MediaListener() {
            @Override
            public void onMediaError(int errorCode, String errorMsg) {
                if (!TextUtils.isEmpty(nativeAdData.getCtaLabel())) {
                    if (mCTAView != null)
                        mCTAView.setText(nativeAdData.getCtaLabel());
                }
            }

            @Override
            public void onMediaClick() {
                if (!TextUtils.isEmpty(nativeAdData.getCtaLabel())) {
                    if (mCTAView != null)
                        mCTAView.setText(StringDecoder.decode(new byte[]{}, 239));
                }
            }

            @Override
            public void onMediaProgress(int progress) {

            }

            @Override
            public void onMediaReady() {
                if (!TextUtils.isEmpty(nativeAdData.getCtaLabel())) {
                    if (mCTAView != null)
                        mCTAView.setText(StringDecoder2.decode(new byte[]{}, 247));
                }
            }
        });
    }


    /**
     * 设置背景图像参数
     */
    private void setMediaBG(final FrameLayout adContainer, Bitmap bitmap) {
        // There are three cases: a given bitmap is shown at once; with no bitmap, an image URL is
        // loaded into a placeholder; with neither, a solid color is used. The background goes in
        // first and the pz1 overlay second, and callers add their content after, so the stacking
        // is background, overlay, content.
        if (bitmap != null) {
            ImageView imageView = createBGImageView(getContext(), bitmap);
            adContainer.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            ImageView filter = new ImageView(getContext());
            filter.setScaleType(ImageView.ScaleType.FIT_XY);
            filter.setImageResource(R.drawable.pz1);
            adContainer.addView(filter, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            final String bgUrl = getImageUrl();
            if (!TextUtils.isEmpty(bgUrl)) {
                // The image view is added empty now so the overlay and content keep their order
                // while the bitmap loads.
                ImageView imageView = createBGImageView(getContext(), null);
                final ImageView finalImageView = imageView;
                adContainer.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                ImageView filter = new ImageView(getContext());
                filter.setScaleType(ImageView.ScaleType.FIT_XY);
                filter.setImageResource(R.drawable.pz1);
                adContainer.addView(filter, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                loadImage(bgUrl, new BitmapCache.LoadCallback() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        // When adParam is null the result is only logged and the placeholder stays
                        // empty.
                        if (adParam==null) {
                            LogUtils.debug(StringDecoder2.decode(new byte[]{}, 29), StringDecoder2.decode(new byte[]{}, 199));
                            return;
                        }
                        // A null bitmap is handled like a failure: the container gets a fallback
                        // background color.
                        if (bitmap == null) {
                            LogUtils.debug2(StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 226));
                            adContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 110)));
                            return;
                        }
                        LogUtils.debug2(StringDecoder.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 219));
                        // Storing the loaded bitmap in bgBitmap hands it to closeAd for recycling.
                        bgBitmap = bitmap;
                        finalImageView.setImageBitmap(bgBitmap);
                    }

                    @Override
                    public void onLoadFailed(String url, String errorMsg) {
                        if (adParam==null) {
                            LogUtils.debug(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 126));
                            return;
                        }
                        LogUtils.debug2(StringDecoder.decode(new byte[]{}, 137), StringDecoder2.decode(new byte[]{}, 113) + errorMsg);
                        adContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 52)));
                    }
                });
            } else {
                // With neither a bitmap nor a URL, only a background color is applied.
                adContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 159)));
            }
        }
        LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 228), StringDecoder2.decode(new byte[]{}, 120));
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView img = new ImageView(getContext());
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        img.setImageBitmap(bitmap);
        img.setId(R.id.t8);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        FrameLayout.LayoutParams imgLp;
        imgLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imgLp.gravity = Gravity.CENTER;
        // Since width equals height here, the test reduces to width < 150. For example, 100x100 is
        // drawn at its own size and centered; 120x80 or 200x200 fills the area.
        if (width == height && (width < 150 || height < 150)) {
            imgLp.width = width;
            imgLp.height = height;
        }
        // The background uses a mutable RGB_565 copy, so recycling bgBitmap in closeAd leaves the
        // bitmap shown in img untouched.
        bgBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        // The background is set before img is added, so the image sits above the background and
        // the overlay.
        setMediaBG(mediaLayout, bgBitmap);
        mediaLayout.addView(img, imgLp);
        // The logo container is filled only after media content is placed, on both the image and
        // the media-view paths.
        setGGLogo(logoView);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams croplp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // getImage may return null; setMediaBG then falls back to the image URL or a plain color.
        setMediaBG(mediaLayout, nativeAdData.getImage());
        mediaLayout.addView(mediaView, croplp);
        setGGLogo(logoView);
    }

    @Override
    public boolean setShowLayoutParams() {
        // Fixes this view's height at BANNER_HEIGHT dp in pixels, the same base the media width is
        // derived from.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), BANNER_HEIGHT)));
        return true;
    }
}
