/*
 * Initializes the ad mediation SDK through a lazily created singleton and reports back to a caller
 * callback on the UI thread. initSdk builds a config from the package name and a debug flag, logs
 * one field of a tracking action, resets retryCount, then passes the app id and app label to the
 * SDK. The first listener reply, success or failure, increments retryCount, records the outcome in
 * initialized and posts the callback. Once initialized is true, later initSdk calls skip the SDK
 * and invoke the callback at once.
 */
package ad.interstitial;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.asset.crypto.LogUtils;
import app.asset.crypto.MainThread;
import app.sdk.init.AppContextHolder;
import app.util.text.codec.ByteStringDecoder;

import com.runtime.flags.DebugFlags;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.track.BaseAction;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class AdResult {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static AdResult instance;
    public String logPrefix = ByteStringDecoder.decode(new byte[]{}, 127);
    /**
     * Counts listener replies since the last initSdk; each handler acts only while it is zero, so
     * only the first reply per init is handled.
     */
    public int retryCount;
    /**
     * Only a success reply sets this true; a failure leaves it false, so a later initSdk call runs
     * the SDK init again.
     */
    public boolean initialized;

    public static AdResult getInstance() {
        if (instance == null) {
            instance = new AdResult();
        }
        return instance;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public void initSdk(String appId, final InitCallback initCallback) {
        // In this branch the callback runs synchronously on the calling thread rather than being
        // posted to the UI thread.
        if (this.initialized) {
            if (initCallback != null) {
                initCallback.onSuccess();
            }
            LogUtils.debug2(ByteStringDecoder.StringDecoder.decode(new byte[]{}, 53), this.logPrefix + ByteStringDecoder.decode(new byte[]{}, 227));
            return;
        }
        // Staging mode is on only when the running app's package name equals one fixed name.
        boolean staging = TextUtils.equals(AppContextHolder.getAppInstance().getApplication().getPackageName(), ByteStringDecoder.StringDecoder.decode(new byte[]{}, 225));
        String appName = getAppName();
        // Debug is on only for a flag value of exactly 1; 0, 2 or any other value turns it off.
        boolean debug = DebugFlags.getDebugFlag() == 1;
        MIMOAdSdkConfig config = new MIMOAdSdkConfig.Builder().setDebug(debug).setStaging(staging).build();
        // The action is built only to read one field of its content for the log; any exception is
        // ignored, so this step can never stop initialization.
        try {
            String optString = new BaseAction.Builder(AppContextHolder.getAppInstance().getApplication()).action(ByteStringDecoder.StringDecoder.decode(new byte[0], 12)).tagId("").triggerId("").build().mContent.optString(ByteStringDecoder.StringDecoder.decode(new byte[0], 24));
            LogUtils.debug2(ByteStringDecoder.decode(new byte[0], 50), this.logPrefix + ByteStringDecoder.StringDecoder.decode(new byte[0], 65) + optString);
        } catch (Exception ignored) {
        }
        // Reset so the listener below handles its first reply even after an earlier init.
        this.retryCount = 0;
        MiMoNewSdk.init(AppContextHolder.getAppInstance().getApplication(), appId, appName, config, new IMediationConfigInitListener() {
            @Override
            public void onFailed(int code) {
                LogUtils.debug2(ByteStringDecoder.StringDecoder.decode(new byte[0], 17), AdResult.this.logPrefix + ByteStringDecoder.StringDecoder.decode(new byte[0], 11) + code);
                if (AdResult.this.retryCount == 0) {
                    AdResult.this.retryCount++;
                    AdResult.this.initialized = false;
                    // The caller is notified even when initialization fails
                    MainThread.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (initCallback != null) {
                                initCallback.onSuccess();
                            }
                        }
                    });
                }
            }

            @Override
            public void onSuccess() {
                LogUtils.debug2(ByteStringDecoder.StringDecoder.decode(new byte[0], 203), AdResult.this.logPrefix + ByteStringDecoder.StringDecoder.decode(new byte[0], 231));
                if (AdResult.this.retryCount == 0) {
                    AdResult.this.retryCount++;
                    AdResult.this.initialized = true;
                    MainThread.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (initCallback != null) {
                                initCallback.onSuccess();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Reads the application label from the package manager, returning an empty string when the
     * package's own info is not found.
     */
    public String getAppName() {
        try {
            PackageManager packageManager = AppContextHolder.getAppInstance().getApplication().getPackageManager();
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(AppContextHolder.getAppInstance().getApplication().getPackageName(), 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Callback with a single method, called after both the first success and the first failure.
     */
    public interface InitCallback {
        void onSuccess();
    }
}
