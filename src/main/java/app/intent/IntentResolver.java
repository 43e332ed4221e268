/*
 * Picks one Activity package for an implicit intent so applyResolvedPackage can pin it.
 * resolveBestActivity queries matching Activities with their filters and returns a sole match
 * directly. With several matches, it sorts them by display name and takes the first of these that
 * exists: one fixed package, then the first entry whose filter authority host equals the intent's
 * data host, then a second fixed package, then the first sorted entry.
 */
package app.intent;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import text.decode.AltByteStringDecoder;
import text.decode.ByteStringDecoder;

/**
 * Resolves the best-match Activity for an Intent, preferring two known packages
 * and matching URL authorities.
 */
public class IntentResolver {

    public IntentResolver() {
    }

    /**
     * True only when the intent has data, the filter accepts its authority, and one authority
     * entry's host equals the URI host exactly, so acceptance through a wildcard entry alone is
     * not enough.
     */
    public static boolean matchesAuthority(Intent intent, ResolveInfo info) {
        Uri uri = intent.getData();
        if (uri == null) {
            return false;
        }
        if (info.filter.hasDataAuthority(uri)) {
            Iterator<IntentFilter.AuthorityEntry> it = info.filter.authoritiesIterator();
            while (it != null && it.hasNext()) {
                IntentFilter.AuthorityEntry k = it.next();
                if (TextUtils.equals(k.getHost(), uri.getHost())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static ResolveInfo resolveBestActivity(Intent intent, Context context) {
        PackageManager pm = context.getPackageManager();
        // GET_RESOLVED_FILTER fills info.filter, which matchesAuthority reads.
        List<ResolveInfo> resolved = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        // A null or empty result gives null, and a single result needs no ranking.
        if (resolved == null) {
            return null;
        } else if (resolved.size() == 1) {
            return resolved.get(0);
        } else if (resolved.size() <= 1) {
            return null;
        }

        // Sorting by label makes the first-authority-match and get(0) fallbacks independent of
        // query order; for example, entries labelled B, A become A, B.
        Collections.sort(resolved, new ResolveInfo.DisplayNameComparator(pm));
        ResolveInfo fallbackMatch = null;
        ResolveInfo preferredMatch = null;
        // Both fixed-package slots keep the last matching entry in sorted order if a package
        // appears more than once.
        for (ResolveInfo item : resolved) {
            if (TextUtils.equals(item.activityInfo.packageName, ByteStringDecoder.decode(new byte[]{}, 222))) {
                fallbackMatch = item;
            } else if (TextUtils.equals(item.activityInfo.packageName,
                    AltByteStringDecoder.decode(new byte[]{}, 90))) {
                preferredMatch = item;
            }
        }
        if (preferredMatch != null) {
            return preferredMatch;
        }
        // Authority matching ranks below the first fixed package and above the second one.
        ResolveInfo byDataAuth = null;
        for (ResolveInfo item : resolved) {
            if (matchesAuthority(intent, item)) {
                byDataAuth = item;
                break;
            }
        }
        if (byDataAuth != null) {
            return byDataAuth;
        }
        return fallbackMatch != null ? fallbackMatch : resolved.get(0);
    }

    /**
     * Only intents with a scheme are resolved. If nothing resolves, the intent keeps no package.
     */
    public static void applyResolvedPackage(Intent intent, Context context) {
        if (intent != null && intent.getScheme() != null) {
            ResolveInfo best = resolveBestActivity(intent, context);
            if (best == null) {
                return;
            }
            intent.setPackage(best.activityInfo.packageName);
        }
    }
}
