/*
 * Robolectric tests of the SplashConfig singleton. Each test clears the shared instance before and
 * after, so getInstance builds a fresh object, and then drives loadConfig, createSplashView, the
 * view's touch handling and applyFullscreen against the test application context. The splash view
 * tests read the children of the line container by position, so they depend on that child order.
 * Dialogs and toasts are checked through Robolectric's shadows, not through real windows.
 */
package app.splash.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.yh.qhdj.mi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class SplashConfigTest {
    private Context context;

    @Before
    public void setUp() {
        // Clearing the static field makes getInstance create a new object, so showInfo, the text
        // color and other settings from one test never reach the next.
        SplashConfig.instance = null;
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Cleared again afterwards, so no configured instance outlives the test that set it up.
        SplashConfig.instance = null;
    }

    @Test
    public void loadConfigStopsAtTheHiddenAssetNameAndKeepsTheDefaults() {
        SplashConfig config = SplashConfig.getInstance();
        config.loadConfig(context);
        // loadStarted is set even though the load stops early, and every getter still reports its
        // default: no values, null items, fullscreen on and mode 0.
        assertTrue(config.loadStarted);
        assertTrue(config.getValues().isEmpty());
        assertNull(config.getItems());
        assertTrue(config.getFullscreen());
        assertEquals(0, config.getMode());
    }

    @Test
    public void splashViewShowsTheAdviceAndTheRatingIconWhoseNoticeOpensInADialog() {
        SplashConfig config = SplashConfig.getInstance();
        // Both settings are applied to the singleton before createSplashView runs, so the view
        // built below reflects them.
        config.setShowInfo(true);
        config.setTextColor(0xFF000000);
        // the channel's settings in the manifest: the names of the rating type and of its notice text are
        // hidden and both read as "", so the one entry gives type 2 and the text "2"
        ApplicationInfo info = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo;
        // A new Bundle replaces the package's meta-data, so the single entry put next is the only
        // one present.
        info.metaData = new Bundle();
        info.metaData.putString("", "2");

        View view = config.createSplashView(context, false);
        assertNotNull(((ImageView) view.findViewById(R.id.qn7)).getDrawable());
        ViewGroup lines = view.findViewById(R.id.ktr);
        // The line container is read by index: child 0 is the rating icon and children 1 to 3 are
        // the three text lines checked below.
        ImageView icon = (ImageView) lines.getChildAt(0);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals("Healthy gaming advice", ((TextView) lines.getChildAt(1)).getText().toString());
        assertEquals(context.getString(R.string.vll), ((TextView) lines.getChildAt(2)).getText().toString());
        assertEquals(context.getString(R.string.gkz), ((TextView) lines.getChildAt(3)).getText().toString());

        // The icon's click listener opens the notice dialog, which shows the title and the text
        // taken from the meta-data; clicking the dnh view dismisses it again.
        icon.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Age rating notice", ((TextView) dialog.findViewById(R.id.z7m)).getText().toString());
        assertEquals("2", ((TextView) dialog.findViewById(R.id.ro_)).getText().toString());
        dialog.findViewById(R.id.dnh).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void withoutNoticeTypeTheIconIsHidden() {
        SplashConfig.getInstance().setShowInfo(true);
        View view = SplashConfig.getInstance().createSplashView(context, false);
        // With no meta-data entry the icon at index 0 is GONE, not INVISIBLE, so it takes up no
        // space in the line.
        assertEquals(View.GONE, ((ViewGroup) view.findViewById(R.id.ktr)).getChildAt(0).getVisibility());
    }

    @Test
    public void threeTapsInTheTopLeftCornerOpenTheDebugPanel() {
        // This test builds the view with true, while the other splash tests pass false.
        View view = SplashConfig.getInstance().createSplashView(context, true);
        // The tap at (500, 500) does not count toward the three, because otherwise three taps
        // would already have produced the toast asserted absent below. The third tap at (50, 50)
        // shows a toast whose first space-separated word is the package name.
        tap(view, 500, 500);
        tap(view, 50, 50);
        tap(view, 50, 50);
        assertNull(ShadowToast.getLatestToast());
        tap(view, 50, 50);
        assertEquals(context.getPackageName(), ShadowToast.getTextOfLatestToast().split(" ")[0]);
    }

    @Test
    public void fullscreenHidesTheStatusBar() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // A created activity is needed so a window exists; the flag is masked out of all the
        // window flags, so any other flags that are set do not affect the check.
        SplashConfig.getInstance().applyFullscreen(activity);
        int flags = activity.getWindow().getAttributes().flags;
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Only an ACTION_DOWN with meta state 0 is dispatched, since that is all the taps above need;
     * the event is recycled to the pool once dispatch returns.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(down);
        down.recycle();
    }
}
