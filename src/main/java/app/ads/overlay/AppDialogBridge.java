/*
 * Exposes four methods to JavaScript running in a WebView; each one only decodes a tag and a
 * message and writes them as a debug log entry, with nothing else done.
 */
package app.ads.overlay;

import android.webkit.JavascriptInterface;

import ad.layout.size.Logger2;
import lib.strings.codec.core.decoder.AltStringDecoder;
import lib.strings.codec.core.decoder.StringDecoder;

public class AppDialogBridge {
    /**
     * The annotation is what makes the method callable from page script, because on API 17 and
     * later a WebView exposes only annotated methods.
     */
    @JavascriptInterface
    public void onClick(String type) { String tag = AltStringDecoder.decode(new byte[] {}, 246); String message = StringDecoder.decode(new byte[] {}, 238); Logger2.logDebug(tag, message); }
    @JavascriptInterface
    public void clickAppPrivacy() { String tag = AltStringDecoder.decode(new byte[] {}, 154); String message = StringDecoder.decode(new byte[] {}, 174); Logger2.logDebug(tag, message); }
    @JavascriptInterface
    public void clickAppPermission() { String tag = StringDecoder.decode(new byte[] {}, 183); String message = StringDecoder.decode(new byte[] {}, 78); Logger2.logDebug(tag, message); }
    @JavascriptInterface
    public void onClose() { String tag = StringDecoder.decode(new byte[] {}, 20); String message = StringDecoder.decode(new byte[] {}, 83); Logger2.logDebug(tag, message); }
}
