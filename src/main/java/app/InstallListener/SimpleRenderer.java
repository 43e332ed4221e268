package app.InstallListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the install-activation popups that were created, so that the popup manager can dismiss them.
 */
public class SimpleRenderer {
    public static final SimpleRenderer instance = new SimpleRenderer();
    public final List<AdResult> popups = new ArrayList<>();

    public static SimpleRenderer getInstance() {
        return instance;
    }

    public synchronized void register(AdResult popup) {
        if (popup != null && !popups.contains(popup)) {
            popups.add(popup);
        }
    }

    /** Asks each kept popup to go away, then forgets them. */
    public synchronized void dismissAll(boolean force) {
        for (AdResult popup : popups) {
            popup.handleDismiss(force);
        }
        popups.clear();
    }
}
