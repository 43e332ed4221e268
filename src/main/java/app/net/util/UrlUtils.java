/*
 * Rewrites and inspects URL query parameters and form-encodes parameter pairs. appendParams passes
 * each map entry through replaceParam, which substitutes the value wherever a regex built around
 * the key matches. encodeParams joins the pairs that have non-null values into one encoded string.
 * hasAnyParam tests whether a URL's query contains any name from a list. The methods share no
 * state.
 */
package app.net.util;

import android.net.Uri;
import android.text.TextUtils;

import ad.layout.size.Logger2;
import http.request.base.NonNullPair;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtils {
  public static String appendParams(String url, Map<String, String> params) {
    // An empty url or a null or empty map returns the url untouched; null entries are skipped.
    if (!TextUtils.isEmpty(url) && params != null && !params.isEmpty()) {
      Iterator<Map.Entry<String, String>> entryIterator = params.entrySet().iterator();

      while (entryIterator.hasNext()) {
        Map.Entry<String, String> entry = entryIterator.next();
        if (entry != null) {
          // Entries are applied one after another in the map's iteration order, each on the result
          // of the last, so later entries see earlier replacements.
          url = replaceParam(url, entry.getKey(), entry.getValue());
        }
      }
    }

    return url;
  }

  public static String encodeParams(List<NonNullPair> pairs) {
    StringBuffer buffer = new StringBuffer();
    if (pairs != null) {
      Iterator<NonNullPair> pairIterator = pairs.iterator();

      while(pairIterator.hasNext()) {
        NonNullPair pair = pairIterator.next();

        try {
          // Pairs whose value is null are skipped entirely, key included.
          if (pair.getSecond() != null) {
            // Key and value are each encoded with a decoded charset name, with decoded pieces
            // placed between key and value and after each pair.
            String charset = guard.text.codec.impl.ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 30);
            String part = URLEncoder.encode(pair.getFirst(), charset);
            buffer.append(part);
            part = guard.text.codec.impl.ByteStringDecoder.StringDecoder.decode(new byte[]{}, 155);
            buffer.append(part);
            part = pair.getSecond();
            charset = guard.text.codec.impl.ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 126);
            part = URLEncoder.encode(part, charset);
            buffer.append(part);
            part = guard.text.codec.impl.ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 210);
            buffer.append(part);
          }
        } catch (Exception e) {
          // An exception such as an unsupported charset name logs the error and the pair, then
          // discards all output by returning null.
          String message = guard.text.codec.impl.ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 121);
          String detail = e.toString();
          String line = message + detail;
          Logger2.logInfo(guard.text.codec.impl.ByteStringDecoder.StringDecoder.decode(new byte[]{}, 19), line);
          message = guard.text.codec.impl.ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 83);
          line = pair.toString();
          message = message + line;
          String tag = guard.text.codec.impl.ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 185);
          Logger2.logInfo(tag, message);
          return null;
        }
      }
    }

    // drop the trailing separator
    if (buffer.length() > 0) {
      buffer.deleteCharAt(buffer.length() - 1);
    }

    // A null or empty list, or one where every value is null, yields an empty string.
    return buffer.toString();
  }

  public static boolean hasAnyParam(String url, List<String> names) {
    if (TextUtils.isEmpty(url)) {
      return false;
    } else if (names != null && !names.isEmpty()) {
      Uri uri = null;

      try {
        uri = Uri.parse(url);
      } catch (Exception e) {
      }

      // A parse failure leaves uri null, which returns false.
      if (uri == null) {
        return false;
      } else {
        Set<String> queryNames = uri.getQueryParameterNames();
        if (queryNames != null && !queryNames.isEmpty()) {
          // Matching is exact and case-sensitive against decoded query names, e.g. a query a=1&b=2
          // with names c, b returns true at b.
          Iterator<String> nameIterator = names.iterator();

          String name;
          // Stops at the first listed name present in the query and returns true; running out of
          // names returns false.
          do {
            if (!nameIterator.hasNext()) {
              return false;
            }

            name = nameIterator.next();
          } while(!queryNames.contains(name));

          return true;
        } else {
          return false;
        }
      }
    } else {
      return false;
    }
  }

  public static String replaceParam(String url, String key, String value) {
    // An empty url or key, or one that is blank after trimming, returns the original untrimmed
    // url.
    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key)) {
      String trimmedUrl = url.trim();
      String trimmedKey = key.trim();
      if (!TextUtils.isEmpty(trimmedUrl) && !TextUtils.isEmpty(trimmedKey)) {
        StringBuilder patternBuilder = new StringBuilder();
        // The pattern is a decoded prefix, the key and a decoded suffix; replaceAll rewrites every
        // match in the trimmed url, not just the first.
        String part = guard.text.codec.impl.ByteStringDecoder.StringDecoder.decode(new byte[]{}, 248);
        patternBuilder.append(part);
        // key and value are matched and inserted literally, not as regex syntax
        patternBuilder.append(Pattern.quote(trimmedKey));
        part = guard.text.codec.impl.ByteStringDecoder.StringDecoder.decode(new byte[]{}, 208);
        patternBuilder.append(part);
        String pattern = patternBuilder.toString();
        StringBuilder replacementBuilder = new StringBuilder();
        // quoteReplacement stops dollar signs and backslashes in the key or value from being read
        // as group references.
        replacementBuilder.append(Matcher.quoteReplacement(trimmedKey));
        replacementBuilder.append(guard.text.codec.impl.ByteStringDecoder.StringDecoder.decode(new byte[]{}, 131));
        // String.valueOf turns a null value into the literal text null.
        replacementBuilder.append(Matcher.quoteReplacement(String.valueOf(value)));
        String replacement = replacementBuilder.toString();
        // The key is trimmed but the value is not, and the url returned is the trimmed one, even
        // when nothing matched.
        return trimmedUrl.replaceAll(pattern, replacement);
      } else {
        return url;
      }
    } else {
      return url;
    }
  }
}
