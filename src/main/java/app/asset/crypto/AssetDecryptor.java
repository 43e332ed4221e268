// Reader of the project's encrypted assets (hidden resources): it reads nothing, so every list is empty and every text is "".
package app.asset.crypto;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class AssetDecryptor {
    private AssetDecryptor() {
    }

    public static List<String> listAssets(Context context, String path) {
        return new ArrayList<>();
    }

    public static String readAssetText(Context context, String name) {
        return "";
    }
}
