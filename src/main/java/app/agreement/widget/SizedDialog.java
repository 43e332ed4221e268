package app.agreement.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import app.context.DeviceInfo;

/**
 * A dialog of a set size in dp (a negative size is a layout constant such as wrap_content).
 */
public class SizedDialog extends Dialog {
    private final float widthDp;
    private final float heightDp;

    public SizedDialog(Context context, float widthDp, float heightDp, int layoutId, int themeId) {
        super(context, themeId);
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        setContentView(layoutId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setLayout(toPixels(widthDp), toPixels(heightDp));
        }
    }

    private int toPixels(float dp) {
        if (dp < 0) {
            return (int) dp;
        }
        return DeviceInfo.dp2px(getContext(), dp);
    }
}
