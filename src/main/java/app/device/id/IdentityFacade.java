/*
 * Static shortcuts that fetch the IdProvider instance for a context and forward the support check
 * or the identifier lookup to it.
 */
package app.device.id;

import android.content.Context;

/**
 * Static access to the identifier provider.
 */
public class IdentityFacade {

    public static boolean isSupported(Context ctx) {

        return IdProvider.getInstance(ctx).isSupported();
    }

    public static String getIdentifier(Context ctx) {

        IdProvider provider = IdProvider.getInstance(ctx);
        return provider.getIdentifier();
    }
}
