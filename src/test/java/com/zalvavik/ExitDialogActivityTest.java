/*
 * Starts ExitDialogActivity and checks that its window is fullscreen, that the text beside the
 * close button is the notice, and that a back press and a touch leave it open while clicking the
 * button finishes it.
 */
package com.zalvavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.yh.qhdj.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogActivityTest {

    @Test
    public void noticeShowsFullscreenAndOnlyItsButtonClosesIt() {
        ExitDialogActivity activity = Robolectric.buildActivity(ExitDialogActivity.class).setup().get();
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The notice is taken as the first child of the button's parent layout, so this check
        // depends on that layout order.
        assertEquals("Notice from the publisher.",
                ((TextView) ((android.view.ViewGroup) activity.findViewById(R.id.j53).getParent()).getChildAt(0))
                        .getText().toString());

        activity.onBackPressed();
        // onTouchEvent returns false for a tap, and neither the tap nor the earlier back press
        // starts finishing.
        assertFalse(activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.j53).performClick();
        assertTrue(activity.isFinishing());
    }
}
