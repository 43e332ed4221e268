package app.banner.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import ads.analytics.tracking.TrackParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BannerAdView2Test {

    // A tap taken by a clickable child of the banner still records where it went down and up for the click report.
    @Test
    public void tapOnAClickableChildRecordsDownAndUpPositions() {
        BannerAdView2 banner = new BannerAdView2(RuntimeEnvironment.getApplication());
        View child = new View(banner.getContext());
        child.setOnClickListener(v -> { });
        banner.addView(child, new FrameLayout.LayoutParams(200, 100));
        banner.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 200, 100);

        long now = SystemClock.uptimeMillis();
        assertTrue(banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0)));
        assertTrue(banner.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 30, 40, 0)));

        TrackParams touch = banner.touchPosition;
        assertEquals(10, touch.offset);
        assertEquals(20, touch.position);
        assertEquals(30, touch.height);
        assertEquals(40, touch.count);
        assertEquals(200, touch.duration);
        assertEquals(100, touch.width);
    }
}
