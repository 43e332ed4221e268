/*
 * Static Android helpers with no shared state: a large-screen check, immersive system UI, resource
 * and manifest metadata lookup through the PackageManager, a label for the active network,
 * conversion between a flat map and simple XML, exact decimal division, and consent-screen
 * timestamps in private preferences. Each method stands alone, except that getSystemResourceId
 * delegates to getResourceId. Literal strings such as tags, delimiters and labels come from
 * StringDecoder and StringDecoder2 at each call. Several lookups catch failures and return 0, an
 * empty string or null instead of throwing.
 */
package app.asset.crypto;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Xml;
import android.view.View;

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import app.core.text.codec.ByteStringDecoder.StringDecoder;
import app.core.text.codec.ByteStringDecoder.StringDecoder2;

public final class DeviceUtils {
    public static boolean isLargeScreen(Context context) {
        // Masks out the size bits of screenLayout; because the size constants are ordered from
        // small to xlarge, the >= test is true for both large and xlarge screens.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String substringBefore(String text) {
        // Returns the text before the first occurrence of a decoded delimiter; if the delimiter is
        // absent, indexOf gives -1 and substring throws StringIndexOutOfBoundsException, so
        // callers must pass text that contains it.
        return text.substring(0, text.indexOf(StringDecoder.decode(new byte[]{}, 70)));
    }

    public static void hideSystemUi(Activity activity) {
        // Immersive sticky mode exists from API 19; on older devices the call is skipped and the
        // UI stays as it is.
        if (Build.VERSION.SDK_INT >= 19) {
            // The LAYOUT_* flags lay content out as if the bars were hidden so it does not jump
            // when they reappear, HIDE_NAVIGATION and FULLSCREEN hide the bars, and
            // IMMERSIVE_STICKY makes bars swiped back in hide again on their own.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public static int getSystemResourceId(Context mContext) {
        // Looks up one fixed resource by a decoded name and type in the app's own package; a null
        // context gives 0, the same value used for a resource that is not found.
        if (mContext != null)
            return getResourceId(mContext, StringDecoder.decode(new byte[]{}, 254), StringDecoder2.decode(new byte[]{}, 10));
        return 0;
    }

    public static int getResourceId(Context mContext, String id, String defType) {
        if (mContext != null) {
            PackageManager packageManager = mContext.getPackageManager();
            try {
                Resources resources = packageManager.getResourcesForApplication(mContext.getPackageName());
                // getIdentifier returns 0 when no resource in the app's package matches the name
                // and type.
                return resources.getIdentifier(id, defType, mContext.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package is logged and falls through to the 0 result, so callers cannot
                // tell a lookup failure from a missing resource.
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static String getMetaDataValue(Context mContext, String key) {
        String value = "";
        try {
            // GET_META_DATA is required for metaData to be filled in; when the manifest declares
            // no meta-data the bundle is null, and the resulting exception lands in the catch,
            // leaving an empty string.
            ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData.get(key) != null) {
                // Concatenating onto the empty string turns any stored type into its text, e.g. an
                // integer 42 becomes "42".
                value += ai.metaData.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String getNetworkType(Context ctx) {
        if (ctx != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(StringDecoder2.decode(new byte[]{}, 149));
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            // Only a network that is connected or still connecting gets a label; no active
            // network, like a null context, ends at the empty string below.
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                String typeName = networkInfo.getTypeName();
                // The type name is lowercased before it is compared with a decoded name, and a
                // match returns its own decoded label without looking at the subtype.
                if (typeName.toLowerCase().equals(StringDecoder.decode(new byte[]{}, 255))) {
                    return StringDecoder.decode(new byte[]{}, 172);
                }
                // Label returned for any subtype that no case below matches.
                String fallbackType = StringDecoder2.decode(new byte[]{}, 78);
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return StringDecoder.decode(new byte[]{}, 45);
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        return StringDecoder2.decode(new byte[]{}, 29);
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        return StringDecoder2.decode(new byte[]{}, 107);
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return StringDecoder2.decode(new byte[]{}, 57);
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        return StringDecoder.decode(new byte[]{}, 149);
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        return StringDecoder.decode(new byte[]{}, 169);
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        return StringDecoder.decode(new byte[]{}, 165);
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        return StringDecoder2.decode(new byte[]{}, 242);
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return StringDecoder2.decode(new byte[]{}, 119);
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return StringDecoder2.decode(new byte[]{}, 80);
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return StringDecoder2.decode(new byte[]{}, 167);
                    default:
                        return fallbackType;
                }
            }
        }
        return "";
    }

    public static Map<Object, Object> parseXml(String xml) {
        try {
            Map<Object, Object> map = new HashMap<Object, Object>();
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(new StringReader(xml));
            int event = pullParser.getEventType();
            // Walks the events once, collecting the text right after each start tag as that tag's
            // value in a flat map; nesting is not kept, and a repeated tag name overwrites the
            // earlier value.
            while (event != XmlPullParser.END_DOCUMENT) {
                String key = null;
                switch (event) {
                    case XmlPullParser.START_TAG:
                        key = pullParser.getName();
                        // A start tag whose name equals a decoded name stores nothing and falls
                        // through into the END_TAG case, so the loop only advances past it.
                        if (!StringDecoder.decode(new byte[]{}, 25).equals(key)) {
                            // Steps one event ahead to look for text; a child start tag or an end
                            // tag here stores nothing for this key, e.g. <a>1</a> maps a to 1,
                            // while <a><b>2</b></a> stores only b.
                            event = pullParser.next();
                            if (event == XmlPullParser.TEXT) {
                                String value = pullParser.getText();
                                if (value != null)
                                    map.put(key, value);
                            }
                            // the event reached after the start tag is handled in the next round
                            continue;
                        }
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = pullParser.next();
            }
            return map;
        } catch (Exception e) {
            // Any parse or input error is logged and gives null, which callers must tell apart
            // from an empty map for a document without values.
            Log.e(StringDecoder.decode(new byte[]{}, 200), e.toString());
            return null;
        }
    }

    public static String mapToXml(Map<String, String> params) {
        StringBuilder xml = new StringBuilder();
        // The output opens with a decoded prefix and is closed with a decoded suffix after the
        // loop.
        xml.append(StringDecoder.decode(new byte[]{}, 175));
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();
            // Entries with a null key or value are left out; each kept entry becomes decoded
            // pieces around the key, the value and the key again, in the map's iteration order.
            if (k != null && v != null) {
                xml.append(StringDecoder.decode(new byte[]{}, 211)).append(k).
                        append(StringDecoder.decode(new byte[]{}, 164)).append(v).
                        append(StringDecoder.decode(new byte[]{}, 130)).
                        append(k)
                        .append(StringDecoder.decode(new byte[]{}, 114));
            }
        }
        xml.append(StringDecoder2.decode(new byte[]{}, 229));
        return xml.toString();
    }


    public static List<PackageInfo> getInstalledPackages(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // Flags 0 asks for basic package info only; any exception, including one from a null
            // context, yields null instead of a list.
            return packageManager.getInstalledPackages(0);
        } catch (Exception e) {
            return null;
        }
    }


    public static double divide(double v1, double v2, int scale) {
        // Going through Double.toString keeps the short decimal form, so 0.1 becomes exactly 0.1
        // instead of its long binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Rounds half up at the given number of decimals, e.g. divide(2.5, 2, 1) gives 1.25,
        // rounded to 1.3; a zero divisor throws ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    // Keeps when the consent screen was first and last shown
    public static void timestamps(Activity activity) {
        long now = System.currentTimeMillis();
        android.content.SharedPreferences prefs = activity.getSharedPreferences("consent_times", Context.MODE_PRIVATE);
        // last_shown is rewritten on every call.
        android.content.SharedPreferences.Editor editor = prefs.edit().putLong("last_shown", now);
        // first_shown is written only when absent, so it keeps the earliest time; both values go
        // out in one apply, which updates memory at once and writes to disk in the background.
        if (!prefs.contains("first_shown")) {
            editor.putLong("first_shown", now);
        }
        editor.apply();
    }

}
