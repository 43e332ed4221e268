/*
 * Adapts an end-page template's layout to the screen orientation. Subclasses supply every child
 * view through abstract getters, and setScreenOrientation uses them to resize the bottom content
 * panel and swap its background drawable, set the height and side margins of the five-elements
 * view's parent, and set the top margin of the volume button and the skip countdown. Each step
 * skips its view when the getter returns null, and edits the view's existing RelativeLayout
 * params, or creates new ones, before reassigning them. Any orientation value other than
 * ORIENTATION_PORTRAIT takes the landscape sizes.
 */
package ad.template.pager;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.template.reward.endpage.EndPageView;
import ad.layout.size.ResourceUtils;
import app.context.DeviceInfo;

import strings.codec.StringDecoder;
import strings.codec.StringDecoder2;

import java.util.Arrays;
import java.util.List;

public abstract class EndPageTemplateView extends AbstractTemplateView {

    public EndPageTemplateView(Context context) {
        super(context);
    }

    public EndPageTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EndPageTemplateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract EndPageView getEndPageView();

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public abstract ViewGroup getMainPageView();

    /**
     * This template has no hand-guide view, so callers get null and must handle that unless a
     * subclass overrides this.
     */
    @Override
    public HandGuideBtn getHandGuideView() {
        return null;
    }

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

    @Override
    public void setScreenOrientation(int orientation) {
        // The parent's handling runs first, and the adjustments below are then applied on top of
        // whatever it set.
        super.setScreenOrientation(orientation);
        ViewGroup bottomContentView = getBottomContentView();
        if (bottomContentView != null) {
            // The cast requires the bottom panel to sit in a RelativeLayout. A null result means
            // the view has no params yet, so fresh ones are made here and then filled in below.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomContentView.getLayoutParams();
            if (lp == null) {
                lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            Drawable bottomDrawable;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait width is the screen width less 14.5dp on each side. For example, on a
                // 1080 px screen where 14.5dp converts to 44 px, the width is 1080 - 88 = 992 px.
                lp.width = DeviceInfo.getScreenWidth(getContext()) - DeviceInfo.dp2px(getContext(), 14.5f) * 2;
                lp.bottomMargin = DeviceInfo.dp2px(getContext(), 50.9f);
                // The drawable is looked up by a resource name that the decoder produces, and the
                // two branches use different names, so the panel background changes with
                // orientation.
                bottomDrawable = getResources().getDrawable(ResourceUtils.getDrawableId(StringDecoder2.decode(new byte[]{}, 172)));
            } else {
                lp.width = DeviceInfo.dp2px(getContext(), 436.4f);
                lp.bottomMargin = DeviceInfo.dp2px(getContext(), 16.7f);
                bottomDrawable = getResources().getDrawable(ResourceUtils.getDrawableId(StringDecoder.decode(new byte[]{}, 249)));
            }
            // Reassigning the params attaches freshly created ones and requests a new layout pass
            // after the edits.
            bottomContentView.setLayoutParams(lp);
            bottomContentView.setBackground(bottomDrawable);
        }
        LinearLayout fiveElementsView = getFiveElementsView();
        if (fiveElementsView != null) {
            // The height and margins go on the five-elements view's parent container, not on the
            // view itself, so that parent must be a child of a RelativeLayout.
            ViewGroup parent = ((ViewGroup) fiveElementsView.getParent());
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) parent.getLayoutParams();
            if (lp == null) {
                lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                lp.height = DeviceInfo.dp2px(getContext(), 41.45f);
                lp.leftMargin = DeviceInfo.dp2px(getContext(), 14.5f);
                lp.rightMargin = DeviceInfo.dp2px(getContext(), 14.5f);
            } else {
                lp.height = DeviceInfo.dp2px(getContext(), 29.1f);
                lp.leftMargin = DeviceInfo.dp2px(getContext(), 21.8f);
                lp.rightMargin = DeviceInfo.dp2px(getContext(), 21.8f);
            }
            parent.setLayoutParams(lp);
        }
        // Arrays.asList keeps null entries, which the loop skips, so a template without a volume
        // button or skip countdown still gets the other one positioned.
        List<View> views = Arrays.asList(getVolumeBtnView(), getSkipCountDownView());
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view == null) {
                continue;
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (lp == null) {
                lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Only topMargin changes here; the width, height and any rules already on the params
            // are left as they were.
            lp.topMargin = orientation == Configuration.ORIENTATION_PORTRAIT ?
                    DeviceInfo.dp2px(getContext(), 29.8f) :
                    DeviceInfo.dp2px(getContext(), 21.8f);
            view.setLayoutParams(lp);
        }
    }

}
