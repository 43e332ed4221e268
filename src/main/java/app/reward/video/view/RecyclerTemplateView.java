/*
 * Contract for an end-page template. Its getters expose the list, pager indicator, close button,
 * container, and the icon, text, score and mark views a caller fills in. It also gives an icon
 * rounding radius and takes a screen orientation.
 */
package app.reward.video.view;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

public interface RecyclerTemplateView {
    RecyclerView getRecyclerView();

    MimoTemplatePagerIndicatorView getPagerIndicatorView();

    ImageView getCloseBtnView();

    EventRecordRelativeLayout getAdContainer();

    ViewGroup getContentInfoView();

    ViewFlipper getAppIconView();

    TextView getBrandView();

    TextView getSummaryView();

    TextView getDownloadView();

    MimoTemplateScoreView getScoreView();

    TextView getDspView();

    ImageView getVideoBackgroundView();

    MimoTemplateMarkView getMarkView();

    int getAppIconRoundingRadius();

    void setScreenOrientation(int mInnerOrientation);
}
