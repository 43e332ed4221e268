/*
 * Listens for broadcasts and writes a debug log line for two specific intent actions, tagging each
 * with a type string chosen from the action; every other action is ignored. EventReceiverManager
 * registers the one shared instance of this receiver.
 */
package com.xiaomi.onetrack.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.Logger2;

import obfuscation.runtime.core.text.decoder.StringDecoder;
import obfuscation.runtime.core.text.decoder.StringDecoder2;

public final class ActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only actions equal to one of these two strings reach the logging step.
        if (action.equals(StringDecoder.decode(
                new byte[]{}, 14))
                ||
                action.equals(StringDecoder2.decode(
                        new byte[]{}, 154))) {
            String type;
            if (action.equals(StringDecoder.decode(
                    new byte[]{}, 228))) {
                type = StringDecoder2.decode(new byte[]{}, 184);
            } else {
                type =
                        StringDecoder2.decode(new byte[]{}, 229);
            }
            Logger2.debug(
                    StringDecoder.decode(new byte[]{}, 39), type);
        }
    }
}
