/*
 * Shared state and default behaviour for every ad handler. Each method takes an AdInfo, returns at
 * once when it is null, writes a debug line, and calls one or more lifecycle operations on it. A
 * per-handler SparseArray keyed by ad id holds an object per ad: onEvent fills it, while bindAd
 * and checkAd clear it. The resumed flag links methods: onResumeLocked sets it, checkAd reads it
 * to decide whether to track an event, and getCache may clear it according to lastState.
 */
package app.ad.agent;

import android.util.SparseArray;

import ad.manager.AdInfo;
import ad.manager.NativeAdInfo;
import app.ad.model.NativeAd2;
import app.asset.crypto.LogUtils;
import app.util.text.codec.strings.AltByteStringDecoder;
import app.util.text.codec.strings.ByteStringDecoder;

public class BaseHandler {
    /**
     * Log tag; subclasses keep this class's simple name unless they reassign it.
     */
    public String TAG = BaseHandler.class.getSimpleName();
    /**
     * Set by onResumeLocked; while true, checkAd skips its trackEvent branch.
     */
    public boolean resumed = false;
    /**
     * String form of the ad state captured by onPageResume, compared in getCache.
     */
    public String lastState = "";
    /**
     * Objects keyed by AdInfo id, created empty in the constructor.
     */
    public SparseArray<Object> cache;

    public BaseHandler() {
        cache = new SparseArray();
    }

    public void bindAd(AdInfo adInfo, NativeAdInfo foAd) {
        if (null == adInfo){
            return;
        }
        // Clears any object stored for this id before attaching the new native data, so a stale
        // entry cannot outlive the rebinding.
        removeCache(adInfo.getId());
        adInfo.setNativeInfo(foAd);
    }

    public void onPageStop(AdInfo adInfo) {
        if (null == adInfo){
            return;
        }
        LogUtils.debug3(TAG, getClass().getSimpleName() + ByteStringDecoder.decode(new byte[]{}, 140));
        adInfo.pause();
    }

    public void onPageResume(AdInfo adInfo) {
        if (null == adInfo){
            return;
        }
        // Captures the state before markShown changes it, for getCache to inspect later.
        lastState = String.valueOf(adInfo.getState());
        LogUtils.debug3(TAG, getClass().getSimpleName() + AltByteStringDecoder.decode(new byte[]{}, 189));
        adInfo.markShown();
    }

    public void onNativeAd(NativeAd2 anad) {
        AdInfo adInfo = anad.getAdInfo();
        if (null == adInfo){
            return;
        }
        LogUtils.debug3(TAG, getClass().getSimpleName() + ByteStringDecoder.decode(new byte[]{}, 233));
        adInfo.bindNativeAd(anad);
    }

    public void onEvent(AdInfo adInfo, Object iid) {
        if (null == adInfo){
            return;
        }
        LogUtils.debug3(TAG, getClass().getSimpleName() + ByteStringDecoder.decode(new byte[]{}, 98));
        // A null iid stores nothing, yet notifyEventDone still runs.
        if (iid != null) {
            putCache(adInfo.getId(), iid);
        }
        adInfo.notifyEventDone();
    }

    public void putCache(int id, Object iid) {
        // Putting under an id already present replaces the earlier object, so the size only grows
        // for new ids.
        cache.put(id, iid);
        LogUtils.debug3(TAG, getClass().getSimpleName() + AltByteStringDecoder.decode(new byte[]{}, 61) + id + ByteStringDecoder.decode(new byte[]{}, 185) + cache.size());
    }

    public void checkAd(AdInfo adInfo) {
        if (null == adInfo){
            return;
        }
        LogUtils.debug3(TAG, getClass().getSimpleName() + ByteStringDecoder.decode(new byte[]{}, 57));
        // The state is compared as a string so that any state type can be matched against the
        // constant.
        String state = String.valueOf(adInfo.getState());
        // When the state differs from the constant the ad is resumed; otherwise an event is
        // tracked only if onResumeLocked has not run.
        if (!ByteStringDecoder.decode(new byte[]{}, 141).equals(state)) {
            adInfo.resume();
        } else if (!resumed) {
            adInfo.trackEvent(AltByteStringDecoder.decode(new byte[]{}, 92), ByteStringDecoder.decode(new byte[]{}, 168));
        }
        // Finishing and clearing the cache happen on every non-null path, whichever branch ran.
        adInfo.finish();
        removeCache(adInfo.getId());
    }

    /**
     * nativeAdInfo must be non-null: its title, description, icon and click URL are read with no
     * check.
     */
    public void onAdInfoLoaded(AdInfo adInfo, NativeAdInfo nativeAdInfo) {
        if (null == adInfo){
            return;
        }
        LogUtils.debug3(TAG, getClass().getSimpleName() + ByteStringDecoder.decode(new byte[]{}, 140) + nativeAdInfo.getTitle() + AltByteStringDecoder.decode(new byte[]{}, 214) + nativeAdInfo.getDescription());
        adInfo.setNativeInfo(nativeAdInfo);
        adInfo.showIcon(nativeAdInfo.getIconUrl(), nativeAdInfo.clickUrl);
    }

    public void onResumeLocked(AdInfo adInfo) {
        if (null == adInfo){
            return;
        }
        LogUtils.debug3(TAG, getClass().getSimpleName() + ByteStringDecoder.decode(new byte[]{}, 194));
        adInfo.resume();
        // Setting this after resume makes later checkAd calls skip tracking.
        resumed = true;
    }

    public void removeCache(int id) {
        // SparseArray.get returns null both for a missing key and for a stored null, so either
        // case only logs and returns.
        if (cache == null || cache.get(id) == null) {
            LogUtils.debug3(TAG, getClass().getSimpleName() + ByteStringDecoder.decode(new byte[]{}, 140) + id);
            return;
        }
        cache.remove(id);
        LogUtils.debug3(TAG, getClass().getSimpleName() + AltByteStringDecoder.decode(new byte[]{}, 247) + id + ByteStringDecoder.decode(new byte[]{}, 48) + cache.size());
    }

    public Object getCache(int id) {
        // Reading the cache can reset resumed when the last recorded state equals the constant, so
        // the getter has a side effect.
        if (lastState.equals(AltByteStringDecoder.decode(new byte[]{}, 215))) {
            resumed = false;
        }
        if (cache != null) {
            return cache.get(id);
        }
        return null;
    }

    public void onPageClose(AdInfo adInfo) {
        if (null == adInfo){
            return;
        }
        LogUtils.debug3(TAG, getClass().getSimpleName() + ByteStringDecoder.decode(new byte[]{}, 159));
        adInfo.close();

    }
}
