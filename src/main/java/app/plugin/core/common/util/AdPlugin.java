package app.plugin.core.common.util;

import android.content.Context;

import app.asset.crypto.AssetPathResolver;

public class AdPlugin {

    /** The text of an asset file, or "" when it can't be read. */
    public static String readFile(String path, Context context) {
        return AssetPathResolver.readAsset(path, context);
    }
}
