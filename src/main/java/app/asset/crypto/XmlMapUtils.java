/*
 * Converts between a flat string map and simple XML text, with decoded strings supplying the
 * markup and the log tags. toXml puts each entry with a non-null key and value between a decoded
 * prefix and suffix and logs the result at error level, while parseXml reads text back by taking
 * what directly follows each start tag.
 */
package app.asset.crypto;

import android.util.Log;
import android.util.Xml;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import app.core.text.codec.ByteStringDecoder.StringDecoder;
import app.core.text.codec.ByteStringDecoder.StringDecoder2;

public final class XmlMapUtils {
    public static String toXml(Map<String, String> params) {
        StringBuilder xml = new StringBuilder();
        xml.append(StringDecoder.decode(new byte[]{}, 194));
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String name = entry.getKey();
            String value = entry.getValue();
            if (name != null && value != null) {
                // Each kept entry is a decoded opening piece, the name, another decoded piece, the
                // value, then decoded pieces around the name again; null keys or values are
                // skipped.
                xml.append(StringDecoder.decode(new byte[]{}, 226) + name +
                        StringDecoder.decode(new byte[]{}, 87)).append(value).
                        append(StringDecoder2.decode(new byte[]{}, 225) +
                                name + StringDecoder.decode(new byte[]{}, 218));
            }
        }
        xml.append(StringDecoder.decode(new byte[]{}, 146));
        String xmlString = xml.toString();
        // The whole XML, every map value included, is written to the error log before it is
        // returned.
        Log.e(StringDecoder.decode(new byte[]{}, 31), xmlString);
        return xml.toString();
    }

    public static Map<String, String> parseXml(String xml) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(new StringReader(xml));// 设置xml数据
            int event = pullParser.getEventType();
            // Same single pass as DeviceUtils.parseXml: text directly after a start tag becomes
            // that tag's value, later duplicates overwrite earlier ones, and nesting is flattened.
            while (event != XmlPullParser.END_DOCUMENT) {
                String key = null;
                switch (event) {
                    case XmlPullParser.START_TAG:
                        key = pullParser.getName();
                        // A start tag named like the decoded string stores nothing; the break then
                        // advances to the next event.
                        if (!StringDecoder.decode(new byte[]{}, 121).equals(key)) {
                            event = pullParser.next();
                            // Only a TEXT event right after the tag is stored, e.g. <a>1</a>
                            // yields a=1, while <a></a> stores nothing for a.
                            if (event == XmlPullParser.TEXT) {
                                String value = pullParser.getText();
                                if (value != null)
                                    map.put(key, value);
                            }
                            // the event reached after the start tag is handled in the next round
                            continue;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = pullParser.next();
            }
            return map;
        } catch (Exception e) {
            // Parse errors are logged and control falls through to the null return, which callers
            // must tell apart from an empty map.
            Log.e(StringDecoder2.decode(new byte[]{}, 107), e.toString());
        }
        return null;
    }

}
