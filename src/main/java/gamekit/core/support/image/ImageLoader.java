/*
 * A BitmapDrawable built from an asset: the static decode opens the asset, decodes it with
 * BitmapFactory and closes the stream in a finally block. The bitmap, or null, goes to the super
 * constructor.
 */
package gamekit.core.support.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * A picture from the app's assets, as a drawable (empty when the asset is missing).
 */
public class ImageLoader extends BitmapDrawable {
    public ImageLoader(Context context, String assetName) {
        super(context.getResources(), decode(context, assetName));
    }

    private static Bitmap decode(Context context, String assetName) {
        InputStream in = open(context, assetName);
        // A missing asset gives a null bitmap rather than an exception, so construction still ends
        // with an empty drawable.
        if (in == null) {
            return null;
        }
        try {
            // decodeStream returns null for data it cannot decode, which also ends as an empty
            // drawable.
            return BitmapFactory.decodeStream(in);
        } finally {
            // A failing close is ignored so it cannot replace the decoded result.
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static InputStream open(Context context, String assetName) {
        try {
            return context.getAssets().open(assetName);
        } catch (IOException e) {
            return null;
        }
    }
}
