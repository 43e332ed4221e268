package app.messaging.web;

import android.util.Log;
import android.webkit.JavascriptInterface;

/**
 * Generic Javascript Bridge
 *
 * <p>Exposed to the page loaded in a {@link WebFragment WebFragment}'s WebView.</p>
 */
public class JsBridge {
    /**
     * Reference constructor
     *
     * @param owner :: WebFragment :: {@link WebFragment WebFragment}
     */
    public JsBridge(WebFragment owner) {
    }

    /**
     * Console log message printer.
     *
     * @param msg :: String :: The message text.
     */
    @JavascriptInterface
    public void log(String msg) {
        Log.d(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{}, 162), msg);
    }

    /**
     * Prints the given source to standard output.
     *
     * @param source :: String :: Source
     */
    @JavascriptInterface
    public void showSource(String source) {
        System.out.println(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 192) + source);
    }

}
