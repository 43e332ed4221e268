// Reader of the project's encrypted assets (hidden resources): it reads the named assets as they are stored;
// their decryption belongs to the hidden decoders and is not done here.
package app.asset.crypto;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class AssetDecryptor {
    private AssetDecryptor() {
    }

    /** The texts of the assets in the named folder, in the order AssetManager lists them. */
    public static List<String> listAssets(Context context, String path) {
        List<String> texts = new ArrayList<>();
        try {
            for (String name : context.getAssets().list(path)) {
                texts.add(readAssetText(context, path.isEmpty() ? name : path + "/" + name));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return texts;
    }

    public static String readAssetText(Context context, String name) {
        return AssetPathResolver.readAsset(name, context);
    }
}
