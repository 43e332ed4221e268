/*
 * Robolectric tests of the template video base view and of the touch layout. A minimal subclass
 * supplies its own container, media frame and background, and null for every other part. That lets
 * the base class's sizing by orientation, its 16:9 fitting of the media frame and its picture
 * lookup be checked on their own. The second test checks that the touch layout hands a dispatched
 * event to its listener.
 */
package ad.template.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jd.ad.sdk.touch.TouchEventLayout;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TemplateVideoBaseViewTest {
    /** An interstitial template as its layout would give it: an ad container, a picture/video frame and a video background. */
    static class Template extends TemplateVideoBaseView {
        final EventRecordRelativeLayout adContainer;
        final FrameLayout media;
        final ImageView background;

        Template(Context context) {
            super(context);
            adContainer = new EventRecordRelativeLayout(context);
            media = new FrameLayout(context);
            background = new ImageView(context);
            // The background gets layout params up front, so the orientation change has params to
            // rewrite, and the test can read their width and height afterwards.
            background.setLayoutParams(new FrameLayout.LayoutParams(1, 1));
            // Only the ad container is attached; the media frame stays detached, which is why the
            // test measures it by hand.
            addView(adContainer);
        }

        public void initViews() { }
        /**
         * The portrait and landscape widths differ, so the asserted container width shows which
         * getter the base class used.
         */
        public int getPortraitAdContainerWidth() { return 300; }
        public int getLandscapeAdContainerWidth() { return 500; }
        public EventRecordRelativeLayout getAdContainer() { return adContainer; }
        public FrameLayout getImageVideoContainer() { return media; }
        public ImageView getVideoBackgroundView() { return background; }
        /**
         * The remaining parts return null, so the calls tested here run without them.
         */
        public ViewGroup getBottomContentView() { return null; }
        public ViewFlipper getAppIconView() { return null; }
        public TextView getBrandView() { return null; }
        public TextView getDownloadView() { return null; }
        public TextView getDspView() { return null; }
        public MimoTemplateAppInfoView getAppInfoView() { return null; }
        public TextView getSummaryView() { return null; }
        public MimoTemplateFiveElementsView getFiveElementsView() { return null; }
        public MimoTemplateScoreView getScoreView() { return null; }
        public MimoTemplateMarkView getMarkView() { return null; }
        public ImageView getCloseBtnView() { return null; }
        public ImageView getVolumeBtnView() { return null; }
        public ProgressBar getVideoProgressView() { return null; }
        public InterstitialSkipCountDownView getSkipCountDownView() { return null; }
    }

    @Test
    public void templateSizesItsContainerByOrientationAndStopsAtItsHiddenPictureTag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Template template = new Template(activity);

        // Each orientation change sets the container width from the matching getter and stretches
        // the background along one side: width in portrait, height in landscape.
        template.setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
        assertEquals(300, template.adContainer.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, template.background.getLayoutParams().width);
        template.setScreenOrientation(Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(500, template.adContainer.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, template.background.getLayoutParams().height);

        // the picture/video frame keeps 16:9 to its width
        template.media.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The frame was measured at exactly 320 px wide just above, so fitting it gives 320 * 9 /
        // 16 = 180 px of height.
        template.fitImageVideoContainer();
        assertEquals(180, template.media.getLayoutParams().height);

        // the picture is tagged with its click area under an id whose name is hidden
        try {
            // The lookup throws before adding anything, which the catch confirms by finding the
            // frame still empty.
            template.getImageView();
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals(0, template.media.getChildCount());
        }
    }

    @Test
    public void touchLayoutTellsItsListenerOfEachTouchFirst() {
        TouchEventLayout layout = new TouchEventLayout(Robolectric.buildActivity(Activity.class).setup().get());
        final List<MotionEvent> touches = new ArrayList<>();
        // The method reference records every event the listener receives, in order.
        layout.setTouchPositionListener(touches::add);
        // A down event at (12, 34); the listener must receive this same object, which assertSame
        // checks by identity.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12, 34, 0);
        layout.dispatchTouchEvent(down);
        assertSame(down, touches.get(0));
    }
}
