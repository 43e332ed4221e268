/*
 * Counts shows, marks placements as capped and reports to a single listener, storing counters,
 * flags and timestamps in MmkvStore under prefixed keys. handleEvent bumps the total and daily
 * counters only for one specific event type with non-null params, then notifies if that type is in
 * placements. markCapped stores a capped flag and the current time for a key found in placements,
 * then notifies. setPlacements must run first, because with no placements neither path calls the
 * listener; this state lives in the singleton's listener and placements fields.
 */
package i1iiiii1.ii1ii11.capping;

import android.text.TextUtils;

import sdk.common.text.encoding.decoder.StringDecoder;
import sdk.common.text.encoding.decoder.StringDecoder2;
import app.asset.crypto.LogUtils;
import app.asset.crypto.MmkvStore;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 展示限制（capping）管理器
 * 职责：
 * - 记录展示次数、capped 状态与时间
 * - 在满足条件时通知外部监听者
 */
public class CappingManager {

    public final static String tag = null;
    public CappingFacade.CappingListener listener;
    public ArrayList<String> placements;
    public static CappingManager instance;
    public static CappingManager getInstance() {
        if (instance == null) {
            instance = new CappingManager();
        }

        return instance;
    }

    /**
     * capping事件分发入口
     *
     * 仅在特定事件类型且参数非空时累加计数，事件类型在 placements 中时通知监听者。
     *
     * @param eventType capping 相关事件类型
     * @param eventParams 事件上下文参数
     */
    public void handleEvent(String eventType, HashMap<String, String> eventParams) {
        String message = StringDecoder2.decode(new byte[]{}, 158) + eventType
                + StringDecoder2.decode(new byte[]{}, 218) + eventParams;
        LogUtils.debug2(StringDecoder.decode(new byte[]{}, 91), message);
        // Any other event type, or null params, is only logged. Because the comparison passed, the
        // placement check below uses that one fixed event type, not an ad key.
        if (StringDecoder2.decode(new byte[]{}, 183).equals(eventType) && eventParams != null) {
            incrementCounter(eventParams);
            incrementDailyCounter(eventParams);
            if (placements != null && placements.contains(eventType)) {
                if (listener != null) {
                    listener.onCapped(eventType, eventParams);
                }
            }
        }
    }

    public void setListener(CappingFacade.CappingListener listener) {
        String message = StringDecoder2.decode(new byte[]{}, 135) + listener;
        LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 92), message);
        // A null listener is ignored, so once a listener is set this method cannot clear it.
        if (listener != null) {
            this.listener = listener;
        }
    }

    public void setPlacements(ArrayList<String> placements) {
        String message = StringDecoder.decode(new byte[]{}, 177) + placements;
        LogUtils.debug2(StringDecoder.decode(new byte[]{}, 8), message);
        // A null or empty list is ignored and the previous list stays. A non-empty list is kept by
        // reference, so later changes by the caller affect the checks in handleEvent and
        // markCapped.
        if (placements != null && placements.size() > 0) {
            this.placements = placements;
        }
    }

    public final void incrementCounter(HashMap<String, String> eventParams) {

        String message = StringDecoder2.decode(new byte[]{}, 192) + eventParams;
        LogUtils.debug2(StringDecoder.decode(new byte[]{}, 167), message);
        final String adKey = eventParams.get(StringDecoder2.decode(new byte[]{}, 63));

        // Read, increment, write: a stored 4 becomes 5, and a missing value starts from 0 and is
        // written as 1.
        int count = MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 19) + adKey, 0);
        count++;
        MmkvStore.putInt(StringDecoder2.decode(new byte[]{}, 56) + adKey, count);
    }

    public final void incrementDailyCounter(HashMap<String, String> eventParams) {
        String message = StringDecoder2.decode(new byte[]{}, 124) + eventParams;
        LogUtils.debug2(StringDecoder.decode(new byte[]{}, 104), message);
        final String adKey = eventParams.get(StringDecoder2.decode(new byte[]{}, 28));
        final String adType = eventParams.get(StringDecoder.decode(new byte[]{}, 36));

        // Daily counting is skipped when the ad type is missing, empty or equal to one fixed type,
        // while incrementCounter above has no such filter.
        if (TextUtils.isEmpty(adType) || StringDecoder2.decode(new byte[]{}, 70).equals(adType)) {
            return;
        }
        int count = MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 230) + adKey, 0);
        count++;
        MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 173) + adKey, count);
    }

    /**
     * 记录 capped 状态与当前时间，并通知监听者；adKey 不在 placements 中时只记录日志。
     */
    public void markCapped(String adKey, HashMap<String, String> eventParams) {
        String message = StringDecoder2.decode(new byte[]{}, 207) + adKey;
        LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 182), message);
        if (TextUtils.isEmpty(adKey)) return;
        if (placements == null || !placements.contains(adKey)) {
            LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 10), StringDecoder2.decode(new byte[]{}, 161));
            return;
        }
        // Both values are stored before the listener runs; the time is wall-clock milliseconds.
        final long now = System.currentTimeMillis();
        MmkvStore.putBoolean(StringDecoder.decode(new byte[]{}, 210) + adKey, true);
        MmkvStore.putLong(StringDecoder.decode(new byte[]{}, 161) + adKey, now);
        if (listener != null) {
            listener.onCapped(adKey, eventParams);
        }
    }
}
