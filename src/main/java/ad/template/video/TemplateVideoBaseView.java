/*
 * Base for interstitial templates that show either an image or a video in a shared container.
 * After inflation the subclass binds its views in initViews, and the ad container and app icon
 * then get rounded outlines. Every measure pass resizes the media container to a 16:9 or 9:16 box
 * based on its measured width. getImageView and getVideoView each create their media view lazily,
 * clear the container, add the view at full size and cache it in a field. setScreenOrientation
 * stores the orientation, which getVideoView passes to a newly created video view, and it also
 * sets the ad container width and the shape of the video background.
 */
package ad.template.video;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import ui.template.interstitial.InterstitialTemplateView;
import ad.layout.size.ResourceUtils;
import ad.layout.size.RoundedOutlineProvider;
import app.context.DeviceInfo;
import strings.codec.StringDecoder2;

public abstract class TemplateVideoBaseView extends RelativeLayout implements InterstitialTemplateView {

    /**
     * These cached media views stay null until getVideoView or getImageView first creates one.
     */
    public TemplateVideoView videoView;
    public ImageView imageView;

    /**
     * Orientation last given to setScreenOrientation; it is 0 until that is first called.
     */
    public int screenOrientation;

    public TemplateVideoBaseView(Context context) {
        super(context);
    }

    public TemplateVideoBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateVideoBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 初始化View控件，由子类实现
     */
    public abstract void initViews();

    /**
     * 是否是竖版视频，默认返回false
     */
    public boolean isTallVideo() {
        return false;
    }

    /**
     * 适配视频和图片的尺寸
     */
    public void fitImageVideoContainer() {
        ViewGroup container = getImageVideoContainer();
        if (container == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // This uses the width from the measure pass that just ran in onMeasure. Before any
        // measurement the width is 0, which gives a 0×0 container.
        int containerWidth = container.getMeasuredWidth();
        boolean tallVideo = isTallVideo();
        layoutParams.width = containerWidth;
        // Multiplying before dividing keeps integer precision. A 960 px width gives 960*9/16 = 540
        // px, or 960*16/9 = 15360/9 = 1706 px (rounded down) for a tall video.
        layoutParams.height = tallVideo ? containerWidth * 16 / 9 : containerWidth * 9 / 16;
        // This runs on every measure pass, so the container keeps following the measured width.
        container.setLayoutParams(layoutParams);
    }

    /**
     * 设置App图标圆角
     */
    public void applyAppIconOutline() {
        ViewFlipper appIconView = getAppIconView();
        if (appIconView == null) {
            return;
        }
        appIconView.setOutlineProvider(new RoundedOutlineProvider(getAppIconRoundingRadius()));
        appIconView.setClipToOutline(true);
    }

    /**
     * 设置广告容器圆角
     */
    public void applyAdContainerOutline() {
        ViewGroup adContainer = getAdContainer();
        if (adContainer == null) {
            return;
        }
        // The corner radius here is fixed at 6.54dp converted to pixels, unlike the icon radius,
        // which subclasses can override.
        adContainer.setOutlineProvider(new RoundedOutlineProvider(DeviceInfo.dp2px(getContext(), 6.54f)));
        adContainer.setClipToOutline(true);
    }

    @Override
    public ViewGroup get() {
        // The template's root view is this layout itself.
        return this;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // initViews must run before the outline steps, because both of them read views through
        // getters that the subclass resolves there.
        initViews();
        // Outline clipping needs API 21, so older devices skip both rounding steps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyAdContainerOutline();
            applyAppIconOutline();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizing after super.onMeasure ensures the container's measured width is current; the new
        // height is then applied through its params.
        fitImageVideoContainer();
    }

    @Override
    public int getAppIconRoundingRadius() {
        // The icon corner radius is 13.1dp, converted to pixels for the current display.
        return DeviceInfo.dp2px(getContext(), 13.1f);
    }

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract EventRecordRelativeLayout getAdContainer();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract ImageView getVideoBackgroundView();

    @Override
    public abstract ImageView getCloseBtnView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public ImageView getImageView() {
        FrameLayout container = getImageVideoContainer();
        if (container == null) {
            return null;
        }
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Marks the image with the picture click-area type in a keyed tag. The key is an id
            // resource looked up by name, as keyed setTag requires.
            imageView.setTag(ResourceUtils.getId(StringDecoder2.decode(new byte[]{}, 54)), ClickAreaType.TYPE_PICTURE.getTag());
            // Clearing the container first means the new image replaces any video view already
            // added there, so the container holds one media view at a time.
            container.removeAllViews();
            container.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        return imageView;
    }

    @Override
    public TemplateVideoView getVideoView() {
        FrameLayout container = getImageVideoContainer();
        if (container == null) {
            return null;
        }
        if (videoView == null) {
            videoView = new TemplateVideoView(getContext());
            // The video view picks up the orientation stored when it is created.
            // setScreenOrientation here only resizes the ad container and the background, and does
            // not forward later orientation changes to this view.
            videoView.applyScreenOrientation(getScreenOrientation());
            container.removeAllViews();
            container.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        return videoView;
    }

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract InterstitialSkipCountDownView getSkipCountDownView();

    @Override
    public void setScreenOrientation(int orientation) {
        this.screenOrientation = orientation;

        ViewGroup adContainer = getAdContainer();
        // Without an ad container, the method returns before the video background is adjusted as
        // well.
        if (adContainer == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Only ORIENTATION_PORTRAIT selects the portrait width; landscape and undefined both take
        // the landscape width that the subclass supplies.
        layoutParams.width = (this.screenOrientation == Configuration.ORIENTATION_PORTRAIT) ? getPortraitAdContainerWidth() : getLandscapeAdContainerWidth();
        adContainer.setLayoutParams(layoutParams);

        ImageView videoBackgroundView = getVideoBackgroundView();
        if (videoBackgroundView == null) {
            return;
        }
        ViewGroup.LayoutParams lp1 = videoBackgroundView.getLayoutParams();
        // This test checks for landscape, so an undefined orientation gets the landscape container
        // width above but the portrait-style background below.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp1.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            lp1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        videoBackgroundView.setLayoutParams(lp1);
    }

    /**
     * Ad container widths in pixels, which each subclass supplies for its own layout.
     */
    public abstract int getPortraitAdContainerWidth();

    public abstract int getLandscapeAdContainerWidth();

    public int getScreenOrientation() {
        return screenOrientation;
    }

}
