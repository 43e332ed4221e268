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
	private static final int MIN_LEVEL = 4;
	private static final int MIN_EXTENDED_LEVEL = 6;
	// Cached result of getPropertyLevel(); negative until read.
	private static int propertyLevel = -1;
	public static ChangeQuickRedirect changeQuickRedirect;

	public static int randomUpTo(int paramInt) {
		Class[] arrayOfClass1 = { Integer.TYPE };
		ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
		PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] {new Integer(paramInt)}, null, localChangeQuickRedirect, true, 1791, arrayOfClass1, Integer.TYPE);
		if (localPatchProxyResult.isSupported)
			return ((Integer) localPatchProxyResult.result).intValue();
		return 1 + new Random().nextInt(paramInt);
	}

	public static boolean getStaticFlag() {
		Class[] arrayOfClass = new Class[0];
		ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
		PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], null, localChangeQuickRedirect, true, 1800, arrayOfClass, Boolean.TYPE);
		if (localPatchProxyResult.isSupported)
			return ((Boolean) localPatchProxyResult.result).booleanValue();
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

	public static String formatAmount(long paramLong) {
		Class[] arrayOfClass = new Class[] { Long.TYPE };
		ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
		PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] {new Long(paramLong)}, null, localChangeQuickRedirect, true, 1792, arrayOfClass, String.class);
		if (localPatchProxyResult.isSupported)
			return (String) localPatchProxyResult.result;
		String str1 = String.valueOf(paramLong / 100L);
		double d1 = paramLong;
		double d2 = d1 % 100.0D;
		String str2 = null;
		if (d2 != 0.0D)
			str2 = String.format(StringDecoder2.decode(new byte[] {}, 74), Double.valueOf(d1 / 100.0D));
		else
			str2 = str1;
		return str2;
	}

	public static String getAdjustedTime() {
		Class[] arrayOfClass = new Class[0];
		ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
		PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], null, localChangeQuickRedirect, true, 1788, arrayOfClass, String.class);
		if (localPatchProxyResult.isSupported)
			return (String) localPatchProxyResult.result;
		String str1 = cn.com.wali.basetool.KeyValueStore.getInstance().getString(StringDecoder2.decode(new byte[] {}, 31));
		long l = Calendar.getInstance().getTimeInMillis();
		String str2 = null;
		if (!TextUtils.isEmpty(str1))
			str2 = String.valueOf(l - Long.valueOf(str1).longValue());
		else
			str2 = String.valueOf(l);
		return str2;
	}

	public static String getShortDigest(String paramString) {
		Class[] arrayOfClass = new Class[] { String.class };
		ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
		PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] {paramString}, null, localChangeQuickRedirect, true, 1801, arrayOfClass, String.class);
		if (localPatchProxyResult.isSupported)
			return (String) localPatchProxyResult.result;
		try {
			MessageDigest localMessageDigest = MessageDigest.getInstance(StringDecoder.decode(new byte[] {}, 228));
			byte[] arrayOfByte = localMessageDigest.digest(paramString.getBytes());
			return Base64.encodeToString(arrayOfByte, Base64.URL_SAFE).substring(0, 16);
		} catch (NoSuchAlgorithmException localNoSuchAlgorithmException1) {
			localNoSuchAlgorithmException1.printStackTrace();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return "";
	}

	public static boolean hasExtendedLevel(Context paramContext) {
		Class[] arrayOfClass = new Class[] { Context.class };
		ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
		PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] {paramContext}, null, localChangeQuickRedirect, true, 1795, arrayOfClass, Boolean.TYPE);
		if (localPatchProxyResult.isSupported)
			return ((Boolean) localPatchProxyResult.result).booleanValue();
		if (getPropertyLevel() >= MIN_EXTENDED_LEVEL)
			return true;
		return false;
	}

	public static String buildRandomKey(String paramString1, String paramString2) {
		Class[] arrayOfClass = new Class[] { String.class, String.class };
		ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
		PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] {paramString1, paramString2}, null, localChangeQuickRedirect, true, 1790, arrayOfClass, String.class);
		if (localPatchProxyResult.isSupported)
			return (String) localPatchProxyResult.result;
		String str1 = paramString1;
		if (TextUtils.isEmpty(str1))
			str1 = "";
		String str2 = paramString2;
		if (TextUtils.isEmpty(str2))
			str2 = "";
		String str3 = MD5.hexDigest((str1 + StringDecoder2.decode(new byte[] {}, 228) + str2).getBytes());
		// random start offset and length inside the digest
		int i = randomUpTo(20);
		int j = randomUpTo(-i + str3.length());
		String str4 = str3.substring(i, j + i);
		String str5 = i + StringDecoder.decode(new byte[] {}, 24) + j;
		return StringDecoder.decode(new byte[] {}, 60) + str4 + StringDecoder2.decode(new byte[] {}, 7) + str5;
	}

	private static String hashSignature(byte[] paramArrayOfByte) {
		Class[] arrayOfClass = new Class[] { byte[].class };
		ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
		PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] {paramArrayOfByte}, null, localChangeQuickRedirect, true, 1787, arrayOfClass, String.class);
		if (localPatchProxyResult.isSupported)
			return (String) localPatchProxyResult.result;
		if (paramArrayOfByte == null)
			return null;
		String str1 = HmacSHA1Encryption.bytesToHex(paramArrayOfByte).toString();
		try {
			byte[] arrayOfByte = MD5.digest(str1.getBytes(StringDecoder2.decode(new byte[] {}, 176)));
			return HmacSHA1Encryption.bytesToHex(arrayOfByte).toString();
		} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
			localUnsupportedEncodingException.printStackTrace();
		}
		return null;
	}

	public static String[] getSignatureAndVersion(Context paramContext, String paramString) {
		Class[] arrayOfClass = new Class[] { Context.class, String.class };
		ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
		PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] {paramContext, paramString}, null, localChangeQuickRedirect, true, 1786, arrayOfClass, String[].class);
		if (localPatchProxyResult.isSupported)
			return (String[]) localPatchProxyResult.result;
		String[] arrayOfString = null;
		try {
			PackageInfo localPackageInfo = paramContext.getPackageManager().getPackageInfo(paramString, PackageManager.GET_SIGNATURES);
			if (localPackageInfo != null) {
				arrayOfString = new String[2];
				arrayOfString[0] = hashSignature(localPackageInfo.signatures[0].toByteArray());
				arrayOfString[1] = (localPackageInfo.versionCode + "");
			}
			return arrayOfString;
		} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
			localNameNotFoundException.printStackTrace();
		}
		return null;
	}

	public static String generateUuid() {
		Class[] arrayOfClass = new Class[0];
		ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
		PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], null, localChangeQuickRedirect, true, 1789, arrayOfClass, String.class);
		if (localPatchProxyResult.isSupported)
			return (String) localPatchProxyResult.result;
		return MD5.encode(UUID.randomUUID().toString().getBytes());
	}

	// Calls a static String -> String method found by reflection.
	private static String getReflectedValue(String paramString) {
		Class[] arrayOfClass = new Class[] { String.class };
		ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
		PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] {paramString}, null, localChangeQuickRedirect, true, 1799, arrayOfClass, String.class);
		if (localPatchProxyResult.isSupported)
			return (String) localPatchProxyResult.result;
		String str;
		try {
			Class localClass = Class.forName(StringDecoder2.decode(new byte[] {}, 54));
			Method localMethod = localClass.getMethod(StringDecoder2.decode(new byte[] {}, 86), new Class[] { String.class });
			str = (String) localMethod.invoke(null, new Object[] { paramString });
		} catch (Exception localException) {
			localException.printStackTrace();
			str = "";
		}
		return str;
	}

	private static int getPropertyLevel() {
		Class[] arrayOfClass = new Class[0];
		ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
		PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], null, localChangeQuickRedirect, true, 1798, arrayOfClass, Integer.TYPE);
		if (localPatchProxyResult.isSupported)
			return ((Integer) localPatchProxyResult.result).intValue();
		if (propertyLevel < 0)
			try {
				// read once through a reflected static getter taking a key and a default
				Class localClass = Class.forName(StringDecoder.decode(new byte[] {}, 185));
				Method localMethod = localClass.getMethod(StringDecoder.decode(new byte[] {}, 25), new Class[] { String.class, String.class });
				String str1 = StringDecoder2.decode(new byte[] {}, 200);
				String str2 = StringDecoder.decode(new byte[] {}, 29);
				Object[] arrayOfObject = new Object[] { str1, str2 };
				String str3 = (String) localMethod.invoke(localClass, arrayOfObject);
				propertyLevel = Integer.parseInt(str3);
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		return propertyLevel;
	}

	public static boolean isUidAllowed(Context paramContext) {
		Class[] arrayOfClass = new Class[] { Context.class };
		ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
		PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] {paramContext}, null, localChangeQuickRedirect, true, 1796, arrayOfClass, Boolean.TYPE);
		if (localPatchProxyResult.isSupported)
			return ((Boolean) localPatchProxyResult.result).booleanValue();
		if (hasExtendedLevel(paramContext))
			try {
				int i = Process.myUid();
				Class localClass = Class.forName(StringDecoder.decode(new byte[] {}, 151));
				Method localMethod = localClass.getMethod(StringDecoder2.decode(new byte[] {}, 237), new Class[] { Integer.TYPE });
				Object[] arrayOfObject = new Object[1];
				Integer localInteger = Integer.valueOf(i);
				arrayOfObject[0] = localInteger;
				Object localObject = localMethod.invoke(localClass, arrayOfObject);
				if ((localObject instanceof Boolean))
					return ((Boolean) localObject).booleanValue();
			} catch (Throwable localThrowable) {
				localThrowable.printStackTrace();
			}
		return false;
	}

	public static boolean isSupported(Context paramContext) {
		Class[] arrayOfClass = new Class[] { Context.class };
		ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
		PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] {paramContext}, null, localChangeQuickRedirect, true, 1793, arrayOfClass, Boolean.TYPE);
		if (localPatchProxyResult.isSupported)
			return ((Boolean) localPatchProxyResult.result).booleanValue();
		if ((hasBasicLevel(paramContext)) && (getStaticFlag()))
			return true;
		return false;
	}

	private static boolean hasBasicLevel(Context paramContext) {
		Class[] arrayOfClass = new Class[] { Context.class };
		ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
		PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] {paramContext}, null, localChangeQuickRedirect, true, 1794, arrayOfClass, Boolean.TYPE);
		if (localPatchProxyResult.isSupported)
			return ((Boolean) localPatchProxyResult.result).booleanValue();
		if (getPropertyLevel() >= MIN_LEVEL)
			return true;
		return false;
	}

	public static boolean hasLevel(Context paramContext) {
		Class[] arrayOfClass = new Class[] { Context.class };
		ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
		PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] {paramContext}, null, localChangeQuickRedirect, true, 1797, arrayOfClass, Boolean.TYPE);
		if (localPatchProxyResult.isSupported)
			return ((Boolean) localPatchProxyResult.result).booleanValue();
		if (getPropertyLevel() > 0)
			return true;
		return false;
	}
}
