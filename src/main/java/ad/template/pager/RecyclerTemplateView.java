/*
 * Base for end-page templates that show their content in a RecyclerView. Once inflation finishes,
 * the subclass binds its child views in initViews, and the app icon then gets rounded corners.
 * setScreenOrientation records the orientation and switches the video background between filling
 * the width and filling the height. The view also serves as its own ad container.
 */
package ad.template.pager;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.template.reward.endpage.EndPageView;
import ad.layout.size.RoundedOutlineProvider;
import app.context.DeviceInfo;

public abstract class RecyclerTemplateView extends EventRecordRelativeLayout implements EndPageView {

    /**
     * Holds the last value passed to setScreenOrientation; it stays 0 until that is first called
     * and is read back through getOrientation.
     */
    public int orientation;

    public RecyclerTemplateView(Context context) {
        super(context);
    }

    public RecyclerTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerTemplateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 初始化View控件，由子类实现
     */
    public abstract void initViews();

    /**
     * 设置App图标圆角
     */
    public void applyAppIconOutline() {
        ViewFlipper appIconView = getAppIconView();
        if (appIconView == null) {
            return;
        }
        // Clips the icon flipper to a rounded outline whose radius comes from
        // getAppIconRoundingRadius; nothing happens when the subclass has no icon view.
        appIconView.setOutlineProvider(new RoundedOutlineProvider(getAppIconRoundingRadius()));
        appIconView.setClipToOutline(true);
    }

    @Override
    public void onFinishInflate() {

        super.onFinishInflate();
        // initViews runs after the super call, once the inflated children exist, and before the
        // outline step so that getAppIconView can return the bound view.
        initViews();
        // Outline providers and outline clipping exist only from API 21, so on older devices the
        // icon corners stay square.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyAppIconOutline();
        }
    }

    @Override
    public int getAppIconRoundingRadius() {
        // The icon corner radius is 15.3dp, converted to pixels for the current display.
        return DeviceInfo.dp2px(getContext(), 15.3f);
    }

    @Override
    public abstract ViewGroup getContentInfoView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        return this;
    }

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract RecyclerView getRecyclerView();

    @Override
    public abstract MimoTemplatePagerIndicatorView getPagerIndicatorView();

    @Override
    public abstract ImageView getVideoBackgroundView();

    @Override
    public abstract ImageView getCloseBtnView();

    @Override
    public void setScreenOrientation(int orientation) {
        // The value is stored before the null check, so getOrientation reflects the call even when
        // the template has no video background.
        this.orientation = orientation;

        ImageView videoBackgroundView = getVideoBackgroundView();
        if (videoBackgroundView == null) {
            return;
        }
        ViewGroup.LayoutParams lp1 = videoBackgroundView.getLayoutParams();
        // Landscape makes the background fill the height and size its width to its content; every
        // other value, including undefined, makes it fill the width instead.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp1.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            lp1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        videoBackgroundView.setLayoutParams(lp1);
    }

    public int getOrientation() {
        return orientation;
    }

}
