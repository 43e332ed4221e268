package gamekit.core.support.image;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * A picture from the app's assets, as a drawable (empty when the asset is missing).
 */
public class ImageLoader extends BitmapDrawable {
    public ImageLoader(Context context, String assetName) {
        super(context.getResources(), BitmapFactory.decodeStream(open(context, assetName)));
    }

    private static InputStream open(Context context, String assetName) {
        try {
            return context.getAssets().open(assetName);
        } catch (IOException e) {
            return null;
        }
    }
}
