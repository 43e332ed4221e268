/*
 * Lazily creates one shared instance bound to the application context. Each getIdentifier call
 * asks its ContentQuery afresh for the identifier under this app's package name, with nothing
 * cached.
 */
package app.device.id;

import android.content.Context;

/**
 * The device identifier that the system's identifier provider gives (ContentQuery's type 0).
 */
public class IdProvider {
    private static IdProvider instance;
    private final ContentQuery query;

    private IdProvider(Context context) {
        query = new ContentQuery(context);
    }

    public static synchronized IdProvider getInstance(Context context) {
        if (instance == null) {
            instance = new IdProvider(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isSupported() {
        // A null result or any exception from the query counts as unsupported.
        try {
            return getIdentifier() != null;
        } catch (Exception e) {
            return false;
        }
    }

    public String getIdentifier() {
        return query.queryValue(0, query.context.getPackageName());
    }
}
