/*
 * Binds a named ad placement to one ad record, tracks its request lifecycle with flags, and passes
 * SDK callbacks on to a Listener. The named constructor registers the slot with the AdSdkRegistry,
 * and detach removes it again. lookupAndLoad asks the registry for an id and, based on that id and
 * any record found for the slot's key, either handles the record, reports a failure or reports
 * success. handleResult or attachRequestIfEmpty must attach a record before requestAd can open it.
 * requestAd then sets started, and logEvent marks the slot finished and releases it from the
 * registry once.
 */
package ad.manager;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.ad.model.NativeAdData2;
import app.asset.crypto.LogUtils;
import app.core.ads.manager.AdCore;
import app.core.ads.manager.AdSdkRegistry;
import com.sdk.nativecore.NativeSdk;

public class AdSlot implements AdCallback {
    /**
     * The attached ad record. It is null until attachRequest runs and null again after detach, and
     * the request methods open it only while its state is below AdInfo.MAX_STATE.
     */
    public AdInfo adRequest;
    public Listener listener;
    public int width;
    public int height;
    public int posX;
    public int posY;
    public int zIndex;
    public String slotName;
    /**
     * The id taken from the registry in lookupAndLoad. It stays -1 until then, and lookupAndLoad
     * maps negative values to failure reports.
     */
    public int cacheIndex;
    /**
     * Set by the first handleResult call, so every later result is ignored, even when that first
     * call carried no record.
     */
    public boolean handled;
    /**
     * Set when a request method opens the record. logEvent releases the callback only when this is
     * true.
     */
    public boolean started;
    public boolean finished;
    /**
     * Set by cancel. After that both request methods return without doing anything.
     */
    public boolean disposed;

    /**
     * Unlike the named constructor, this one does not register with the registry.
     */
    public AdSlot() {
        this.slotName = "";
        this.adRequest = null;
        this.listener = null;
        this.cacheIndex = -1;
        this.started = false;
        this.finished = false;
        this.disposed = false;
        this.handled = false;
    }

    public AdSlot(String slotName) {
        this();
        this.slotName = slotName;
        // Registering lets the registry deliver AdCallback events to this slot. detach undoes it
        // through removeCallback.
        AdSdkRegistry.sharedInstance().addCallback(this);
    }

    public static AdSlot create(String slotName) {
        return new AdSlot(slotName);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public String getSlotKey() {
        return NativeSdk.WVRbfsqgYSM(slotName);
    }

    /**
     * Same test that requestAd and requestAdWithPayload apply before opening.
     */
    public boolean isReady() {
        if (adRequest != null && adRequest.getState() < AdInfo.MAX_STATE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * zIndex is left as it was. Use setBoundsWithLayer to change it.
     */
    public void setBounds(int posX, int posY, int width, int height) {
        this.posX = posX;
        this.posY = posY;
        this.width = width;
        this.height = height;
    }

    public void setBoundsWithLayer(int posX, int posY, int width, int height, int zIndex) {
        this.posX = posX;
        this.posY = posY;
        this.width = width;
        this.height = height;
        this.zIndex = zIndex;
    }

    /**
     * The slot key is built from the current bounds and zIndex, so setBounds or setBoundsWithLayer
     * must come first for the lookup to match.
     */
    public void lookupAndLoad() {
        cacheIndex = AdSdkRegistry.sharedInstance().getAdId(slotName);
        AdInfo adInfo;
        String slotKey;
        if (cacheIndex < 0) {
            slotKey = NativeSdk.waQRagTefuHEJHxUFcuy(slotName, width, height, posX, posY, zIndex);
            adInfo = AdCore.getAdManager().findAdInfo(slotKey);
            // A record found with a status other than 1 goes straight to handleResult, and no
            // error is reported.
            if (adInfo != null && adInfo.getStatus() != 1) {
                handleResult(adInfo);
                return;
            }
            // A negative id is an error code; map it to the reported failure
            AdResult error;

            if (cacheIndex == -1) {
                error = new AdResult(StringDecoder.decode(new byte[]{},
                        44),
                        StringDecoder.decode(new byte[]{}, 167), "", "");
            } else if (cacheIndex == -2) {
                error = new AdResult(StringDecoder2.decode(new byte[]{}, 143),
                        StringDecoder2.decode(new byte[]{}, 203), "", "");
            } else if (cacheIndex == -3) {
                error = new AdResult(StringDecoder.decode(new byte[]{},
                        222),
                        StringDecoder2.decode(new byte[]{},
                                236), "", "");
            } else if (cacheIndex == -4) {
                error = new AdResult(StringDecoder.decode(new byte[]{},
                        97),
                        StringDecoder2.decode(new byte[]{},
                                233), "", "");
            } else if (cacheIndex == -5) {
                error = new AdResult(StringDecoder.decode(new byte[]{},
                        62),
                        StringDecoder.decode(new byte[]{}, 126), "", "");
            } else {
                // Any other negative id, such as -7, is reported with the number itself as its
                // first field, giving "-7".
                error = new AdResult(cacheIndex + "", "", "", "");
            }
            // A failure sends onFailed and then onResult(false). With no listener set, the error
            // is dropped.
            if (listener != null) {
                listener.onFailed(error);
                listener.onResult(false);
            }
        } else {
            slotKey = NativeSdk.waQRagTefuHEJHxUFcuy(slotName, width, height, posX, posY, zIndex);
            adInfo = AdCore.getAdManager().findAdInfo(slotKey);
            // With a non-negative id, onSuccess fires only when no record is found or its status
            // is 1. A record with any other status causes no listener call here.
            if (adInfo == null || adInfo.getStatus() == 1) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        }
    }

    public void logEvent() {
        String message = StringDecoder2.decode(new byte[]{}, 46) + started + StringDecoder2.decode(new byte[]{}, 56) + finished;
        LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 216), message);
        // This guard makes releaseCallback run at most once, and only after a request was opened.
        if (started && !finished) {
            finished = true;
            AdSdkRegistry.sharedInstance().releaseCallback(this);
        }
    }

    public void handleResult(AdInfo adInfo) {
        if (handled) {
            return;
        }
        handled = true;
        // An attached record is never replaced, so a second result only triggers onResult.
        if (adInfo != null && adRequest == null) {
            attachRequest(adInfo);
            if (listener != null) {
                listener.onLoaded();
            }
        }
        if (listener != null) {
            // This reports whether any record is attached, so it is true even if this call's
            // adInfo was null but an earlier one was kept.
            listener.onResult(this.adRequest != null);
        }
    }

    public void requestAd(ShowCallback callback) {
        if (disposed) {
            return;
        }
        if (adRequest != null && adRequest.getState() < AdInfo.MAX_STATE) {
            // With a null callback the call is logged and ends before started is set.
            if (callback == null) {
                LogUtils.debug2(StringDecoder.decode(new byte[]{}, 239),
                        StringDecoder2.decode(new byte[]{}, 134));
                return;
            }
            started = true;
            // Bounds are passed as decimal strings, so a posX of 120 becomes "120".
            adRequest.putParam(StringDecoder.decode(new byte[]{}, 90), "" + posX);
            adRequest.putParam(StringDecoder.decode(new byte[]{}, 89), "" + posY);
            adRequest.putParam(StringDecoder.decode(new byte[]{}, 80), "" + width);
            adRequest.putParam(StringDecoder.decode(new byte[]{}, 253), "" + height);
            AdCore.getAdManager().openAdWithPlugin(adRequest, callback);
        } else {
            LogUtils.debug2(StringDecoder.decode(new byte[]{}, 52),
                    StringDecoder.decode(new byte[]{}, 87));
        }
    }

    public int getCacheIndex() {
        return cacheIndex;
    }

    /**
     * Stamps the record with this slot's key and name and sets its state to 1. detach later sets
     * it back to 0.
     */
    public void attachRequest(AdInfo adInfo) {
        if (adRequest != null) {
            return;
        }
        adRequest = adInfo;
        adRequest.setSlotKey(getSlotKey());
        adRequest.setSlotName(slotName);
        adRequest.setState(1);
    }

    /**
     * Works like requestAd, except that the record's slot name is overwritten with the argument.
     * The slot's own slotName field stays unchanged.
     */
    public void requestAdWithPayload(String slotName, ShowCallback callback) {
        if (disposed) {
            return;
        }
        if (adRequest != null && adRequest.getState() < AdInfo.MAX_STATE) {
            if (callback == null) {
                LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 91),
                        StringDecoder.decode(new byte[]{}, 166));
                return;
            }
            started = true;
            adRequest.setSlotName(slotName);
            adRequest.putParam(StringDecoder2.decode(new byte[]{}, 109), "" + posX);
            adRequest.putParam(StringDecoder.decode(new byte[]{}, 114), "" + posY);
            adRequest.putParam(StringDecoder.decode(new byte[]{}, 82), "" + width);
            adRequest.putParam(StringDecoder.decode(new byte[]{}, 65), "" + height);
            AdCore.getAdManager().openAdWithPlugin(adRequest, callback);
        } else {
            LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 83),
                    StringDecoder2.decode(new byte[]{}, 104));
        }
    }

    /**
     * Unlike handleResult, this neither sets handled nor calls onResult, so a later handleResult
     * still runs in full.
     */
    public void attachRequestIfEmpty(AdInfo adInfo) {
        if (adRequest == null && adInfo != null) {
            attachRequest(adInfo);
            if (listener != null) {
                listener.onLoaded();
            }
        }
    }

    public void release() {
        detach();
    }

    /**
     * The record's state is reset to 0 before it is dropped. Clearing the listener turns every
     * later notify call into a no-op.
     */
    public void detach() {
        AdSdkRegistry.sharedInstance().removeCallback(this);
        if (adRequest != null) {
            adRequest.setState(0);
        }
        adRequest = null;
        listener = null;
    }

    /**
     * Passes the current record, which is null before attach or after detach.
     */
    public NativeAdData2 fetchError() {
        return AdCore.getAdManager().parseNativeAd(adRequest);
    }

    public void notifyShow() {
        if (listener != null) {
            listener.onShow();
        }
    }

    public void notifyClick() {
        if (listener != null) {
            listener.onClick();
        }
    }

    public void notifyReward() {
        if (listener != null) {
            listener.onReward();
        }
    }

    public void notifyError(AdResult error) {
        if (listener != null) {
            listener.onError(error);
        }
    }

    public void notifyFailed(AdResult error) {
        if (listener != null) {
            listener.onFailed(error);
        }
    }

    /**
     * onClose must run before release, because release clears the listener and the close event
     * would be lost.
     */
    public void close() {
        if (listener != null) {
            listener.onClose();
        }
        release();
    }

    public AdInfo getAdRequest() {
        return adRequest;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * This only sets disposed and calls onCancel. It neither detaches nor notifies the listener,
     * and a null cancelable throws a NullPointerException.
     */
    public void cancel(Cancelable cancelable) {
        disposed = true;
        cancelable.onCancel();
    }

    public String getSlotName() {
        return slotName;
    }

    @Override
    public String getCallbackId() {
        return getSlotKey();
    }

    @Override
    public int getIndex() {
        return cacheIndex;
    }

    @Override
    public void onPrepared(AdResult result) {
        notifyFailed(result);
    }

    @Override
    public void onShown() {
        notifyShow();
    }

    @Override
    public void onOpened() {
        notifyClick();
    }

    @Override
    public void onClosed() {
        close();
    }

    @Override
    public void onError(AdResult result) {
        notifyError(result);
    }

    @Override
    public void onResult(AdInfo adInfo) {
        handleResult(adInfo);
    }

    /**
     * Receives every lifecycle event of the slot. Events arrive only while a listener is set and
     * the slot has not been detached.
     */
    public interface Listener {
        void onLoaded();

        void onShow();

        void onClick();

        void onClose();

        void onSuccess();

        void onError(AdResult error);

        void onFailed(AdResult error);

        void onReward();

        void onResult(boolean success);
    }
}
