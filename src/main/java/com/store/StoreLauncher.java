package com.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/** Opens the app's page in an installed app store, or any link, when some app on the device handles it. */
public final class StoreLauncher {

    /**
     * Null until init runs.
     */
    public static Context context;

    public static void init(Context c) {
        context = c;
    }

    public static boolean openAppStoreReview(String packageName) {
        // The package name is appended as given, without encoding.
        return open(Uri.parse("market://details?id=" + packageName));
    }

    public static boolean openUri(String uri) {
        return !TextUtils.isEmpty(uri) && open(Uri.parse(uri));
    }

    public static boolean open(Uri uri) {
        return open(context, uri);
    }

    public static boolean open(Context context, Uri uri) {
        if (context == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // When no app handles the intent, this returns false instead of letting startActivity
        // throw.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
