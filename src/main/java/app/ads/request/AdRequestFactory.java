/*
 * Creates a fresh AdLoadRequest on each call, choosing between two fixed endpoint URLs depending
 * on AppGlobals.isDebugMode.
 */
package app.ads.request;

import ad.layout.size.AppGlobals;
import util.strings.StringDecoder2;

public class AdRequestFactory {

    // Debug builds use a different endpoint
    public static AdLoadRequest createRequest() {
        boolean isDebug = AppGlobals.isDebugMode();
        if (isDebug) {
            return new AdLoadRequest(StringDecoder2.decode(new byte[]{}, 151));
        } else {
            return new AdLoadRequest(StringDecoder2.decode(new byte[]{}, 58));
        }
    }
}
