package com.c.u;

import android.app.Activity;
import android.content.Context;

import app.ui.dialog2.MediaInfo;
import app.ui.dialog2.PaySdk;
import app.ui.dialog2.XmlConfig;

/**
 * A pay channel plug-in: it starts once, pays an order in showAd and hands the result back through dispatchResult.
 */
public abstract class AdProvider {
    private boolean initialized;
    private XmlConfig sdk;

    public abstract boolean initialize(Context context);

    public abstract void showAd(Activity activity, MediaInfo info);

    public abstract String getName();

    public abstract int getNetworkId();

    public abstract int getPriority();

    public boolean isInitialized() {
        return initialized;
    }

    public void markInitialized() {
        initialized = true;
    }

    // a channel can start once it has a context to start with
    public boolean isReady(Context context) {
        return context != null;
    }

    // the channel's fee table, read from the file or asset named after the channel
    public XmlConfig getSdk() {
        if (sdk == null) {
            sdk = new XmlConfig();
            Context context = PaySdk.getManager().getApplication();
            if (context != null) {
                sdk.load(context, getName());
            }
        }
        return sdk;
    }

    public void dispatchResult(MediaInfo info) {
        info.readFrom(this);
        PaySdk.getManager().handleOrderResult(info);
    }

    public void onActivityStart(Activity activity) {
    }

    public void onActivityResume(Activity activity) {
    }

    public void onActivityPause(Activity activity) {
    }

    public void onActivityDestroy(Activity activity) {
    }
}
