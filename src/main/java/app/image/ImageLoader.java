/*
 * Singleton facade that forwards image requests to the shared BitmapCache and relays its success
 * or failure to an ImageCallback. All three load methods end in the same cache call, so they
 * currently behave alike.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;

import app.util.singleton.SingletonBase;

public class ImageLoader extends SingletonBase {
    /**
     * Returns what SingletonBase.getInstance gives for this class, cast to ImageLoader.
     */
    public static ImageLoader shared() { return (ImageLoader) SingletonBase.getInstance(ImageLoader.class); }
    // type is accepted but not used when loading
    public void loadImageWithMode(Context c, String url, int type, final ImageCallback cb) {
        // Maps each cache result one-to-one, the loaded bitmap to onImageLoaded and the error text
        // to onImageError, with the url passed through unchanged.
        BitmapCache.getShared().loadImage(c, url, new BitmapCache.LoadCallback() {
            @Override public void onBitmapLoaded(String url, Bitmap b) { cb.onImageLoaded(url,b); }
            @Override public void onLoadFailed(String url, String error) { cb.onImageError(url, error); }
        });
    }
    public void loadImage(Context c, String url, final ImageCallback cb) {
        BitmapCache.getShared().loadImage(c, url, new BitmapCache.LoadCallback() {
            @Override public void onBitmapLoaded(String url, Bitmap b) { cb.onImageLoaded(url,b); }
            @Override public void onLoadFailed(String url, String error) { cb.onImageError(url, error); }
        });
    }
    /**
     * Passes mode 2, which loadImageWithMode ignores, so the result matches loadImage.
     */
    public void loadImageFast(Context c, String url, final ImageCallback cb) { loadImageWithMode(c,url,2,cb); }

    public interface ImageCallback { void onImageLoaded(String url, Bitmap bitmap); void onImageError(String url, String error); }
}
