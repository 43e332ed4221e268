/*
 * Keeps one overlay for the whole app: showOverlay takes off any earlier cover, remembers the
 * activity through a weak reference so a finished activity is not kept alive, and lays a black
 * full-screen frame over its content. hideOverlay removes it again. getActivity returns null
 * before any overlay was shown or once the activity has been collected.
 */
package app.sdk.bridge;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

import app.ui.dialog.ViewUtils;

/** Covers the launching activity with a plain overlay until the launch ad has been decided. */
public class LaunchManager {
    public static LaunchManager instance;
    public WeakReference<Activity> activityRef = new WeakReference<Activity>(null);
    public View overlay;

    public static LaunchManager getInstance() {
        if (instance == null) {
            instance = new LaunchManager();
        }
        return instance;
    }

    public void showOverlay(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Removing the earlier cover first keeps at most one overlay on screen, even when the
        // activity has changed.
        hideOverlay();
        activityRef = new WeakReference<Activity>(activity);
        FrameLayout cover = new FrameLayout(activity);
        cover.setBackgroundColor(Color.BLACK);
        // Clickable, so touches stop at the cover and never reach the views beneath it.
        cover.setClickable(true);
        activity.addContentView(cover, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        overlay = cover;
    }

    public Activity getActivity() {
        return activityRef.get();
    }

    public void hideOverlay() {
        ViewUtils.removeFromParent(overlay);
        // Clearing the field makes a second call harmless, since removeFromParent skips a null
        // view.
        overlay = null;
    }
}
