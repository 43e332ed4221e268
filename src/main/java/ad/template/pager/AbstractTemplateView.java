/*
 * Reward-ad template base view that acts as its own ad container, while subclasses supply every
 * child view through the abstract getters. After inflation, onFinishInflate calls initViews first
 * and then rounds the app icon, so subclasses must bind their views in initViews before the icon
 * getter is read. The video player is built lazily on the first getVideoView call and placed
 * inside the subclass's image/video container. setScreenOrientation stores the orientation for
 * getOrientation to return.
 */
package ad.template.pager;

import android.content.Context;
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

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.context.DeviceInfo;
import ad.layout.size.RoundedOutlineProvider;
import app.template.reward.endpage.EndPageView;
import app.reward.video.view.RewardTemplateView;

public abstract class AbstractTemplateView extends
        EventRecordRelativeLayout implements RewardTemplateView {
    /**
     * Holds whatever value setScreenOrientation last passed in, and stays 0 until that is called.
     */
    public int orientation;
    /**
     * Stays null until the first getVideoView call, then holds the single player instance that
     * later calls reuse.
     */
    public TemplateVideoView videoView;

    public AbstractTemplateView(Context context) {
        super(context);
    }

    public AbstractTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs from onFinishInflate before icon rounding, so implementations should look up their
     * child views here for the getters to return.
     */
    public abstract void initViews();

    /**
     * Clips the icon flipper to a rounded outline of getAppIconRoundingRadius pixels, and does
     * nothing when a subclass has no icon view.
     */
    public void applyAppIconRounding() {
        ViewFlipper appIconView = getAppIconView();
        if (appIconView != null) {
            appIconView.setOutlineProvider(new RoundedOutlineProvider(getAppIconRoundingRadius()));
            appIconView.setClipToOutline(true);
        }
    }

    @Override
    public int getAppIconRoundingRadius() {
        // Converts 13.1 dp to device pixels, so a density of 3 gives roughly 39 px.
        return DeviceInfo.dp2px(getContext(), 13.1f);
    }

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        // The template itself is the event-recording container, so callers register on this same
        // view.
        return this;
    }

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract EndPageView getEndPageView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract HandGuideBtn getHandGuideView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public TemplateVideoView getVideoView() {
        // Creation happens only once, and later calls return the same instance. The container is
        // emptied first so the video fills it alone, centered and matching its size. If the
        // container is null, the player is still created and returned but never attached.
        if (videoView == null) {
            videoView = new TemplateVideoView(getContext());
            FrameLayout imageVideoContainer = getImageVideoContainer();
            if (imageVideoContainer != null) {
                imageVideoContainer.removeAllViews();
                imageVideoContainer.addView(videoView,
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            }
        }
        return videoView;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        // Outline clipping uses API 21 methods, so on older devices the icon stays square.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) applyAppIconRounding();
    }

    @Override
    public void setScreenOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }
}
