/*
 * Tracks ad entries being fetched and tells listeners how each fetch ended. store passes a key to
 * the AdResult loader along with the value the AdSdkRegistry gives for it. The loader reports back
 * through callback, which clears the pending key, has the registry commit or drop the entry, and
 * passes the outcome to each non-null listener.
 */
package app.cache2;

import ad.layout.size.Logger2;
import strings.guard.core.codec.impl.ByteDecoder;
import strings.guard.core.codec.impl.TextDecoder;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class AdInfo {

    public AdResult loader;
    /**
     * Keys handed to the loader and not yet reported back; store uses this list to drop repeat
     * requests.
     */
    public List<String> keys;
    /**
     * onDownloaded commits the registry entry and reports added when remove returns true, removed
     * when it returns false. onDownloadStatus aborts the entry and reports removed, whatever the
     * status.
     */
    public DownloadListener2 callback = new DownloadListener2() {
        @Override
        public void onDownloaded(String key) {
            keys.remove(key);
            if (cache.remove(key, true)) {
                notifyAdded(key);
            } else {
                notifyRemoved(key);
            }
        }

        @Override
        public void onDownloadStatus(String key, int status) {
            keys.remove(key);
            cache.remove(key, false);
            notifyRemoved(key);
        }
    };
    public AdSdkRegistry cache;


    public CopyOnWriteArraySet<Listener> listeners;
    public void load(String key) {

        // Same as store with isdownloaded set to false.
        store(key,false);
    }

    public synchronized void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public final synchronized void notifyAdded(String key ) {
        Logger2.logDebugValues(TextDecoder.decode(new byte[]{}, 28), new Object[]{});

        for (Listener listener : listeners) {
            if (listener != null) {
                listener.onAdded(key);
            }
        }
    }


    public synchronized void addListener(Listener listener) {
        listeners.add(listener);
    }

    public AdInfo(AdSdkRegistry cache, AdResult loader) {
        this.cache = cache;
        this.loader = loader;
        keys = Collections.synchronizedList(new ArrayList<String>());
        listeners = new CopyOnWriteArraySet<>();
        // The callback is attached here, so loader reports reach this instance as soon as it is
        // built.
        this.loader.setCallback(callback);
    }

    /**
     * A key that is null, empty or still pending is ignored, so each key has at most one write in
     * flight until the callback clears it.
     */
    public synchronized void store(String key, boolean isdownloaded) {
        if(TextUtils.isEmpty(key)){
            return ;
        }
        if (keys.contains(key)) {
            return;
        }
        keys.add(key);
        Logger2.logDebugValues(ByteDecoder.decode(new byte[]{}, 167), new Object[]{});
        loader.write(key,cache.get(key), isdownloaded);
    }

    public final synchronized void notifyRemoved(String key ) {
        Logger2.logError(ByteDecoder.decode(new byte[]{}, 197), TextDecoder.decode(new byte[]{}, 227) + key);

        for (Listener listener : listeners) {
            if (listener != null) {
                listener.onRemoved(key);
            }
        }
    }

    /**
     * Returns null for a null or empty key; otherwise the registry's read value for that key.
     */
    public String getFilePath(String key){
        if(TextUtils.isEmpty(key)){
            return null;
        }
        return cache.read(key);
    }

    public interface Listener {
        void onRemoved(String key  );
        void onAdded(String key );
    }
}
