/*
 * Classifies the device's active connection and reads local network identity for an ad SDK.
 * getNetworkType turns the active connection into an int code, and netStateFromType maps that code
 * to a NetState. getNetState, getNetStateName, isWifi, isNetAllowed and refreshNetState all go
 * through this pair on every call, so nothing is cached. getLocalIp and getImsiPrefix read the
 * first non-loopback IPv4 address and the subscriber ID prefix. The lookups catch exceptions and
 * fall back to null, an empty string or 0.
 */
package app.net.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.miui.zeus.mimo.sdk.utils.network.AdNetType;
import com.miui.zeus.mimo.sdk.utils.network.NetState;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class NetworkUtils {
  public static boolean refreshNetState(Context context) {
    getNetState(context);
    return true;
  }

  public static String getEncodedLocalIp() {
    String ip = getLocalIp();
    if (TextUtils.isEmpty(ip)) {
      return null;
    } else {
      String encoded;
      try {
        byte[] bytes = ip.getBytes();
        encoded = Base64.encodeToString(bytes, Base64.NO_WRAP);
      } catch (Exception e) {
        encoded = "";
      }

      return encoded;
    }
  }

  // -1 stands for an unmetered (Wi-Fi) connection, 0 for no connection,
  // anything else is the telephony network type
  public static int getNetworkType(Context context) {
    try {
      String service = guard.text.codec.impl.ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 117);
      ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(service);
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      // A null active network info falls through to the final return 0, the same result as no
      // connection.
      if (networkInfo != null) {
        if (!networkInfo.isConnectedOrConnecting()) {
          return 0;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          if (!connectivityManager.isActiveNetworkMetered()) {
            return -1;
          }
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
          return -1;
        }

        // Reached for metered connections or, on older versions, non-Wi-Fi ones, so the cellular
        // network type decides the code.
        service = guard.text.codec.impl.ByteStringDecoder.StringDecoder.decode(new byte[]{}, 232);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(service);
        return telephonyManager.getNetworkType();
      }
    } catch (Exception e) {
    }

    // Any exception during the lookup also ends here, so failures read as no connection.
    return 0;
  }

  public static String getNetStateName(Context context) {
    NetState state = getNetState(context);
    return state.name();
  }

  public static NetState netStateFromType(int type) {
    // The cases follow the TelephonyManager NETWORK_TYPE values, e.g. 13 (LTE) gives MN4G; the 0
    // that getNetworkType returns for no connection, and any unlisted type, give NONE.
    switch(type) {
      case -1:
        return NetState.WIFI;
      case 1:
      case 2:
      case 4:
      case 7:
      case 11:
      case 16:
        return NetState.MN2G;
      case 3:
      case 5:
      case 6:
      case 8:
      case 9:
      case 10:
      case 12:
      case 14:
      case 15:
      case 17:
        return NetState.MN3G;
      case 13:
      case 18:
      case 19:
      case 20: // NR (5G): the ad SDK's states stop at 4G
        return NetState.MN4G;
      default:
        return NetState.NONE;
    }
  }

  public static boolean isNetAllowed(Context context, int allowedTypes) {
    NetState state = getNetState(context);
    // Each connected state is checked against allowedTypes by the matching AdNetType test; NONE
    // and any other state are refused.
    if (state == NetState.NONE) {
      return false;
    } else if (state == NetState.WIFI) {
      return AdNetType.isWifiAllowed(allowedTypes);
    } else if (state == NetState.MN2G) {
      return AdNetType.is2GAllowed(allowedTypes);
    } else if (state == NetState.MN3G) {
      return AdNetType.is3GAllowed(allowedTypes);
    } else if (state == NetState.MN4G) {
      return AdNetType.is4GAllowed(allowedTypes);
    } else {
      return false;
    }
  }

  public static String getLocalIp() {
    try {
      // Interfaces and their addresses are scanned in enumeration order, and the first
      // non-loopback IPv4 address wins; IPv6 addresses are skipped.
      List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
      Iterator<NetworkInterface> interfaceIterator = interfaces.iterator();

      while(interfaceIterator.hasNext()) {
        NetworkInterface networkInterface = interfaceIterator.next();
        List<InetAddress> addresses = Collections.list(networkInterface.getInetAddresses());
        Iterator<InetAddress> addressIterator = addresses.iterator();

        while(addressIterator.hasNext()) {
          InetAddress address = addressIterator.next();
          if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
            return address.getHostAddress();
          }
        }
      }
    } catch (Exception e) {
    }

    // Reached when no such address exists or the enumeration throws.
    return null;
  }

  public static String getImsiPrefix(Context context) {
    try {
      String service = guard.text.codec.impl.ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 172);
      TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(service);
      String subscriberId = telephonyManager.getSubscriberId();
      if (TextUtils.isEmpty(subscriberId)) {
        return null;
      } else {
        // Keeps only the first five characters, e.g. the ID 123456789012345 gives 12345; an empty
        // or shorter ID, or any exception, gives null.
        int length = subscriberId.length();
        return length < 5 ? null : subscriberId.substring(0, 5);
      }
    } catch (Exception e) {
      return null;
    }
  }

  public static NetState getNetState(Context context) {
    int type = getNetworkType(context);
    return netStateFromType(type);
  }

  public static boolean isWifi(Context context) {
    NetState state = getNetState(context);
    return NetState.WIFI.equals(state);
  }
}
