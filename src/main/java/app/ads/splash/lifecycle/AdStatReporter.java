/*
 * Sends ad load details as an analytics event and resets persisted daily counters when the
 * calendar day changes. reportAdInfo adds the ad's source name, load time and type to the shared
 * static map on the SDK's BaseAdInfo, then logs the map and reports it. checkDailyReset compares
 * today's formatted date with a stored date in MmkvStore. When they differ, it logs two stored
 * counts, zeroes two integer entries and stores the new date. Both methods are static and keep no
 * state of their own.
 */
package app.ads.splash.lifecycle;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.manager.AdInfo;
import app.asset.crypto.EventReporter;
import app.asset.crypto.LogUtils;
import app.asset.crypto.MmkvStore;
import app.core.strings.codec.decoder.StringDecoder;
import app.core.strings.codec.decoder.StringDecoder2;
import app.sdk.init.AppContextHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class AdStatReporter {

    public static void reportAdInfo(AdInfo adInfo) {
        // The map is a static field owned by the SDK, so entries put here stay in it after this
        // call. When it is null, nothing is logged or reported.
        HashMap adInfoMap = BaseAdInfo.adInfoMap;

        if (adInfoMap != null) {
            String adNetwork = adInfo.getAdSourceName();
            adInfoMap.put(StringDecoder.decode(new byte[]{}, 164), adNetwork);

            String loadTime = String.valueOf(adInfo.getLoadTime());
            adInfoMap.put(StringDecoder2.decode(new byte[]{}, 236), loadTime);

            String adType = adInfo.getAdType();
            adInfoMap.put(StringDecoder.decode(new byte[]{}, 12), adType);

            String debugData = StringDecoder.decode(new byte[]{}, 149) + adInfoMap;
            LogUtils.debug2(StringDecoder.decode(new byte[]{}, 181), debugData);

            EventReporter.report(AppContextHolder.getAppInstance().getContext(), StringDecoder.decode(new byte[]{}, 205),
                    adInfoMap);
        }
    }

    // Resets the stored counters and date once the stored date is no longer today.
    public static void checkDailyReset() {
        // The day boundary follows this pattern and SimpleDateFormat's default time zone and
        // locale, because only the formatted strings are compared.
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 188));
        String today = sdf.format(new Date());
        String storedDate = MmkvStore.getString(StringDecoder2.decode(new byte[]{}, 35), "");

        if (!today.equals(storedDate)) {
            // The old counts are read before the zeroing below so the log can show the totals of
            // the day that just ended.
            int dailyRequestCount = MmkvStore.getInt(StringDecoder2.decode(new byte[]{}, 114), 0);
            int dailyImpressionCount = MmkvStore.getInt(StringDecoder2.decode(new byte[]{}, 117), 0);

            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[]{}, 77))
                    .append(dailyRequestCount)
                    .append(StringDecoder.decode(new byte[]{}, 114))
                    .append(dailyImpressionCount);

            LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 89), sb.toString());

            MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 223), 0);
            MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 115), 0);

            // The date is formatted again from a new Date rather than reusing today, so a call
            // that spans midnight stores the later day.
            String newDate = sdf.format(new Date());
            MmkvStore.putString(StringDecoder2.decode(new byte[]{}, 4), newDate);

            LogUtils.debug2(StringDecoder.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 201));
        }
    }
}
