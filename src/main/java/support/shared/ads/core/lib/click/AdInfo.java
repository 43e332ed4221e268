package support.shared.ads.core.lib.click;

import android.view.View;

/**
 * Click handling of the views of an ad template.
 */
public final class AdInfo {
    private AdInfo() {
    }

    /** Sets the click listener of a template's view, when the template has that view. */
    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
