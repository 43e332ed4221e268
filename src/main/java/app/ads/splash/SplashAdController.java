/*
 * Holds the whitelisted ids as a list without duplicates or nulls, in the order they were first
 * added; init empties it.
 */
package app.ads.splash;

import java.util.ArrayList;
import java.util.List;

/** Keeps the ids whose splash may always show (the whitelist). */
public class SplashAdController {
    public final List<String> whitelist = new ArrayList<String>();

    public void init() {
        whitelist.clear();
    }

    /**
     * A null list is ignored, and ids already present are skipped.
     */
    public void addWhitelist(List<String> ids) {
        if (ids == null) {
            return;
        }
        for (String id : ids) {
            if (id != null && !whitelist.contains(id)) {
                whitelist.add(id);
            }
        }
    }
}
