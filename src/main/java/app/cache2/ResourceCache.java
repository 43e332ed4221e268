/*
 * Holds one process-wide instance built from a disk cache and a DownloadManager2, created lazily
 * by init; getInstance returns null until init has run.
 */
package app.cache2;

import android.content.Context;

import ad.layout.size.StorageUtils;
import app.codec.StringDecoder2;

public class ResourceCache extends AdInfo {

    public static volatile ResourceCache sInstance = null;

    public ResourceCache(AdSdkRegistry cs, AdResult rl) {
        super(cs, rl);
    }

    /**
     * The second null check under the lock stops two racing first calls from each building an
     * instance.
     */
    public static void init(Context context) {
        if (sInstance == null)
            synchronized (ResourceCache.class) {
                if (sInstance == null) {
                    // Cap is 100 * 1024 * 1024 = 104,857,600 bytes.
                    DiskCache cs = DiskCache.open(StorageUtils.getFilesSubdir(context, StringDecoder2.decode(new byte[]{}, 190)), 100 * 1024 * 1024);

                    DownloadManager2 rl = new DownloadManager2(context);

                    sInstance = new ResourceCache(cs, rl);
                }

            }

    }

    public static ResourceCache getInstance() {
        return sInstance;
    }
}
