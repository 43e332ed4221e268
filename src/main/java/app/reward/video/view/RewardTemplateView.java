/*
 * Contract for a reward-video template with no behavior of its own. Its getters expose the main
 * page, an end page and the controls, media and text views a caller fills in. It also gives an
 * icon rounding radius and takes a screen orientation.
 */
package app.reward.video.view;

import ad.template.pager.TemplateVideoView;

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

public interface RewardTemplateView {
    RelativeLayout getAnimView();

    ViewGroup getMainPageView();

    /**
     * The end page is itself a RecyclerTemplateView, so code that fills that contract can fill
     * this page too.
     */
    RecyclerTemplateView getEndPageView();

    HandGuideBtn getHandGuideView();

    EventRecordRelativeLayout getAdContainer();

    RewardSkipCountDownView getSkipCountDownView();

    FrameLayout getImageVideoContainer();

    /**
     * This TemplateVideoView comes from ad.template.pager, not the ad.template.video type used by
     * InterstitialTemplateView.
     */
    TemplateVideoView getVideoView();

    ProgressBar getVideoProgressView();

    ImageView getVolumeBtnView();

    ViewGroup getBottomContentView();

    ViewFlipper getAppIconView();

    TextView getSummaryView();

    MimoTemplateScoreView getScoreView();

    MimoTemplateFiveElementsView getFiveElementsView();

    MimoTemplateAppInfoView getAppInfoView();

    MimoTemplateMarkView getMarkView();

    TextView getBrandView();

    TextView getDspView();

    TextView getDownloadView();

    int getAppIconRoundingRadius();

    void setScreenOrientation(int mInnerOrientation);
}
