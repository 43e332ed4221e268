/*
 * Reports whether the device has a usable network and what kind it is, for OneTrack. Both methods
 * ask the ConnectivityManager system service for the active NetworkInfo: isNetworkAvailable takes
 * its Context from AppContext, while getNetType takes one from the caller. Neither keeps state,
 * and both log any exception and return a default instead of throwing.
 */
package com.xiaomi.onetrack.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.util.Logger2;

import protection.runtime.strings.codec.decoder.StringDecoder;
import protection.runtime.strings.codec.decoder.StringDecoder2;

public class NetworkUtils {
    /**
     * Mobile subtype values used as case labels in getNetType; the smaller subtypes there are
     * written as bare literals.
     */
    private static final int CODE_16 = 16;
    private static final int CODE_17 = 17;
    private static final int CODE_18 = 18;
    private static final int CODE_19 = 19;
    private static final int CODE_20 = 20;
    private static final String TAG = null;

    @SuppressLint({"MissingPermission"})
    public static boolean isNetworkAvailable() {
        Context appContext = AppContext.getContext();
        if (appContext != null) {
            try {
                // The service name comes from StringDecoder and the result is cast to
                // ConnectivityManager; if no such service is returned, the resulting exception is
                // caught below and the method answers false.
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) appContext.getSystemService(StringDecoder.decode(new byte[]{}, 222))).getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    // A network that is still connecting counts as available here, unlike
                    // getNetType, which requires isConnected.
                    return activeNetworkInfo.isConnectedOrConnecting();
                }
            } catch (Exception e) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 204), StringDecoder2.decode(new byte[]{}, 70));
            }
        }
        // Reached with a null context, with no active network, or after a caught failure.
        return false;
    }

    public static OneTrack.NetType getNetType(Context context) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 224))).getActiveNetworkInfo();
            // A network that is only connecting is reported as NOT_CONNECTED.
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                return OneTrack.NetType.NOT_CONNECTED;
            }
            // Type 1 maps to WIFI, type 0 to a mobile generation chosen by subtype, and type 9 to
            // ETHERNET.
            if (activeNetworkInfo.getType() == 1) {
                return OneTrack.NetType.WIFI;
            }
            if (activeNetworkInfo.getType() == 0) {
                // Map the mobile network subtype to its generation
                switch (activeNetworkInfo.getSubtype()) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                    case CODE_16:
                        return OneTrack.NetType.MOBILE_2G;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                    case CODE_17:
                        return OneTrack.NetType.MOBILE_3G;
                    case 13:
                    case CODE_18:
                    case CODE_19:
                        return OneTrack.NetType.MOBILE_4G;
                    case CODE_20:
                        return OneTrack.NetType.MOBILE_5G;
                    // For example, subtype 13 gives MOBILE_4G, 20 gives MOBILE_5G, and an unlisted
                    // subtype such as 0 lands here.
                    default:
                        return OneTrack.NetType.UNKNOWN;
                }
            } else if (activeNetworkInfo.getType() == 9) {
                return OneTrack.NetType.ETHERNET;
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 3), e);
        }
        // Reached for any connection type other than 0, 1 and 9, and after a caught exception.
        return OneTrack.NetType.UNKNOWN;
    }
}
