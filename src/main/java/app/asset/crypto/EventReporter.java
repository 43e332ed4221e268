/*
 * Adds str to params under a decoded key and passes the map to ServiceRegistry.network.onEvent.
 * The caller's map is changed in place. When network is null, nothing is sent and params is left
 * untouched.
 */
package app.asset.crypto;

import android.content.Context;

import java.util.HashMap;

import app.registry.ServiceRegistry;
import app.strings.ByteStringDecoder;
import app.strings.StringDecoder;

public class EventReporter {
    public static void report(Context context, String str, HashMap<String, String> params) {
        if (ServiceRegistry.network != null) {
            params.put(ByteStringDecoder.decode(new byte[]{}, 214), str);
            ServiceRegistry.network.onEvent(context, StringDecoder.decode(new byte[]{}, 31), params);
        }
    }
}
