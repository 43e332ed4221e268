/*
 * Parses a URL to get its host and tests that host against a list of decoded allowed suffixes.
 * isAllowedHost depends on extractHost, which logs each result and turns any parse failure into an
 * empty host.
 */
package ad.layout.size;

import android.text.TextUtils;

import app.strings.codec.ByteStringDecoder;
import app.strings.codec.StringDecoder;

import java.net.URL;

public class UrlUtils {

    public static String extractHost(String url) {
        String host;
        // Any exception from new URL, including MalformedURLException or a null argument, is
        // logged with its throwable and gives an empty host instead of propagating.
        try {
            URL urlObj = new URL(url);
            host = urlObj.getHost();
        } catch (Exception e) {
            String errorTag = StringDecoder.decode(new byte[]{}, 160);
            String errorMsg = ByteStringDecoder.decode(new byte[]{}, 66);
            Logger2.logErrorWithThrowable(errorTag, errorMsg, e);
            host = "";
        }
        // The host is logged on both paths, including the empty host after a failure.
        String debugMsg = StringDecoder.decode(new byte[]{}, 45) + host;
        String debugTag = ByteStringDecoder.decode(new byte[]{}, 146);
        Logger2.logDebug(debugTag, debugMsg);
        return host;
    }

    // True when the URL's host ends with one of the allowed suffixes.
    public static boolean isAllowedHost(String url) {
        String host = extractHost(url);
        // An empty host from a failed parse is rejected before any suffix check.
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String[] allowedSuffixes = {
            ByteStringDecoder.decode(new byte[]{}, 221),
            ByteStringDecoder.decode(new byte[]{}, 130),
            ByteStringDecoder.decode(new byte[]{}, 16)
        };
        for (String suffix : allowedSuffixes) {
            // A plain, case-sensitive endsWith check, so any host whose tail matches the suffix
            // text is accepted.
            if (host.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
