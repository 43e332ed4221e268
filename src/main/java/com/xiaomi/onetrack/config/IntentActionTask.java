/*
 * Runnable that reacts to a broadcast Intent. When its action matches either of two accepted
 * values, it asks ConfigManager to dispatch an upload and then requests one from the
 * ReportScheduler singleton; any other action does nothing.
 */
package com.xiaomi.onetrack.config;

import android.content.Intent;

import com.xiaomi.onetrack.scheduler.ReportScheduler;
import com.xiaomi.onetrack.util.Logger2;

import stringguard.runtime.core.text.decode.StringDecoder;
import stringguard.runtime.core.text.decode.StringDecoder2;

public class IntentActionTask implements Runnable {
    public final Dispatcher dispatcher;
    public final Intent intent;

    public IntentActionTask(Dispatcher dispatcher, Intent intent) {
        this.dispatcher = dispatcher;
        this.intent = intent;
    }

    @Override
    public void run() {
        String action = intent.getAction();
        if (action.equals(StringDecoder.decode(new byte[]{}, 136)) ||
                action.equals(StringDecoder.decode(new byte[]{}, 211))) {
            Logger2.info(StringDecoder2.decode(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 10));
            boolean action2 = action.equals(StringDecoder.decode(new byte[]{}, 249));
            // uploadType is 0 only when the action equals the value decoded on the line above,
            // otherwise 2.
            int uploadType = action2 ? 0 : 2;
            ConfigManager.getInstance().dispatchUpload(uploadType, false);
            ReportScheduler.getInstance().requestUpload();
        }
    }
}
