package app.core.base.common.util;

import android.content.Context;

import app.asset.crypto.AssetPathResolver;

/** Reads an asset file as UTF-8 text; "" when it is missing or unreadable. */
public final class AssetReader {
    private AssetReader() {
    }

    public static String read(String name, Context context) {
        if (context == null || name == null || name.length() == 0) {
            return "";
        }
        return AssetPathResolver.readAsset(name, context);
    }
}
