package app.ui.dialog2;

import java.util.HashMap;

/**
 * One pay order as the pay channels see it (the fields and their map form are AdViewProvider's).
 */
public class MediaInfo extends AdViewProvider {
    public MediaInfo() {
    }

    public MediaInfo(HashMap<String, String> extrasMap) {
        super(extrasMap);
    }
}
