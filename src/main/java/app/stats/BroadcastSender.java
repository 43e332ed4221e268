/*
 * Sends one of two action-only broadcasts through the Application, depending on a boolean.
 * sendStatusBroadcast chooses between one pair of action strings and sendActionBroadcast between
 * another pair. Neither intent sets extras or a target.
 */
package app.stats;

import android.app.Application;
import android.content.Intent;

import ad.layout.size.AppGlobals;
import lib.strings.codec.core.decoder.StringDecoder2;

/**
 * 根据开关发送对应的广播。
 */
public class BroadcastSender {

    public static void sendStatusBroadcast(boolean enabled) {
        Application application;
        Intent intent;
        if (enabled) {
            application = AppGlobals.getApplication();
            intent = new Intent(StringDecoder2.decode(new byte[]{},215));
        } else {
            application = AppGlobals.getApplication();
            intent = new Intent(StringDecoder2.decode(new byte[]{},12));
        }
        // Both branches fetch the same Application, so the only difference is the intent's action
        // string.
        application.sendBroadcast(intent);
    }

    public static void sendActionBroadcast(boolean enabled) {
        Application application;
        Intent intent;
        if (enabled) {
            application = AppGlobals.getApplication();
            intent = new Intent(StringDecoder2.decode(new byte[]{},50));
        } else {
            application = AppGlobals.getApplication();
            intent = new Intent(StringDecoder2.decode(new byte[]{},54));
        }
        // Works like sendStatusBroadcast, choosing its action from its own pair of strings.
        application.sendBroadcast(intent);
    }
}
