/*
 * Static helpers for device-level checks, amount display, time offsets, digests, signature hashes
 * and random keys. Every method first hands its arguments to PatchProxy.proxy with the shared
 * changeQuickRedirect field and its own index, and returns the proxy's result instead of running
 * its body when that result reports isSupported. The level checks hasLevel, hasBasicLevel and
 * hasExtendedLevel, and isSupported and isUidAllowed through them, rest on getPropertyLevel. That
 * method reads a value by reflection and caches it in propertyLevel.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;
import android.util.Base64;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import stringcodec.core.runtime.text.decoder.StringDecoder;
import stringcodec.core.runtime.text.decoder.StringDecoder2;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Random;
import java.util.UUID;

public class SocketTouch {
	/**
	 * Threshold for hasBasicLevel: levels 4 and up pass.
	 */
	private static final int MIN_LEVEL = 4;
	/**
	 * Threshold for hasExtendedLevel, which isUidAllowed must pass before it does any reflection.
	 */
	private static final int MIN_EXTENDED_LEVEL = 6;
	// Cached result of getPropertyLevel(); negative until read.
	private static int propertyLevel = -1;
	/**
	 * When set, PatchProxy.proxy may answer a call in place of a method body; each method passes a
	 * distinct index (1786 to 1801 here) so calls can be told apart.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Returns a value from 1 to bound inclusive, e.g. bound 20 gives 1..20; never 0. Bound must be
	 * positive, since Random.nextInt throws IllegalArgumentException for zero or less.
	 */
	public static int randomUpTo(int bound) {
		Class[] arrayOfClass1 = { Integer.TYPE };
		ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
		PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] {new Integer(bound)}, null, localChangeQuickRedirect, true, 1791, arrayOfClass1, Integer.TYPE);
		if (localPatchProxyResult.isSupported)
			return ((Integer) localPatchProxyResult.result).intValue();
		return 1 + new Random().nextInt(bound);
	}

	public static boolean getStaticFlag() {
		Class[] arrayOfClass = new Class[0];
		ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
		PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], null, localChangeQuickRedirect, true, 1800, arrayOfClass, Boolean.TYPE);
		if (localPatchProxyResult.isSupported)
			return ((Boolean) localPatchProxyResult.result).booleanValue();
		// Reads a static boolean field; a null or non-Boolean value makes the unboxing or cast
		// throw, which is caught, so the result stays false.
		boolean bool = false;
		try {
			Class localClass = Class.forName(StringDecoder2.decode(new byte[] {}, 235));
			bool = ((Boolean) localClass.getField(StringDecoder2.decode(new byte[] {}, 199)).get(localClass)).booleanValue();
			return bool;
		} catch (Exception localException) {
			// a missing class or field counts as false
		}
		return bool;
	}

	/**
	 * Converts a count of hundredths to text: an exact multiple of 100 prints as the integer
	 * quotient, e.g. 1200 gives "12". 1250 leaves remainder 50, so 12.5 goes through the decoded
	 * format pattern. Negative input follows the same rule, since -1250 % 100 is -50.
	 */
	public static String formatAmount(long amountInCents) {
		Class[] arrayOfClass = new Class[] { Long.TYPE };
		ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
		PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] {new Long(amountInCents)}, null, localChangeQuickRedirect, true, 1792, arrayOfClass, String.class);
		if (localPatchProxyResult.isSupported)
			return (String) localPatchProxyResult.result;
		String wholeAmount = String.valueOf(amountInCents / 100L);
		double amount = amountInCents;
		double remainder = amount % 100.0D;
		String formatted = null;
		if (remainder != 0.0D)
			formatted = String.format(StringDecoder2.decode(new byte[] {}, 74), Double.valueOf(amount / 100.0D));
		else
			formatted = wholeAmount;
		return formatted;
	}

	/**
	 * Returns the current time in milliseconds minus an offset stored as text in KeyValueStore,
	 * e.g. now 10000 and stored "250" give "9750". An empty or absent entry returns the unadjusted
	 * time; text that is not a valid long makes Long.valueOf throw NumberFormatException out of
	 * this method.
	 */
	public static String getAdjustedTime() {
		Class[] arrayOfClass = new Class[0];
		ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
		PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], null, localChangeQuickRedirect, true, 1788, arrayOfClass, String.class);
		if (localPatchProxyResult.isSupported)
			return (String) localPatchProxyResult.result;
		String storedOffset = cn.com.wali.basetool.KeyValueStore.getInstance().getString(StringDecoder2.decode(new byte[] {}, 31));
		long now = Calendar.getInstance().getTimeInMillis();
		String adjustedTime = null;
		if (!TextUtils.isEmpty(storedOffset))
			adjustedTime = String.valueOf(now - Long.valueOf(storedOffset).longValue());
		else
			adjustedTime = String.valueOf(now);
		return adjustedTime;
	}

	/**
	 * Hashes the text's bytes, taken in the platform default charset, then Base64-encodes the hash
	 * URL-safe and keeps the first 16 characters. Any failure, including null text or an encoding
	 * shorter than 16 characters, is logged and yields an empty string.
	 */
	public static String getShortDigest(String text) {
		Class[] arrayOfClass = new Class[] { String.class };
		ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
		PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] {text}, null, localChangeQuickRedirect, true, 1801, arrayOfClass, String.class);
		if (localPatchProxyResult.isSupported)
			return (String) localPatchProxyResult.result;
		try {
			MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[] {}, 228));
			byte[] hash = digest.digest(text.getBytes());
			return Base64.encodeToString(hash, Base64.URL_SAFE).substring(0, 16);
		} catch (NoSuchAlgorithmException localNoSuchAlgorithmException1) {
			localNoSuchAlgorithmException1.printStackTrace();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return "";
	}

	/**
	 * True only when the cached property level is at least 6; the context argument is not read.
	 */
	public static boolean hasExtendedLevel(Context context) {
		Class[] arrayOfClass = new Class[] { Context.class };
		ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
		PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] {context}, null, localChangeQuickRedirect, true, 1795, arrayOfClass, Boolean.TYPE);
		if (localPatchProxyResult.isSupported)
			return ((Boolean) localPatchProxyResult.result).booleanValue();
		if (getPropertyLevel() >= MIN_EXTENDED_LEVEL)
			return true;
		return false;
	}

	/**
	 * Null or empty inputs become empty strings, are joined with a decoded separator and hashed by
	 * MD5.hexDigest, and a random slice of that digest is cut. The result joins a decoded prefix,
	 * the slice, another decoded separator, and the start and length split by a third decoded
	 * string.
	 */
	public static String buildRandomKey(String first, String second) {
		Class[] arrayOfClass = new Class[] { String.class, String.class };
		ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
		PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] {first, second}, null, localChangeQuickRedirect, true, 1790, arrayOfClass, String.class);
		if (localPatchProxyResult.isSupported)
			return (String) localPatchProxyResult.result;
		String firstPart = first;
		if (TextUtils.isEmpty(firstPart))
			firstPart = "";
		String secondPart = second;
		if (TextUtils.isEmpty(secondPart))
			secondPart = "";
		String digest = MD5.hexDigest((firstPart + StringDecoder2.decode(new byte[] {}, 228) + secondPart).getBytes());
		// random start offset and length inside the digest
		int start = randomUpTo(20);
		// Length runs from 1 to digest.length() minus start, so the slice ends inside the digest;
		// e.g. a 32-character digest with start 5 gives length 1..27 and an end index of at most
		// 32. The digest must be longer than start, which can be up to 20, or the bound drops to
		// zero or below and randomUpTo throws.
		int length = randomUpTo(-start + digest.length());
		String slice = digest.substring(start, length + start);
		String range = start + StringDecoder.decode(new byte[] {}, 24) + length;
		return StringDecoder.decode(new byte[] {}, 60) + slice + StringDecoder2.decode(new byte[] {}, 7) + range;
	}

	/**
	 * Hex-encodes the signature bytes, MD5-hashes that hex text's bytes under a decoded charset
	 * name, and returns the hash as hex. Null input returns null; an unsupported charset is logged
	 * and also gives null.
	 */
	private static String hashSignature(byte[] signature) {
		Class[] arrayOfClass = new Class[] { byte[].class };
		ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
		PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] {signature}, null, localChangeQuickRedirect, true, 1787, arrayOfClass, String.class);
		if (localPatchProxyResult.isSupported)
			return (String) localPatchProxyResult.result;
		if (signature == null)
			return null;
		String signatureHex = HmacSHA1Encryption.bytesToHex(signature).toString();
		try {
			byte[] md5 = MD5.digest(signatureHex.getBytes(StringDecoder2.decode(new byte[] {}, 176)));
			return HmacSHA1Encryption.bytesToHex(md5).toString();
		} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
			localUnsupportedEncodingException.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns {signature hash, versionCode as text} for the named package, or null when the
	 * package is not found or PackageInfo is null. Only the first signature is hashed, and that
	 * element is null when hashSignature fails.
	 */
	public static String[] getSignatureAndVersion(Context context, String packageName) {
		Class[] arrayOfClass = new Class[] { Context.class, String.class };
		ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
		PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] {context, packageName}, null, localChangeQuickRedirect, true, 1786, arrayOfClass, String[].class);
		if (localPatchProxyResult.isSupported)
			return (String[]) localPatchProxyResult.result;
		String[] result = null;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			if (packageInfo != null) {
				result = new String[2];
				result[0] = hashSignature(packageInfo.signatures[0].toByteArray());
				result[1] = (packageInfo.versionCode + "");
			}
			return result;
		} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
			localNameNotFoundException.printStackTrace();
		}
		return null;
	}

	/**
	 * Each call hashes a new random UUID with MD5.encode, so results differ per call and no state
	 * is kept.
	 */
	public static String generateUuid() {
		Class[] arrayOfClass = new Class[0];
		ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
		PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], null, localChangeQuickRedirect, true, 1789, arrayOfClass, String.class);
		if (localPatchProxyResult.isSupported)
			return (String) localPatchProxyResult.result;
		return MD5.encode(UUID.randomUUID().toString().getBytes());
	}

	// Calls a static String -> String method found by reflection.
	private static String getReflectedValue(String key) {
		Class[] arrayOfClass = new Class[] { String.class };
		ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
		PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] {key}, null, localChangeQuickRedirect, true, 1799, arrayOfClass, String.class);
		if (localPatchProxyResult.isSupported)
			return (String) localPatchProxyResult.result;
		// Any failure in lookup or invocation, including a non-String return that fails the cast,
		// is logged and yields an empty string.
		String value;
		try {
			Class localClass = Class.forName(StringDecoder2.decode(new byte[] {}, 54));
			Method localMethod = localClass.getMethod(StringDecoder2.decode(new byte[] {}, 86), new Class[] { String.class });
			value = (String) localMethod.invoke(null, new Object[] { key });
		} catch (Exception localException) {
			localException.printStackTrace();
			value = "";
		}
		return value;
	}

	private static int getPropertyLevel() {
		Class[] arrayOfClass = new Class[0];
		ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
		PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], null, localChangeQuickRedirect, true, 1798, arrayOfClass, Integer.TYPE);
		if (localPatchProxyResult.isSupported)
			return ((Integer) localPatchProxyResult.result).intValue();
		// The reflective read runs only while propertyLevel is negative. A non-negative parsed
		// value then stays for the rest of the process. A failed read (missing class or method,
		// non-numeric text) is logged and leaves the old negative value. In that case the next
		// call reads again, and every level check sees that negative value in the meantime.
		if (propertyLevel < 0)
			try {
				// read once through a reflected static getter taking a key and a default
				Class localClass = Class.forName(StringDecoder.decode(new byte[] {}, 185));
				Method localMethod = localClass.getMethod(StringDecoder.decode(new byte[] {}, 25), new Class[] { String.class, String.class });
				String key = StringDecoder2.decode(new byte[] {}, 200);
				String defaultValue = StringDecoder.decode(new byte[] {}, 29);
				Object[] args = new Object[] { key, defaultValue };
				String value = (String) localMethod.invoke(localClass, args);
				propertyLevel = Integer.parseInt(value);
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		return propertyLevel;
	}

	/**
	 * True only when hasExtendedLevel passes and a reflected static method, given Process.myUid(),
	 * returns Boolean true. A non-Boolean result, any Throwable, or a level below 6 gives false.
	 */
	public static boolean isUidAllowed(Context context) {
		Class[] arrayOfClass = new Class[] { Context.class };
		ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
		PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] {context}, null, localChangeQuickRedirect, true, 1796, arrayOfClass, Boolean.TYPE);
		if (localPatchProxyResult.isSupported)
			return ((Boolean) localPatchProxyResult.result).booleanValue();
		if (hasExtendedLevel(context))
			try {
				int i = Process.myUid();
				Class localClass = Class.forName(StringDecoder.decode(new byte[] {}, 151));
				Method localMethod = localClass.getMethod(StringDecoder2.decode(new byte[] {}, 237), new Class[] { Integer.TYPE });
				Object[] arrayOfObject = new Object[1];
				Integer localInteger = Integer.valueOf(i);
				arrayOfObject[0] = localInteger;
				Object result = localMethod.invoke(localClass, arrayOfObject);
				if ((result instanceof Boolean))
					return ((Boolean) result).booleanValue();
			} catch (Throwable localThrowable) {
				localThrowable.printStackTrace();
			}
		return false;
	}

	/**
	 * Needs both a level of 4 or more and the reflected static flag. The level is checked first,
	 * so getStaticFlag runs only when the level passes.
	 */
	public static boolean isSupported(Context context) {
		Class[] arrayOfClass = new Class[] { Context.class };
		ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
		PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] {context}, null, localChangeQuickRedirect, true, 1793, arrayOfClass, Boolean.TYPE);
		if (localPatchProxyResult.isSupported)
			return ((Boolean) localPatchProxyResult.result).booleanValue();
		if ((hasBasicLevel(context)) && (getStaticFlag()))
			return true;
		return false;
	}

	/**
	 * A level of at least 4 passes; a negative level left by a failed read fails.
	 */
	private static boolean hasBasicLevel(Context context) {
		Class[] arrayOfClass = new Class[] { Context.class };
		ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
		PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] {context}, null, localChangeQuickRedirect, true, 1794, arrayOfClass, Boolean.TYPE);
		if (localPatchProxyResult.isSupported)
			return ((Boolean) localPatchProxyResult.result).booleanValue();
		if (getPropertyLevel() >= MIN_LEVEL)
			return true;
		return false;
	}

	/**
	 * Passes for any positive level, so levels 1 to 3 pass here but fail hasBasicLevel; 0 and
	 * negative values fail.
	 */
	public static boolean hasLevel(Context context) {
		Class[] arrayOfClass = new Class[] { Context.class };
		ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
		PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] {context}, null, localChangeQuickRedirect, true, 1797, arrayOfClass, Boolean.TYPE);
		if (localPatchProxyResult.isSupported)
			return ((Boolean) localPatchProxyResult.result).booleanValue();
		if (getPropertyLevel() > 0)
			return true;
		return false;
	}
}
