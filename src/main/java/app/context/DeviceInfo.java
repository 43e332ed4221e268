/*
 * Static helpers that collect device, display, locale, package and network details. Most failures
 * come back as null, an empty string, -1 or a fallback value instead of an exception. The IMEI,
 * the device identifier, the user agent and both pixel-side values are cached in static fields
 * after their first successful read. The device identifier and IMEI are also stored through a
 * lazily created PrefsStore, so later calls read storage before asking the system.
 * getDeviceIdentifier relies on getMacAddress, getImei relies on isDeviceIdAccessible for its
 * permission check, and the other methods read system properties, Build fields, resources or the
 * package manager directly.
 */
package app.context;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.miui.zeus.mimo.sdk.FileProvider;

import ad.layout.size.AppGlobals;
import ad.layout.size.Logger2;
import ad.layout.size.Md5Util;
import ad.layout.size.PrefsStore;
import ad.layout.size.StringUtils;
import support.text.codec.strings.ByteStringDecoder.StringDecoder;
import support.text.codec.strings.ByteStringDecoder.StringDecoder2;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

@SuppressLint({"HardwareIds", "WifiManagerPotentialLeak", "MissingPermission"})
public final class DeviceInfo {
   // Filled by getImei from PrefsStore or TelephonyManager and kept for the life of the process
   // once it is non-empty.
   public static volatile String imei;
   // Built once under the class lock by getPrefsStore; volatile so the unlocked first check never
   // sees a half-built instance.
   public static volatile PrefsStore prefsStore;
   // Zero means not measured yet, so a display that reports zero would be measured again on every
   // call.
   public static volatile int maxPixelSide;
   public static volatile int minPixelSide;
   // Holds the cached user-agent string from getUserAgent; empty means none has been obtained, and
   // the next call tries again.
   public static String AppContextHolder = "";
   // In-memory copy of the MD5 of the MAC address that getDeviceIdentifier also writes to storage.
   public static volatile String deviceId;

   // Always writes both debug log lines, then returns the first decoded constant if either of two
   // system properties is non-empty, and the second otherwise.
   public static String getPropertyBasedValue() {
      Logger2.logDebugValues(StringDecoder2.decode(new byte[]{}, 215), new Object[0]);
      Logger2.logDebugValues(StringDecoder.decode(new byte[]{}, 32), new Object[0]);
      return !TextUtils.isEmpty(SystemPropertyUtils.getPropertyOrEmpty(StringDecoder.decode(new byte[]{}, 68))) || !TextUtils.isEmpty(SystemPropertyUtils.getPropertyOrEmpty(StringDecoder2.decode(new byte[]{}, 4))) ? StringDecoder.decode(new byte[]{}, 186) : StringDecoder2.decode(new byte[]{}, 92);
   }

   // Checks memory first, then PrefsStore, then takes an MD5 of the MAC address and writes it back
   // to storage. If no MAC is available nothing is stored and null is returned, so the next call
   // runs the whole chain again. The method is not synchronized, so concurrent first calls may
   // each compute and store the hash.
   public static String getDeviceIdentifier(Context context) {
      if (TextUtils.isEmpty(deviceId)) {
         deviceId = getPrefsStore().getString(StringDecoder.decode(new byte[]{}, 102), null);
         if (TextUtils.isEmpty(deviceId)) {
            String mac = getMacAddress(context);
            if (!TextUtils.isEmpty(mac)) {
               deviceId = Md5Util.md5Text(mac);
               getPrefsStore().putString(StringDecoder2.decode(new byte[]{}, 72), deviceId);
            }
         }
      }

      Logger2.logInfo(StringDecoder.decode(new byte[]{}, 246), StringDecoder2.decode(new byte[]{}, 97) + deviceId);
      return deviceId;
   }

   public static String getLocaleTag() {
      // Gives the Locale.toString form, which joins language and country with an underscore.
      return Locale.getDefault() != null ? Locale.getDefault().toString() : "";
   }

   // Returns null rather than a hash of an empty string when no IMEI can be read.
   public static String getImeiHash(Context context) {
      String imei = getImei(context);
      return !TextUtils.isEmpty(imei) ? Md5Util.md5Text(imei) : null;
   }

   // From API 19, getRealMetrics includes the system bars; older versions use resource metrics,
   // which may leave decor out. Taking the larger side ignores orientation, so a 1080x2340 screen
   // gives 2340 either way.
   public static int getMaxPixelSide(Context context) {
      if (maxPixelSide == 0) {
         int side;
         if (Build.VERSION.SDK_INT >= 19) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager)context.getSystemService(StringDecoder.decode(new byte[]{}, 66))).getDefaultDisplay().getRealMetrics(metrics);
            side = Math.max(metrics.heightPixels, metrics.widthPixels);
         } else {
            side = Math.max(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
         }

         maxPixelSide = side;
      }

      return maxPixelSide;
   }

   public static String getVersionName(Context context) {
      return getVersionName(context, context.getPackageName());
   }

   // Null when the package is missing, because getPackageInfo turns lookup failures into null.
   public static String getVersionName(Context context, String packageName) {
      PackageInfo packageInfo = getPackageInfo(context, packageName, 0);
      return packageInfo != null ? packageInfo.versionName : null;
   }

   public static int getVersionCode(Context context) {
      return getVersionCode(context, context.getPackageName());
   }

   // -1 means not installed or the lookup failed, and -2 means installed but disabled. Otherwise
   // the method returns the int versionCode.
   public static int getVersionCode(Context context, String packageName) {
      PackageInfo packageInfo = getPackageInfo(context, packageName, 0);
      if (packageInfo == null) {
         return -1;
      } else {
         return !packageInfo.applicationInfo.enabled ? -2 : packageInfo.versionCode;
      }
   }

   // Looks in memory, then PrefsStore, then TelephonyManager. It returns null early only for a
   // null context or a failed permission check. Any exception is swallowed and whatever the field
   // holds is returned; a value that was read is stored for later calls.
   public static String getImei(Context context) {
      if (TextUtils.isEmpty(imei)) {
         PrefsStore ps = getPrefsStore();
         imei = ps.getString(StringDecoder2.decode(new byte[]{}, 244), null);
         if (TextUtils.isEmpty(imei)) {
            try {
               if (context == null || !isDeviceIdAccessible(context)) {
                  return null;
               }

               TelephonyManager tm = (TelephonyManager)context.getSystemService(StringDecoder.decode(new byte[]{}, 184));
               if (tm != null) {
                  imei = tm.getDeviceId();
               }

               if (!TextUtils.isEmpty(imei)) {
                  ps.putString(StringDecoder2.decode(new byte[]{}, 161), imei);
               }
            } catch (Exception e) {
            }
         }
      }

      return imei;
   }

   public static String getPropertyValue() {
      return SystemPropertyUtils.getProperty(StringDecoder2.decode(new byte[]{}, 207), "");
   }

   public static String getPropertyValueAlt() {
      return SystemPropertyUtils.getProperty(StringDecoder.decode(new byte[]{}, 118), "");
   }

   // Double-checked locking on the class object; it depends on the field being volatile.
   public static PrefsStore getPrefsStore() {
      if (prefsStore == null) {
         synchronized (DeviceInfo.class) {
            if (prefsStore == null) {
               prefsStore = new PrefsStore(StringDecoder2.decode(new byte[]{}, 144));
            }
         }
      }

      return prefsStore;
   }

   public static boolean isPackageInstalled(Context context, String packageName) {
      PackageInfo packageInfo = getPackageInfo(context, packageName, 0);
      // Counts as installed only when package info exists and also carries applicationInfo.
      return packageInfo != null && packageInfo.applicationInfo != null;
   }

   public static Context getAppContextOrSelf(Context context) {
      // Returns the argument itself, possibly null, when there is no application context.
      return context != null && context.getApplicationContext() != null ? context.getApplicationContext() : context;
   }

   public static boolean isMainThread() {
      // A thread without a Looper gets null from myLooper, so the result is false there too.
      return Looper.myLooper() == Looper.getMainLooper();
   }

   public static String getIncrementalVersion() {
      // Uses a decoded fallback when the incremental build string is empty.
      return TextUtils.isEmpty(Build.VERSION.INCREMENTAL) ? StringDecoder2.decode(new byte[]{}, 164) : Build.VERSION.INCREMENTAL;
   }

   // Returns false above API 28 without checking anything. On API 28, a system property matching a
   // decoded value selects one permission to check. Otherwise, including all earlier versions, a
   // different decoded permission is checked. A result of 0 from checkPermission is
   // PERMISSION_GRANTED.
   public static boolean isDeviceIdAccessible(Context context) {
      if (Build.VERSION.SDK_INT > 28) {
         return false;
      } else {
         if (Build.VERSION.SDK_INT == 28) {
            String property = SystemPropertyUtils.getPropertyOrEmpty(StringDecoder.decode(new byte[]{}, 143));
            if (StringDecoder2.decode(new byte[]{}, 246).equals(property)) {
               int pid = Process.myPid();
               int uid = Process.myUid();
               return context.checkPermission(StringDecoder2.decode(new byte[]{}, 53), pid, uid) == 0;
            }
         }

         int pid = Process.myPid();
         int uid = Process.myUid();
         return context.checkPermission(StringDecoder2.decode(new byte[]{}, 219), pid, uid) == 0;
      }
   }

   public static int getScreenHeight(Context context) {
      return context.getResources().getDisplayMetrics().heightPixels;
   }

   public static String getLanguage() {
      // Tries a system property first and uses the default locale's language only when it is
      // empty.
      String language = SystemPropertyUtils.getProperty(StringDecoder.decode(new byte[]{}, 12), "");
      if (TextUtils.isEmpty(language)) {
         language = Locale.getDefault().getLanguage();
      }

      return language;
   }

   // Below API 23 it reads the WifiManager connection info; from API 23 it reads the hardware
   // address of a named network interface. Any exception, such as a null service or null
   // connection info, leaves the result null.
   public static String getMacAddress(Context context) {
      String strMac = null;

      try {
         if (Build.VERSION.SDK_INT < 23) {
            WifiManager wifi = (WifiManager)context.getSystemService(StringDecoder2.decode(new byte[]{}, 110));
            WifiInfo info = wifi.getConnectionInfo();
            strMac = info.getMacAddress();
         } else {
            strMac = getInterfaceMacAddress();
         }
      } catch (Exception e) {
      }

      return strMac;
   }

   // Falls back to reflective lookups, then to the default locale's country.
   public static String getCountryCode() {
      String code = SystemPropertyUtils.getProperty(StringDecoder.decode(new byte[]{}, 27), "");

      try {
         if (!TextUtils.isEmpty(code)) {
            return code;
         }

         // The reflective chain first calls a static accessor to get a manager object, then asks
         // it for a count. Only when the count is a positive Integer does it fetch the object for
         // index 0 and read a value from it. A non-String value is ignored, and any exception
         // leaves code empty.
         if (Build.VERSION.SDK_INT >= 24) {
            Class<?> managerClass = Class.forName(StringDecoder.decode(new byte[]{}, 129));
            Object manager = managerClass.getMethod(StringDecoder2.decode(new byte[]{}, 107)).invoke(null);
            Object phoneCount = manager.getClass().getMethod(StringDecoder2.decode(new byte[]{}, 6)).invoke(manager);
            if (phoneCount instanceof Integer && (Integer)phoneCount > 0) {
               Object iTelephony = manager.getClass().getMethod(StringDecoder2.decode(new byte[]{}, 92), int.class).invoke(manager, 0);
               Object simCountry = iTelephony.getClass().getMethod(StringDecoder.decode(new byte[]{}, 201)).invoke(iTelephony);
               if (simCountry instanceof String) {
                  code = (String)simCountry;
               }
            }
         }
      } catch (Exception e) {
      }

      // This locale fallback also runs when the reflective path threw or returned an empty string.
      if (TextUtils.isEmpty(code)) {
         code = Locale.getDefault().getCountry();
      }

      return code;
   }

   // Returns true only when the package has a launch intent and startActivity did not throw; a
   // package with no launcher entry gives false.
   public static boolean launchApp(Context context, String packageName) {
      try {
         Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
         if (intent != null) {
            context.startActivity(intent);
            return true;
         }
      } catch (Exception e) {
         Logger2.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 12), e);
      }

      return false;
   }

   // A non-empty cached value is returned at once. Otherwise the calling thread is given a Looper
   // before any WebView API is touched. That Looper is prepared but never started or quit. A
   // failed lookup leaves the cache empty, so the next call tries again.
   public static String getUserAgent() {
      if (StringUtils.isNotEmpty(AppContextHolder)) {
         return AppContextHolder;
      } else {
         if (Looper.myLooper() == null) {
            Looper.prepare();
         }

         try {
            if (Build.VERSION.SDK_INT >= 17) {
               AppContextHolder = WebSettings.getDefaultUserAgent(AppGlobals.getAppContext());
            } else {
               WebView webView = new WebView(AppGlobals.getAppContext());
               AppContextHolder = webView.getSettings().getUserAgentString();
            }
         } catch (Exception e) {
         }

         return AppContextHolder;
      }
   }

   public static String getPropertyValueAlt2() {
      // Unlike the sibling getters, the default here is a decoded constant rather than an empty
      // string.
      return SystemPropertyUtils.getProperty(StringDecoder2.decode(new byte[]{}, 109), StringDecoder2.decode(new byte[]{}, 204));
   }

   // Mirrors getMaxPixelSide but keeps the smaller side, so 1080x2340 gives 1080.
   public static int getMinPixelSide(Context context) {
      if (minPixelSide == 0) {
         int side;
         if (Build.VERSION.SDK_INT >= 19) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager)context.getSystemService(StringDecoder.decode(new byte[]{}, 107))).getDefaultDisplay().getRealMetrics(metrics);
            side = Math.min(metrics.heightPixels, metrics.widthPixels);
         } else {
            side = Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
         }

         minPixelSide = side;
      }

      return minPixelSide;
   }

   // Every exception, including a missing package, becomes null; the other methods treat null as
   // not installed.
   public static PackageInfo getPackageInfo(Context context, String packageName, int flags) {
      try {
         return context.getPackageManager().getPackageInfo(packageName, flags);
      } catch (Exception e) {
         return null;
      }
   }

   // Returns true only if a running process whose name equals the package name has
   // IMPORTANCE_FOREGROUND. Null entries are skipped. A secondary process whose name adds a suffix
   // to the package name does not match. A null or empty process list gives false.
   public static boolean isAppForeground(Application mApp) {
      ActivityManager am = (ActivityManager)mApp.getSystemService(StringDecoder.decode(new byte[]{}, 84));
      if (am == null) {
         return false;
      } else {
         List<RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();
         if (appProcessInfos != null && appProcessInfos.size() > 0) {
            Iterator<RunningAppProcessInfo> iterator = appProcessInfos.iterator();

            // The labeled loop skips null entries in the inner do-while and leaves both loops once
            // the iterator runs out.
            processLoop:
            while(true) {
               RunningAppProcessInfo appProcInfo;
               do {
                  if (!iterator.hasNext()) {
                     break processLoop;
                  }

                  appProcInfo = iterator.next();
               } while(appProcInfo == null);

               String subProName = appProcInfo.processName;
               if (!TextUtils.isEmpty(subProName) && TextUtils.equals(subProName, mApp.getPackageName())) {
                  int status = appProcInfo.importance;
                  if (status == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                     return true;
                  }
               }
            }
         }

         return false;
      }
   }

   // A return value of -1 means the metrics could not be read.
   public static float getDensity(Context context) {
      try {
         return context.getResources().getDisplayMetrics().density;
      } catch (Exception e) {
         Logger2.logErrorWithThrowable(StringDecoder2.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 82), e);
         return -1.0F;
      }
   }

   // From API 24 the file is passed as a FileProvider content URI with a read grant; if that URI
   // cannot be built, the error is logged and nothing is launched. Earlier versions use a plain
   // file URI. Any other failure, including startActivity, is only logged at debug level.
   public static void openFileWithIntent(Context context, String file) {
      try {
         Logger2.logDebug(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 230));
         Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 53));
         if (Build.VERSION.SDK_INT >= 24) {
            // setFlags replaces any existing flags. The read grant lets the receiving activity
            // open the content URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
               Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + StringDecoder2.decode(new byte[]{}, 75), new File(file));
               intent.setDataAndType(fileUri, StringDecoder.decode(new byte[]{}, 250));
            } catch (Exception e) {
               Logger2.logErrorWithThrowable(StringDecoder2.decode(new byte[]{71, 51, 85, 82, 89, 119, 120, 108, 65, 86, 81, 103, 83, 83, 86, 87, 10}, 90), StringDecoder2.decode(new byte[]{}, 121), e);
               return;
            }
         } else {
            intent.setDataAndType(Uri.fromFile(new File(file)), StringDecoder.decode(new byte[]{}, 190));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         }

         context.startActivity(intent);
      } catch (Exception e) {
         Logger2.logDebugWithThrowable(StringDecoder2.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 205), e);
      }

   }

   // Uses the first interface whose name equals the decoded name and has a non-empty hardware
   // address. It returns null when enumeration fails, no interface matches or the address is
   // empty. Each byte is formatted with a decoded pattern before the last character is removed.
   public static String getInterfaceMacAddress() {
      Enumeration<NetworkInterface> networkInterfaces;
      try {
         networkInterfaces = NetworkInterface.getNetworkInterfaces();
         if (networkInterfaces == null) {
            return null;
         }
      } catch (Exception e) {
         return null;
      }

      String interfaceName = StringDecoder.decode(new byte[]{}, 190);

      try {
         while (networkInterfaces.hasMoreElements()) {
            NetworkInterface networkInterface = networkInterfaces.nextElement();
            if (networkInterface == null || !TextUtils.equals(interfaceName, networkInterface.getName())) {
               continue;
            }

            byte[] addr = networkInterface.getHardwareAddress();
            if (addr == null || addr.length <= 0) {
               continue;
            }

            StringBuilder buf = new StringBuilder();
            for (byte b : addr) {
               buf.append(String.format(StringDecoder.decode(new byte[]{}, 112), b));
            }

            // Drop the trailing separator
            int len = buf.length();
            if (len > 0) {
               buf.deleteCharAt(len - 1);
            }
            return buf.toString();
         }
      } catch (Exception e) {
      }

      return null;
   }

   // Rounds half up by adding 0.5 before the int cast: 10dp at density 2.75 gives 27.5 + 0.5 =
   // 28.0, so 28. Negative values are truncated toward zero after the shift, so -1dp at density 2
   // gives -1.5, which becomes -1.
   public static int dp2px(Context context, float dp) {
      float scale = context.getResources().getDisplayMetrics().density;
      return (int)(dp * scale + 0.5F);
   }

   // Hashes a secure setting looked up by a decoded key; any exception gives an empty string
   // instead.
   public static String getSecureSettingHash(Context context) {
      try {
         String value = Settings.Secure.getString(context.getContentResolver(), StringDecoder2.decode(new byte[]{}, 201));
         return Md5Util.md5Text(value);
      } catch (Exception e) {
         return "";
      }
   }

   // Like getScreenHeight, this reads resource metrics, which may exclude system decor, unlike the
   // real metrics used for the pixel sides.
   public static int getScreenWidth(Context context) {
      return context.getResources().getDisplayMetrics().widthPixels;
   }

   public static String getOsRelease(Context context) {
      return Build.VERSION.RELEASE;
   }

   public static String getPropertyValueAlt3() {
      // Returns an empty string when the system property is unset.
      return SystemPropertyUtils.getProperty(StringDecoder2.decode(new byte[]{}, 6), "");
   }
}
