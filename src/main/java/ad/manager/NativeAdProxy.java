/*
 * Creates a single proxy on first use, and that proxy builds one NativeAdManager. If building the
 * manager throws, nativeBridge stays null and every forwarding call is skipped. Boolean calls then
 * return false and getNativeDataById returns null. Throwables from the manager are caught on each
 * call. Some calls print the stack trace, and the rest ignore it.
 */
package ad.manager;

import app.asset.crypto.LogUtils;
import app.ad.model.NativeAdData2;
import app.ad.nativeview.NativeAdManager;
import app.lib.text.codec.strings.StringDecoder;
import app.lib.text.codec.strings.StringDecoder2;

/**
 * Singleton that forwards native ad calls to {@link NativeAdManager}; failures are swallowed.
 */
public class NativeAdProxy {

    public static String TAG = "NativeDispachProxy";
    /**
     * Stays null when the NativeAdManager constructor threw; each method checks it before
     * forwarding.
     */
    public NativeAdManager nativeBridge = null;

    public NativeAdProxy() {
        try {
            nativeBridge = new NativeAdManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class Codes {
        /**
         * Fixed event code that sendEventCallback passes for every index.
         */
        public static final int DEFAULT_EVENT = 1;
    }

    public static NativeAdProxy instance;

    /**
     * Builds the instance on the first call and returns that same object on later calls.
     */
    public static NativeAdProxy getInstance() {
        if (instance == null) {
            instance = new NativeAdProxy();
        }
        return instance;
    }

    public void storeNativeData(int index, Object ad) {
        if (nativeBridge != null) {
            try {
                nativeBridge.putNativeData(index, ad);
            } catch (Throwable e) {

            }
        }
    }

    public void closeNativeAd(String adId) {
        if (nativeBridge != null) {
            try {
                nativeBridge.closeNativeAD(adId);
            } catch (Throwable e) {

            }
        }
    }

    /**
     * Returns false both when there is no bridge and when the manager throws, so a caller cannot
     * tell either case from the manager itself returning false.
     */
    public boolean openEmbeddedAd(NativeAdData2 adResult, NativeAdListener nativeAdListener) {
        try {
            return nativeBridge != null ? nativeBridge.openEmbeddedAd(adResult, nativeAdListener) : false;
        } catch (Throwable e) {
            return false;
        }
    }

    public void sendEventCallback(int index) {
        if (nativeBridge != null) {
            try {
                // The caller chooses only the index; the event code is always DEFAULT_EVENT and
                // the third argument is always null.
                nativeBridge.eventCallBack(index, Codes.DEFAULT_EVENT, null);
            } catch (Throwable e) {

            }
        }
    }

    /**
     * A null result may mean there is no bridge, the manager threw, or the manager itself returned
     * null.
     */
    public Object getNativeDataById(int index) {
        if (nativeBridge != null) {
            try {
                return nativeBridge.getNativeDataById(index);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void showNativeSplash(NativeAdData2 adResult) {
        if (nativeBridge != null) {
            try {
                nativeBridge.showNatSplash(adResult);
            } catch (Throwable e) {

            }
        }
    }

    public void closeNativeAdById(int id) {
        if (nativeBridge != null) {
            try {
                nativeBridge.closeNativeAdById(id);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void removeNativeData(int id) {
        // The log call runs before the bridge check, so it is written even when nothing is
        // removed.
        LogUtils.debug(TAG, StringDecoder2.decode(new byte[]{}, 36));
        if (nativeBridge != null) {
            try {
                nativeBridge.removeNativeData(id);
            } catch (Throwable e) {

            }
        }
    }

    public boolean closeEmbeddedAd(AdInfo adInfo) {
        if (nativeBridge != null) {
            try {
                return nativeBridge.closeEmbeddedAd(adInfo);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * On a Throwable the message is logged and the stack trace printed before false is returned.
     */
    public boolean dispatchNativeAd(AdInfo adInfo, NativeAdListener nativeAdListener) {
        if (nativeBridge != null) {
            try {
                return nativeBridge.dispatchNativeAd(adInfo, nativeAdListener);
            } catch (Throwable e) {
                LogUtils.debug(TAG, StringDecoder.decode(new byte[]{}, 242) + e.getMessage());
                e.printStackTrace();
            }
        }
        return false;
    }

}
