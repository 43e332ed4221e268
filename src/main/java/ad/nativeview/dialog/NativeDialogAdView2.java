/*
 * Shows a native ad as a centered dialog overlay inside the base native ad view. createView first
 * inflates one of two layouts chosen by the ad parameters' sub style. It then fills in the title,
 * description and call-to-action text, registers clickable views and wires the media, layout and
 * close listeners. The media area is filled by setImageViewParams from a bitmap or by
 * setMediaViewParams from a supplied ad view; both stack a background image, an overlay drawable,
 * the content and a logo container in the same RatioFrameLayout. addAdView reveals the close
 * button and starts a looping animation, and closeAd recycles the kept background bitmap.
 */
package ad.nativeview.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.widget.RatioFrameLayout;
import com.yh.qhdj.mi.R;

import app.image.BitmapCache.LoadCallback;
import app.asset.crypto.LogUtils;
import ad.manager.NativeAdListener;
import app.ad.model.NativeAd2;
import app.ad.model.NativeAdData2.MediaListener;
import app.ad.model.ViewBinder;
import ad.nativead.widget.BaseNativeAdView2;
import adsdk.common.util.text.codec.StringCodec;
import adsdk.common.util.text.codec.StringDecoder;

public class NativeDialogAdView2 extends BaseNativeAdView2 {

    /**
     * Root of the inflated dialog layout, looked up in createView. addAdView searches it for the
     * animated view, and the global layout listener reads its size.
     */
    private View dialogView;
    /**
     * Hidden at the end of createView and made visible by addAdView; a click on it calls closeAd.
     */
    private ImageView closeView;

    /**
     * Built in code rather than inflated, and given the privacy id so the ViewBinder ids line up
     * with it once it is added to the media layout.
     */
    private LinearLayout logoView;
    private TextView titleView;
    /**
     * Parent of the background, overlay, media and logo children; its ratio is set to 1.6 only on
     * the ad-view path.
     */
    private RatioFrameLayout mediaLayout;
    private TextView descView;

    private TextView callActionButton;

    private int viewId;

    private static final String TAG = null;
    /**
     * Effective sub style, always 16 or 17 after initViewBySubtype; twoLinesText reads it.
     */
    private int substyle;

    public NativeDialogAdView2(Context context, NativeAd2 nativeAdData) {
        super(context, nativeAdData);
    }

    @Override
    public String adType() {
        return StringDecoder.decode(new byte[] {}, 95);
    }

    @Override
    public void addAdView(NativeAdListener listener, String spaceId) {
        super.addAdView(listener, spaceId);
        // A delay of zero or less shows the close button at once; a positive value is passed to
        // postDelayed as milliseconds.
        int delay = getXDelay(adParam);
        if (delay > 0) {
            // The no-argument Handler binds to the calling thread's looper, so this must run on a
            // thread that has one, normally the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeView.setVisibility(VISIBLE);
                }
            }, delay);
        } else {
            closeView.setVisibility(VISIBLE);
        }
        final View btn = dialogView.findViewById(R.id.res);
        AnimatorSet animatorSet = new AnimatorSet();
        // Each animator drives one float property of btn through 1.0, 0.8 and back to 1.0. The
        // set's 1000 ms duration applies to both, so the pair plays one cycle per second,
        // together, with no end.
        ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(btn,
                StringCodec.decode(new byte[] {}, 101), new float[] {1.0f, 0.8f, 1.0f});
        ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(btn,
                StringDecoder.decode(new byte[] {}, 169), new float[] {1.0f, 0.8f, 1.0f});
        firstAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        secondAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        animatorSet.setDuration(1000);
        animatorSet.play(firstAnimator).with(secondAnimator);
        // Because both animators repeat forever, the set runs until cancelled, so its reference is
        // kept in the inherited animator field.
        animator = animatorSet;
        animatorSet.start();

    }

    @Override
    public void closeAd() {
        super.closeAd();
        // bgBitmap is set either by the RGB_565 copy in setImageViewParams or by the image load
        // callback. Nulling it after recycling makes a second close skip this block.
        if (this.bgBitmap != null && !this.bgBitmap.isRecycled()) {
            this.bgBitmap.recycle();
            this.bgBitmap = null;
        }
    }

    @Override
    public void createView() {

        // Must run first: every findViewById below searches the layout that this call inflates and
        // adds to this view.
        initViewBySubtype();

        dialogView = this.findViewById(R.id.s1_);
        // The binder refers to the views by id. The privacy id only resolves once logoView gets it
        // below and is later added into the media layout.
        builder = new ViewBinder.Builder(dialogView).setCallToActionId(R.id.i63)
                .setMediaId(R.id.ru9).setPrivacyId(R.id.dig)
                .setTitleId(R.id.qpl).setTextId(R.id.xrd);
        closeView = this.findViewById(R.id.r92);
        logoView = new LinearLayout(getContext());
        titleView = this.findViewById(R.id.qpl);
        mediaLayout = this.findViewById(R.id.ru9);

        descView = this.findViewById(R.id.xrd);
        callActionButton = this.findViewById(R.id.i63);

        logoView.setOrientation(LinearLayout.HORIZONTAL);
        logoView.setId(R.id.dig);

        // Views in the inherited click list; the title is added further down only when the layout
        // has one.
        mClickViewlist.add(dialogView);
        mClickViewlist.add(mediaLayout);
        mClickViewlist.add(callActionButton);

        // 描述
        String desc = "";
        if (!TextUtils.isEmpty(nativeAdData.getDescription())) {
            desc = nativeAdData.getDescription();
        }
        if (!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
        } else {
            // INVISIBLE keeps the description's space in the layout, so an empty description does
            // not shift the views around it.
            descView.setVisibility(INVISIBLE);
        }
        // 按钮
        String calltoaction = nativeAdData.getCtaLabel();
        // Both the real label and the fallback pass through twoLinesText, so a four-character
        // label is split in sub style 16.
        if (!TextUtils.isEmpty(calltoaction)) {
            calltoaction = twoLinesText(calltoaction);
        } else {
            calltoaction = twoLinesText(StringDecoder.decode(new byte[] {}, 107));
        }
        callActionButton.setText(calltoaction);
        // title
        if (titleView != null) {
            String title = "";
            if (!TextUtils.isEmpty(nativeAdData.getTitle())) {
                title = nativeAdData.getTitle();
            } else {
                title = StringCodec.decode(new byte[] {}, 55);
            }
            titleView.setText(title);
            mClickViewlist.add(titleView);
        }
        setViewListener(callActionButton);
        // Stays hidden until addAdView shows it, after its optional delay.
        closeView.setVisibility(INVISIBLE);
    }

    private void initViewBySubtype() {
        // Sub style 16 picks layout nmn and 17 picks tvr. Any other value, for example 5, is
        // forced to 16, a value is written back into adParam, and the nmn layout is used.
        int subtype = adParam.getSubStyle();
        substyle = subtype;
        switch (substyle) {
        case 16:
            viewId = R.layout.nmn;
            break;
        case 17:
            viewId = R.layout.tvr;
            break;
        default:
            substyle = 16;
            adParam.putValue(StringDecoder.decode(new byte[] {}, 221),
                    StringCodec.decode(new byte[] {}, 9));
            viewId = R.layout.nmn;
            break;

        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        LayoutInflater inflater =  LayoutInflater.from(getContext());
        // Inflated with no parent, so the layout's own root params are ignored. The params built
        // above apply instead: full width, content height, centered in this frame.
        View popview = inflater.inflate(viewId, null);
        addView(popview, params);
        setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[] {}, 110)));
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // Adds the bitmap fit-centered over a background and overlay, then the logo in the
        // bottom-right corner; the add order sets the stacking from bottom to top. bitmap must be
        // non-null because copy is called on it.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.t8);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // RGB_565 uses 2 bytes per pixel and has no alpha. For example, a 1000×625 copy takes 1.25
        // MB. The copy is kept in bgBitmap so closeAd can recycle it; the original is not recycled
        // here.
        Bitmap newBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        bgBitmap = newBitmap;
        setMediaBG(mediaLayout,newBitmap);
        mediaLayout.addView(imageView, params);

        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mediaLayout.addView(logoView, logoParams);
        setGGLogo(logoView);
    }

    @Override
    public boolean setShowLayoutParams() {
        // Makes the whole ad view fill its parent, with the dialog itself centered by the params
        // set in initViewBySubtype.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }

    /**
     * Set by setImageViewParams and by a successful image load; recycled and cleared in closeAd.
     */
    private Bitmap bgBitmap;

    @Override
    public void setMediaViewParams(View adView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mediaLayout.setRatio(1.6f);
        LogUtils.debug2(StringCodec.decode(new byte[] {}, 100),
                StringCodec.decode(new byte[] {}, 35) + 1.6f);
        // This local shadows the field, so the ad image is not stored, and closeAd never recycles
        // it.
        Bitmap bgBitmap = nativeAdData.getImage();
        setMediaBG(mediaLayout, bgBitmap);
        // A ConstraintLayout is added with the params it already carries or the default ones; any
        // other view is forced to fill the media area, centered.
        if (adView instanceof ConstraintLayout) {
            mediaLayout.addView(adView);
        } else {
            mediaLayout.addView(adView, params);
        }

        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mediaLayout.addView(logoView, logoParams);
        setGGLogo(logoView);
    }

    private void setMediaBG(RatioFrameLayout mediaLayout,Bitmap bitmap) {
        // There are three cases. A given bitmap fills the background at once. Without one but with
        // a URL, empty background views are added now and filled when the image loads. With
        // neither, only a background color is set. Callers add their content afterwards, so these
        // views always sit beneath it.
        if(bitmap!=null){
            ImageView bgImageView = createBGImageView(getContext(), bitmap);
            mediaLayout.addView(bgImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView blurImageView = new ImageView(getContext());
            blurImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            blurImageView.setImageResource(R.drawable.pz1);
            mediaLayout.addView(blurImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView bgImageView = createBGImageView(getContext(), null);
                mediaLayout.addView(bgImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView blurImageView = new ImageView(getContext());
                blurImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                blurImageView.setImageResource(R.drawable.pz1);
                mediaLayout.addView(blurImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                loadImage(imageUrl, new LoadCallback() {
                    @Override
                    public void onBitmapLoaded(String key, Bitmap bitmap) {
                        // With adParam null, the callback only logs and leaves the views
                        // untouched.
                        if (adParam == null) {
                            LogUtils.debug(StringCodec.decode(new byte[] {}, 34),
                                    StringCodec.decode(new byte[] {}, 147));
                        } else {
                            if (bitmap == null) {
                                LogUtils.debug2(StringCodec.decode(new byte[] {}, 115),
                                        StringCodec.decode(new byte[] {}, 83));
                                mediaLayout.setBackgroundColor(Color
                                        .parseColor(StringDecoder.decode(new byte[] {}, 255)));
                            } else {
                                LogUtils.debug2(StringCodec.decode(new byte[] {}, 210),
                                        StringDecoder.decode(new byte[] {}, 121));
                                // Stored in the field so closeAd recycles the loaded image as
                                // well.
                                bgBitmap = bitmap;
                                bgImageView.setImageBitmap(bitmap);
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(String key, String errMsg) {
                        if (adParam == null) {
                            LogUtils.debug(StringDecoder.decode(new byte[] {}, 97),
                                    StringDecoder.decode(new byte[] {}, 133));
                        } else {
                            LogUtils.debug2(StringDecoder.decode(new byte[] {}, 42),
                                    StringDecoder.decode(new byte[] {}, 154) + errMsg);
                            // On failure the placeholder image view stays empty, and a background
                            // color shows through instead.
                            mediaLayout
                                    .setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[] {}, 138)));
                        }
                    }
                });
            } else {
                mediaLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[] {}, 152)));
            }
        }
        LogUtils.debug2(StringDecoder.decode(new byte[] {}, 174),
                StringCodec.decode(new byte[] {}, 239));
    }

    private void setViewListener(final TextView callActionButton) {
        // Setting a listener marks this overlay clickable, so it consumes touches instead of
        // passing them to views beneath it.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 整体点击
            }
        });

        // Each callback changes the call-to-action text only when the ad has a non-empty label;
        // onMediaError puts that label back.
        nativeAdData.setMediaListener(new MediaListener() {
            @Override
            public void onMediaReady() {
                if (!TextUtils.isEmpty(nativeAdData.getCtaLabel())) {
                    if (callActionButton != null) {
                        callActionButton.setText(twoLinesText(StringDecoder.decode(new byte[] {}, 134)));
                    }
                }
            }

            @Override
            public void onMediaProgress(int progress) {
            }

            @Override
            public void onMediaError(int errorCode, String errorMsg) {
                if (!TextUtils.isEmpty(nativeAdData.getCtaLabel())) {
                    if (callActionButton != null) {
                        callActionButton.setText(twoLinesText(nativeAdData.getCtaLabel()));
                    }
                }
            }

            @Override
            public void onMediaClick() {
                if (!TextUtils.isEmpty(nativeAdData.getCtaLabel())) {
                    if (callActionButton != null) {
                        callActionButton.setText(twoLinesText(StringCodec.decode(new byte[] {}, 51)));
                    }
                }
            }
        });

        // Runs on each layout pass. While qhb is smaller than dialogView in either dimension, it
        // gives qhb dialogView's layout params with dialogView's measured width and height, which
        // triggers another pass. Once qhb is at least as large, the listener removes itself.
        // Example: dialog 900×600 and qhb 900×500 leads to a resize, and the next pass at 900×600
        // removes the listener.
        dialogView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dialogView.getLayoutParams();

                int width = dialogView.getWidth();
                int height = dialogView.getHeight();

                View qhbView = dialogView.findViewById(R.id.qhb);
                int qhbWidth = qhbView.getWidth();
                int qhbHeight = qhbView.getHeight();

                if (qhbWidth < width || qhbHeight < height) {

                    params.width = width;
                    params.height = height;
                    qhbView.setLayoutParams(params);
                } else {

                    dialogView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

            }
        });

        closeView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                closeAd();
            }
        });
    }

    // Splits a four-character label over two lines in the default dialog style
    private String twoLinesText(String text) {
        // For example, "ABCD" in sub style 16 becomes "AB", the separator, then "CD". Labels of
        // three or five characters, and any label in sub style 17, are returned unchanged, as are
        // null and empty strings.
        if (!TextUtils.isEmpty(text) && text.length() == 4 && substyle == 16) {
            text = text.substring(0, 2) + StringCodec.decode(new byte[] {}, 80) + text.substring(2);
        }
        return text;
    }

}
