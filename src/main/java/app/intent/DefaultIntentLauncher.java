/*
 * Turns a deep link string or a package name into an Activity launch. launch parses the link,
 * strips its explicit component, selector and URI grant flags, and pins it to the package when
 * that package is installed. When no link parses, it uses the package's launch intent instead.
 * startIntent then first tries a copy pinned by IntentResolver to a resolved package, and if that
 * copy doesn't start, it tries the intent itself.
 */
package app.intent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import ad.layout.size.Logger2;
import app.context.DeviceInfo;
import text.decode.ByteStringDecoder;

import java.net.URISyntaxException;

/**
 * Opens a deep link, pinned to the given package when it is installed, or launches
 * that package. An intent without a package is first tried with the best-resolved
 * package, then as it is.
 */
public class DefaultIntentLauncher implements IntentLauncher {

    public DefaultIntentLauncher() {
    }

    @Override
    public boolean launch(Context ctx, String deepLink, String packageName) {
        Intent launchThing = null;
        if (!TextUtils.isEmpty(deepLink)) {
            try {
                // parseUri with flags 0 reads the link as an intent: URI or a plain URI. A
                // malformed string throws and leaves launchThing null, so the package-only path
                // below can still run.
                launchThing = Intent.parseUri(deepLink, 0);
                // Clearing component and selector means the link can only reach an Activity
                // through its action, data and package, never by naming one directly.
                launchThing.setComponent(null);
                launchThing.setSelector(null);
                // Masks off the four URI grant flags, so the started Activity gets no read, write,
                // persistable or prefix URI permission from the link.
                launchThing.setFlags(launchThing.getFlags()
                        & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            } catch (URISyntaxException e) {
                Logger2.logErrorWithThrowable(ByteStringDecoder.decode(new byte[]{}, 30),
                        ByteStringDecoder.decode(new byte[]{}, 172), e);
            }
        }
        // With an installed package, a missing link falls back to the package's launch intent,
        // which may be null, and a parsed link is restricted to that package. Otherwise the link
        // stays unpinned.
        if ((!TextUtils.isEmpty(packageName)) && DeviceInfo.isPackageInstalled(ctx, packageName)) {
            if (launchThing == null) {
                launchThing = ctx.getPackageManager().getLaunchIntentForPackage(packageName);
            } else {
                launchThing.setPackage(packageName);
            }
        }
        if (launchThing != null) {
            // NEW_TASK lets the start work when ctx is not an Activity.
            launchThing.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return startIntent(ctx, launchThing);
        }
        return false;
    }

    /**
     * Any exception from startActivity, such as no matching Activity, becomes false.
     */
    public final boolean tryStart(Intent intent, Context ctx) {
        try {
            ctx.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean startIntent(Context ctx, Intent intent) {
        if (ctx == null || intent == null) {
            Logger2.logError(ByteStringDecoder.decode(new byte[]{}, 136),
                    ByteStringDecoder.decode(new byte[]{}, 112));
            return false;
        }

        boolean started = false;
        // Only a package-less intent gets the resolved first try. It works on a copy, so the
        // second try still uses the unpinned original.
        if (TextUtils.isEmpty(intent.getPackage())) {
            Intent origin = new Intent(intent);
            IntentResolver.applyResolvedPackage(origin, ctx);
            started = tryStart(origin, ctx);
        }
        if (!started) {
            started = tryStart(intent, ctx);
        }
        return started;
    }
}
