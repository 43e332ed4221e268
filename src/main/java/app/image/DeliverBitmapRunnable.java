/*
 * Hands a bitmap decoded by a DiskLoadTask to that task's callback when posted to the main
 * handler, printing rather than rethrowing anything the callback throws.
 */
package app.image;

import android.graphics.Bitmap;

public class DeliverBitmapRunnable implements Runnable {

    public final DiskLoadTask loadTask;
    public final Bitmap bitmap;

    public DeliverBitmapRunnable(DiskLoadTask loadTask, Bitmap bitmap) {
        this.loadTask = loadTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            loadTask.callback.onBitmapLoaded(loadTask.url, bitmap);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
