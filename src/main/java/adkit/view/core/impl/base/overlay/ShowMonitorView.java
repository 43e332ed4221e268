package adkit.view.core.impl.base.overlay;

import android.view.View;
import android.view.ViewGroup;

/**
 * An empty view put in an ad's container; it tells its listener when the container goes on and off the window.
 */
public class ShowMonitorView extends View {
    public interface OnShownListener {
        void onAttach();

        void onDetach();
    }

    public OnShownListener listener;

    public ShowMonitorView(ViewGroup container) {
        super(container.getContext());
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }

    public void setOnShownListener(OnShownListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onAttach();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onDetach();
        }
    }
}
