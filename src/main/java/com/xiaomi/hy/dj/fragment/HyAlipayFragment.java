/*
 * Handles a payment: onPay builds a pay client by reflection with the host activity and calls it
 * on a background thread. The returned text is parsed into a PayResult, and its status is handled
 * on the UI thread. One status updates the dialog and starts queryResult; a second reports and
 * returns error code 149; any other status or an exception returns 159. onQuery reports and
 * returns 169 only when its argument matches one decoded status string.
 */
package com.xiaomi.hy.dj.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;
import com.xiaomi.hy.dj.model.PayResult;

import stringcodec.core.runtime.text.decoder.StringDecoder;
import stringcodec.core.runtime.text.decoder.StringDecoder2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class HyAlipayFragment extends BaseFragment {
	public static final String TAG = null;

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
	}

	@Override
	public void onPay(final String paramString1, final String paramString2, String paramString3) {
		Logger.e(Logger.DEF_TAG, StringDecoder2.decode(new byte[] {}, 29) + paramString2 + StringDecoder.decode(new byte[] {}, 0) + paramString3);
		// The pay call runs off the main thread; each outcome posts back through runOnUiThread
		// because the dialog and callbacks are touched there.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// the pay client is looked up and called by reflection
					Class localClass1 = Class.forName(StringDecoder.decode(new byte[] {}, 143));
					Constructor localConstructor = localClass1.getConstructor(new Class[] { Activity.class });
					Object localObject = localConstructor.newInstance(new Object[] { HyAlipayFragment.this.getActivity() });
					Method localMethod = localClass1.getMethod(StringDecoder.decode(new byte[] {}, 82), new Class[] { String.class, Boolean.TYPE });
					Object[] arrayOfObject = new Object[2];
					// The second onPay argument is the String passed to the pay method, with true
					// as its boolean argument; paramString3 is only logged.
					arrayOfObject[0] = paramString2;
					Boolean localBoolean = Boolean.valueOf(true);
					arrayOfObject[1] = localBoolean;
					String str1 = (String) localMethod.invoke(localObject, arrayOfObject);
					PayResult localPayResult = new PayResult(str1);
					String str2 = localPayResult.getResultStatus();
					Logger.d(Logger.DEF_TAG, StringDecoder2.decode(new byte[] {}, 95) + localPayResult.toString());
					// A null status makes equals throw, so the catch below ends in
					// callbackErrorcode(159).
					if (str2.equals(StringDecoder.decode(new byte[] {}, 176))) {
						HyAlipayFragment.this.getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Logger.d(Logger.DEF_TAG, StringDecoder.decode(new byte[] {}, 32));
								HyAlipayFragment.this.dialog.setMessage(StringDecoder2.decode(new byte[] {}, 161));
								// Polling goes through queryResult with the first onPay argument
								// and the values 4000 and 1000.
								HyAlipayFragment.this.queryResult(paramString1, 4000L, 1000L);
							}
						});
					} else if (str2.equals(StringDecoder.decode(new byte[] {}, 120))) {
						HyAlipayFragment.this.getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Logger.e(Logger.DEF_TAG, StringDecoder.decode(new byte[] {}, 101));
								ReporterUtils.getInstance().report(149, StringDecoder2.decode(new byte[] {}, 147) + paramString1);
								HyAlipayFragment.this.callbackErrorcode(149);
							}
						});
					} else {
						HyAlipayFragment.this.getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Logger.e(Logger.DEF_TAG, StringDecoder.decode(new byte[] {}, 63));
								ReporterUtils.getInstance().report(159, StringDecoder2.decode(new byte[] {}, 147) + paramString1);
								HyAlipayFragment.this.callbackErrorcode(159);
							}
						});
					}
				} catch (Exception localException) {
					// Any failure in lookup, construction, the call or parsing lands here and ends
					// in code 159. Unlike the status branches, it sends no ReporterUtils report.
					localException.printStackTrace();
					Logger.e(StringDecoder.decode(new byte[] {}, 7), StringDecoder.decode(new byte[] {}, 112));
					HyAlipayFragment.this.getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							HyAlipayFragment.this.callbackErrorcode(159);
						}
					});
				}

			}
		}).start();
	}

	@Override
	public void onQuery(String paramString) {
		Logger.d(Logger.DEF_TAG, StringDecoder2.decode(new byte[] {}, 187) + paramString);
		// paramString must be non-null, since equals is called on it; any other value is only
		// logged.
		if (paramString.equals(StringDecoder2.decode(new byte[] {}, 17))) {
			Logger.d(Logger.DEF_TAG, StringDecoder.decode(new byte[] {}, 112));
			ReporterUtils.getInstance().report(169);
			callbackErrorcode(169);
		}
	}
}
