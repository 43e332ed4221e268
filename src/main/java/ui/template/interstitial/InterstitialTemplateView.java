/*
 * Contract for an interstitial template with no behavior of its own. Its getters expose a root
 * group, close and skip controls, image and video views, and the text, score and mark views a
 * caller fills in. It also gives an icon rounding radius and takes a screen orientation.
 */
package ui.template.interstitial;

import ad.template.video.TemplateVideoView;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

public interface InterstitialTemplateView {
    ViewGroup get();

    EventRecordRelativeLayout getAdContainer();

    ImageView getCloseBtnView();

    InterstitialSkipCountDownView getSkipCountDownView();

    FrameLayout getImageVideoContainer();

    /**
     * This TemplateVideoView comes from ad.template.video, not the ad.template.pager type used by
     * RewardTemplateView.
     */
    TemplateVideoView getVideoView();

    ImageView getVideoBackgroundView();

    ProgressBar getVideoProgressView();

    ImageView getVolumeBtnView();

    ImageView getImageView();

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

    void setScreenOrientation(int orientation);

}
