package app.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.layout.size.AdLayoutUtils;
import ad.layout.size.AppGlobals;
import ad.layout.size.ExecutorHolder;
import ad.layout.size.Logger2;
import ad.layout.size.ResourceUtils;
import ad.layout.size.ThreadUtils;
import ad.layout.size.ViewUtils;
import app.net.util.BitmapUtils;
import ads.analytics.tracking.TrackParams;

import text.codec.StringDecoder;
import text.codec.StringDecoder2;

/**
 * Banner广告的样式
 */
public final class BannerAdView extends FrameLayout {
    private static final int IMAGE_FLIP_PERIOD = 3000;
    public ViewGroup adLayout;
    public BaseAdInfo adInfo;
    public ViewGroup bannerRoot;
    public TextView adMark;
    public ImageView picture;
    public TextView summary;
    public TextView button;
    public ImageView arrow;
    public ViewFlipper imageFlipper;
    public ImageView closeView;
    public ImageView forwardView;
    public BannerListener viewListener;
    public TrackParams touchInfo = new TrackParams();
    public Context context;
    public int layoutType = 0;

    public BannerAdView(Context context) {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private View.OnClickListener getBannerViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewListener != null) {
                    viewListener.onClick2(view, touchInfo);
                }
            }
        };
    }

    private void setImage(final String imagePath) {
        ExecutorHolder.scheduledExecutor.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapFactory
                        .decodeFile(imagePath, BitmapUtils.getDecodeOptions());
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isPictureLayout()) {
                            // 多图
                            Logger2.logDebug(StringDecoder.decode(new byte[]{}, 34), StringDecoder2.decode(new byte[]{}, 113));
                            imageFlipper.removeAllViews();
                            for (int i = 0; i < 2; i++) {
                                ImageView iv = (ImageView) ViewUtils.inflateClickArea(context, ResourceUtils.getLayoutId(StringDecoder2.decode(new byte[]{}, 108)), ClickAreaType.TYPE_PICTURE);
                                iv.setImageBitmap(bitmap);
                                iv.setOnClickListener(getBannerViewClickListener());
                                imageFlipper.addView(iv);
                            }
                            imageFlipper.setFlipInterval(IMAGE_FLIP_PERIOD);
                            imageFlipper.startFlipping();

                            adMark.setText(adInfo.getAdMark());
                            summary.setText(adInfo.getSummary());
                            updateSingleButton();
                            updateFlipButton();
                            animateButtonIn();
                        } else {
                            // 大图
                            Logger2.logDebug(StringDecoder.decode(new byte[]{}, 106), StringDecoder2.decode(new byte[]{}, 7));
                            picture.setImageBitmap(bitmap);
                            adMark.setText(adInfo.getAdMark());
                        }
                        showAd();
                    }
                });

            }
        });
    }

    public final void updateSingleButton() {
        if (isSingleLayout()) {
            bindBannerButton();
        }
    }

    public final void bindClick(View view, View.OnClickListener onClickListener) {
        if (view != null) {
            view.setOnClickListener(onClickListener);
        }
    }

    public final void updateFlipButton() {
        if (isFlipLayout()) {
            bindBannerButton();
            AppGlobals.getMainHandler().postDelayed(new Runnable() {
                public void run() {
                    button.setTextColor(-1);
                    button.setBackgroundResource(ResourceUtils.getDrawableId(StringDecoder2.decode(new byte[]{}, 22)));
                }
            }, 1000L);
        }
    }

    public final void animateButtonIn() {
        if (isTextTemplate()) {
            arrow.setVisibility(View.GONE);
            button.startAnimation(AnimationUtils.loadAnimation(getContext(), ResourceUtils.getAnimId(StringDecoder.decode(new byte[]{}, 0))));
        }

    }

    public void stopAnimations() {
        // 停止轮播和按钮动画
        Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 252));
        if (imageFlipper != null) {
            imageFlipper.stopFlipping();
        }
        if (button != null) {
            button.clearAnimation();
        }
    }

    public final boolean isPictureLayout() {
        return layoutType == ResourceUtils.getLayoutId(StringDecoder.decode(new byte[]{}, 20));
    }

    public final boolean isSingleLayout() {
        return layoutType == ResourceUtils.getLayoutId(StringDecoder.decode(new byte[]{}, 8));
    }

    public final boolean isFlipLayout() {
        return layoutType == ResourceUtils.getLayoutId(StringDecoder2.decode(new byte[]{}, 211));
    }

    public final boolean isTextTemplate() {
        return this.adInfo.getTemplateType().equals(StringDecoder2.decode(new byte[]{}, 190));
    }

    public final void bindViews() {
        View view;
        if (!isPictureLayout()) {
            summary = ViewUtils.bindViewClickArea(adLayout, ResourceUtils.getViewId(StringDecoder.decode(new byte[]{}, 2)), ClickAreaType.TYPE_SUMMARY);
            imageFlipper = ViewUtils.findView(adLayout, ResourceUtils.getViewId(StringDecoder2.decode(new byte[]{}, 193)));
            button = ViewUtils.bindViewClickArea(adLayout, ResourceUtils.getViewId(StringDecoder2.decode(new byte[]{}, 26)), ClickAreaType.TYPE_BUTTON);
            arrow = ViewUtils.findView(adLayout, ResourceUtils.getViewId(StringDecoder.decode(new byte[]{}, 100)));
            Glide.with(context).load(ResourceUtils.getDrawableId(StringDecoder2.decode(new byte[]{}, 88))).into(arrow);
            bindClick(summary, getBannerViewClickListener());
            view = button;
        } else {
            picture = ViewUtils.bindViewClickArea(adLayout, ResourceUtils.getViewId(StringDecoder.decode(new byte[]{}, 147)), ClickAreaType.TYPE_PICTURE);
            view = picture;
        }
        bindClick(view, getBannerViewClickListener());

        bannerRoot = ViewUtils.bindViewClickArea(adLayout, ResourceUtils.getViewId(StringDecoder.decode(new byte[]{}, 194)), ClickAreaType.TYPE_OTHER);
        adMark = ViewUtils.bindViewClickArea(adLayout, ResourceUtils.getViewId(StringDecoder2.decode(new byte[]{}, 156)), ClickAreaType.TYPE_ADMARK);
        closeView = ViewUtils.findView(adLayout, ResourceUtils.getViewId(StringDecoder.decode(new byte[]{}, 173)));
        forwardView = ViewUtils.bindViewClickArea(adLayout, ResourceUtils.getViewId(StringDecoder2.decode(new byte[]{}, 202)), ClickAreaType.TYPE_FORWARD);

        bindClick(bannerRoot, getBannerViewClickListener());
        bindClick(adMark, getBannerViewClickListener());
        bindClick(forwardView, getBannerViewClickListener());
        bindClick(closeView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewListener != null) {
                    viewListener.onCloseClicked();
                }
            }
        });
    }

    public ViewGroup getBannerRoot() {
        return bannerRoot;
    }

    public void notifyLoadFailed() {
        Logger2.logError(StringDecoder2.decode(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 85));
        if (viewListener != null) {
            viewListener.onFallback();
        }
    }

    public void showAd() {
        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 80), StringDecoder2.decode(new byte[]{}, 174));
        setVisibility(View.VISIBLE);
        if (viewListener != null) {
            viewListener.onShown(this);
        }
    }

    public final void bindBannerButton() {
        TextView bannerButton = ViewUtils.bindViewClickArea(adLayout, ResourceUtils.getViewId(StringDecoder2.decode(new byte[]{}, 209)), ClickAreaType.TYPE_BUTTON);
        if (bannerButton != null) {
            bannerButton.setText(this.adInfo.getBannerText());
            bannerButton.setOnClickListener(getBannerViewClickListener());
            ViewUtils.truncateWhenLaidOut(bannerButton);
        }
    }

    // Records touch-down and touch-up coordinates plus view size for click reporting
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.touchInfo = new TrackParams();
            this.touchInfo.offset = (int) event.getX();
            this.touchInfo.position = (int) event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            this.touchInfo.height = (int) event.getX();
            this.touchInfo.count = (int) event.getY();
            this.touchInfo.duration = this.getWidth();
            this.touchInfo.width = this.getHeight();
        }
        return super.onTouchEvent(event);
    }

    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        layoutType = AdLayoutUtils.resolvePositionCode(adInfo.getTemplateType());
        adLayout = (ViewGroup) ViewUtils.inflateInGroup(context, layoutType, this);
        bindViews();

        String picturePath = adInfo.getImgLocalPath();
        if (TextUtils.isEmpty(picturePath)) {
            notifyLoadFailed();
            return;
        }
        setImage(picturePath);
    }

    public void setViewListener(BannerListener viewListener) {
        this.viewListener = viewListener;
    }

    public interface BannerListener {
        void onFallback();

        void onCloseClicked();

        void onShown(BannerAdView bannerAdView);

        void onClick2(View view, TrackParams trackParams);
    }
}
