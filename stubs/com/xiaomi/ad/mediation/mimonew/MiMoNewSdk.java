// Stand-in for the mediation ad SDK (com.xiaomi.ad.mediation): its start; it answers on the main thread, failing without a context or an app id.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    public static void init(final Context context, final String appId, String appName, MIMOAdSdkConfig config,
                            final IMediationConfigInitListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (context == null || TextUtils.isEmpty(appId)) {
                    listener.onFailed(MMAdError.INIT_FAILED);
                    return;
                }
                listener.onSuccess();
            }
        });
    }
}
