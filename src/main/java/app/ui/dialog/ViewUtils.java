package app.ui.dialog;

import android.view.View;
import android.view.ViewGroup;

/**
 * Takes views off the screen.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** True when the text holds something other than blanks. */
    public static boolean isValid(String text) {
        return text != null && text.trim().length() > 0;
    }

    public static void detachView(View view) {
        removeFromParent(view);
    }

    public static void removeView(View view) {
        removeFromParent(view);
    }
}
