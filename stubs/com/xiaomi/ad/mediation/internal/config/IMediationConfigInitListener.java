// Stand-in for the mediation ad SDK (com.xiaomi.ad.mediation): the listener of the SDK's start.
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
