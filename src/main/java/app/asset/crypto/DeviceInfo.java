/*
 * Finds the name of the current process by trying three sources in turn: a reflective static
 * method call, a file read, then this pid's entry in the running-process list. The first two
 * sources turn any failure into an empty string, which getProcessName checks before moving on.
 * isMainProcess compares the result with the package name.
 */
package app.asset.crypto;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import app.lib.util.text.ByteStringDecoder.StringDecoder;
import app.lib.util.text.ByteStringDecoder.StringDecoder2;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.List;

public final class DeviceInfo {
	
	/**
	 * 方法名称: readProcessNameViaReflection
	 * <p>功能描述：通过反射获取当前进程名</p>
	 * 
	 */
	public static String readProcessNameViaReflection(Context context) {
		String processName;
		try {
			// The class is loaded with initialize set to false, so its static initializers do not
			// run here. Any failure, from lookup through to invocation, falls to the catch and
			// gives "".
			Class<?> holderClass = Class.forName(StringDecoder2.decode(new byte[]{}, 246), false,
					Application.class.getClassLoader());
			
			// invoke(null) works only for a static method with no arguments. A null or non-String
			// result becomes "".
			Method method = holderClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, 9));
			method.setAccessible(true);
			Object tmp = method.invoke(null);
			if (tmp instanceof String) {
				processName = (String) tmp;
			} else {
				processName = "";
			}
		} catch (Throwable ignored) {
			processName = "";
			ignored.printStackTrace();
		}
		return processName;
	}

	/**
	 * 方法名称: isMainProcess
	 * <p>功能描述：判断当前进程是否为主进程</p>
	 * 
	 */
	public static boolean isMainProcess(Context context) {
		String processName = context.getPackageName();
		String mainProcessName = getProcessName(context);
		// True only when the fallback chain produced a non-empty name equal to the package name.
		return processName.equals(mainProcessName) && mainProcessName.length() > 0;
	}

	/**
	 * 方法名称: getCurrentProcessName
	 * <p>功能描述：获取当前进程名</p>
	 * 
	 */
	public static String getCurrentProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 89));
		List<ActivityManager.RunningAppProcessInfo> processInfoList = mActivityManager.getRunningAppProcesses();
		// A null process list is treated the same as having no entry for this pid.
		if (processInfoList == null) return "";
		for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
			if (processInfo.pid == pid) {
				return processInfo.processName;
			}
		}
		return "";
	}

	/**
	 * 方法名称: getProcessNameByPid
	 * <p>功能描述：通过进程PID获取进程名</p>
	 * 
	 */
	public static String getProcessNameByPid(Context context, int pid) {
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 166));
		List<ActivityManager.RunningAppProcessInfo> processInfoList = mActivityManager.getRunningAppProcesses();
		if (processInfoList == null) return "";
		for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
			if (processInfo.pid == pid) {
				return processInfo.processName;
			}
		}
		return "";
	}

	/**
	 * 方法名称: readProcessNameFromFile
	 * <p>功能描述：从文件读取当前进程名</p>
	 * 
	 */
	public static String readProcessNameFromFile() {
		String path = StringDecoder2.decode(new byte[]{}, 238);
		FileInputStream in = null;
		try {
			in = new FileInputStream(path);
			byte[] bytes = new byte[256];
			int index = 0;
			int b;
			// Reading stops at the first zero byte, at end of stream (read returns -1), or after
			// 256 bytes. A NUL-terminated name is therefore cut before its terminator, and longer
			// content is truncated.
			while ((b = in.read()) > 0 && index < bytes.length) {
				bytes[index] = (byte) b;
				++index;
			}
			if (index <= 0) return "";
			return new String(bytes, 0, index, StringDecoder2.decode(new byte[]{}, 71));
		} catch (Throwable ignored) {
			ignored.printStackTrace();
		} finally {
			// The close runs on every exit path, including the early returns inside the try.
			try {
				if (in != null) in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * 方法名称: getProcessName
	 * <p>功能描述：依次通过反射、文件和ActivityManager获取当前进程名</p>
	 * 
	 */
	public static String getProcessName(Context context) {
		// The file is read only when reflection gives "", and ActivityManager is queried only when
		// the file also gives "".
		String processName = DeviceInfo.readProcessNameViaReflection(context);
		if (processName.isEmpty()) {
			processName = DeviceInfo.readProcessNameFromFile();
			if (processName.isEmpty()) processName = DeviceInfo.getCurrentProcessName(context);
		}
		return processName;
	}

}
