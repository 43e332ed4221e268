/*
 * Reads one URL's cached image file away from the main thread and delivers it there.
 * BitmapCache.loadFromCache builds the task with the cache, URL and callback and hands it to
 * TaskExecutor. execute() looks up the path through filePathMap, decodes the file and posts a
 * DeliverBitmapRunnable to the main handler. Failures are reported straight to the callback from
 * inside execute(), not through the main handler.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.asset.crypto.LogUtils;
import app.asset.crypto.UiHandler;
import app.messaging.background.ReportCallback;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.File;

public class DiskLoadTask
        extends ReportCallback {
    public final BitmapCache cache;
    public final String url;
    public final BitmapCache.LoadCallback callback;

    public DiskLoadTask(BitmapCache cache, String url, BitmapCache.LoadCallback callback) {
        this.cache = cache;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void execute() {
        File handle = new File(BitmapCache.filePathMap(cache).get(url));
        // A file missing when the task runs is reported as a failure instead of being decoded.
        if (handle.exists()) {
            try {
                LogUtils.debug2(StringDecoder.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 231) + BitmapCache.filePathMap(cache).get(url));
                Bitmap b = BitmapFactory.decodeFile(BitmapCache.filePathMap(cache).get(url));
                LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 63), StringDecoder2.decode(new byte[]{}, 235) + (b == null));
                LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 116) + b.getByteCount() + StringDecoder.decode(new byte[]{}, 221) + BitmapCache.formatByteCount(b.getByteCount()));
                if (b != null) {
                    // Posting moves delivery to the main thread, as for downloads. Unlike
                    // notifyBitmap, the callback gets this bitmap itself, not a copy, and it is
                    // never recycled here.
                    UiHandler.getMainHandler().post(new DeliverBitmapRunnable(this, b));
                }
            } catch (Throwable throwable) {
                // Errors raised while decoding or logging reach the callback directly, on whatever
                // thread runs execute().
                callback.onLoadFailed(url, StringDecoder.decode(new byte[]{}, 149));
                throwable.printStackTrace();
            }
        } else
            callback.onLoadFailed(url, StringDecoder2.decode(new byte[]{}, 73));
    }
}
