/*
 * Holds reward-video bitmaps and interaction listeners keyed by a long id, in one instance shared
 * through getInstance. Bitmaps sit in a list with at most one entry per id, and the oldest are
 * dropped in batches as the list grows. Listeners sit in a map with no size limit and stay until
 * removeListener is called.
 */
package app.reward.video;

import android.graphics.Bitmap;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RewardCache {

    public static RewardCache instance;

    public class CachedBitmap {

        public long id;
        public Bitmap bitmap;

        public CachedBitmap(long id, Bitmap bitmap) {
            this.id = id;
            this.bitmap = bitmap;
        }
    }

    public List<CachedBitmap> bitmaps = new ArrayList<>();

    public HashMap<Long, RewardVideoAd.RewardVideoInteractionListener> listeners = new HashMap<>();

    public static RewardCache getInstance() {
        if (instance == null) {
            synchronized (RewardCache.class) {
                instance = new RewardCache();
            }
        }
        return instance;
    }

    /**
     * Removing an id that is not present does nothing.
     */
    public void removeListener(long id) {
        listeners.remove(id);
    }

    public Bitmap getBitmap(long id) {
        int index = indexOfId(id);
        if (index < 0) {
            return null;
        }
        return bitmaps.get(index).bitmap;
    }

    public final void removeBitmap(long id) {
        int index = indexOfId(id);
        if (index >= 0) {
            bitmaps.remove(index);
        }
    }

    /**
     * Linear scan that returns the first index whose entry has this id, or -1. Null entries are
     * skipped.
     */
    public final int indexOfId(long id) {
        for (int i = 0; i < bitmaps.size(); i++) {
            CachedBitmap tmp = bitmaps.get(i);
            if (tmp != null && tmp.id == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removing first keeps each id unique in the list. When the list reaches 20, the ten oldest
     * entries go: at size 20, subList(10, 20) keeps indices 10 to 19, so ten entries remain, the
     * newest ten.
     */
    public void putBitmap(long id, Bitmap bitmap) {
        removeBitmap(id);
        bitmaps.add(new CachedBitmap(id, bitmap));

        if (bitmaps.size() >= 20) {
            // Copy so the evicted entries are really released
            bitmaps = new ArrayList<>(bitmaps.subList(10, bitmaps.size()));
        }
    }

    public RewardVideoAd.RewardVideoInteractionListener getListener(long id){
        return listeners.get(id);
    }

    public void putListener(long id, RewardVideoAd.RewardVideoInteractionListener listener){
        listeners.put(id, listener);
    }
}
