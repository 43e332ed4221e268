/*
 * Counts incoming event keys and forwards named events to StatsReporter and AnalyticsTracker.
 * onEvent bumps two counters, checks for a burst of ten calls in a short span using the timestamps
 * list, and fires milestone events through reportLevels. It then marks the next slot of a 16-entry
 * ring as an event. recordPrimary marks slots as written, which cancels an event slot when the
 * ring wraps onto it. Six pending event slots trigger onThresholdReached and reset the ring.
 * checkRateLimit separately counts valid keys per one-minute window. Only the ring state is
 * guarded, by a lock on slots.
 */
package ad.manager;

import android.text.TextUtils;

import app.common.strings.codec.impl.ByteStringCipher;
import app.common.strings.codec.impl.ByteStringDecoder;
import app.sdk.init.StatsReporter;
import app.asset.crypto.LogUtils;
import app.util.singleton.SingletonBase;
import com.kz.analytics.AnalyticsTracker;
import com.timing.TimeSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EventReporter extends SingletonBase {

    /**
     * Created eagerly when the class loads; getInstance always returns this same object.
     */
    public static final EventReporter INSTANCE = new EventReporter();
    public static EventReporter getInstance() {
        return INSTANCE;
    }

    /**
     * A slot value of 0 means untouched, since new int arrays start zeroed.
     */
    private static final int SLOT_COUNT = 16;
    private static final int SLOT_WRITTEN = 1;
    private static final int SLOT_EVENT = 2;
    /**
     * Counts slots currently holding SLOT_EVENT, not total calls.
     */
    private static final int FLUSH_THRESHOLD = 6;
    private static final int RATE_WINDOW_MS = 60_000;
    private static final int RATE_MAX = 100;

    /**
     * Also serves as the lock for slotIndex and pendingCount.
     */
    public final int[] slots = new int[SLOT_COUNT];
    /**
     * Grows without wrapping except on a flush; the ring position is slotIndex % SLOT_COUNT.
     */
    public int slotIndex;
    public int pendingCount;
    public long windowStart;
    public int windowCount;

    // Counters
    public int totalCount;
    public int specialCount;
    /**
     * Holds at most nine elapsed-time readings, oldest first.
     */
    public ArrayList<Long> timestamps = new ArrayList<Long>();

    /**
     * Send a simple event.
     */
    public void sendEvent(String eventName) {
        sendEventWithParams(eventName, null);
    }

    /**
     * Report milestone sub-events based on current counters.
     */
    public void reportLevels(){
        // Exact equality, so each milestone fires once as the counter passes it, e.g. totalCount
        // 20 on the twentieth onEvent; counters are never reset here.
        switch (totalCount) {
            case 20:
                sendEvent(ByteStringCipher.decode(new byte[]{},231));
                break;
            case 30:
                sendEvent(ByteStringCipher.decode(new byte[]{},61));
                break;
            case 40:
                sendEvent(ByteStringDecoder.decode(new byte[]{},150));
                break;
            case 50:
                sendEvent(ByteStringDecoder.decode(new byte[]{},254));
                break;
        }
        switch (specialCount) {
            case 10:
                sendEvent(ByteStringDecoder.decode(new byte[]{},87));
                break;
            case 20:
                sendEvent(ByteStringCipher.decode(new byte[]{},189));
                break;
            case 30:
                sendEvent(ByteStringDecoder.decode(new byte[]{},112));
                break;
        }
    }

    /**
     * Send an event with optional parameters.
     */
    public void sendEventWithParams(String eventName, Map<String, String> params) {
        // A null map picks the name-only StatsReporter call.
        if (params != null) {
            StatsReporter.postEvent(eventName, params);
        } else {
            StatsReporter.logEvent(eventName);
        }
        // Analytics errors are swallowed, so the StatsReporter report above still stands and
        // callers never see them.
        try {
            // Copied into an Object-valued map for trackEvent; stays empty when params is null.
            Map<String, Object> analyticsParams = new HashMap<>();
            if (params != null) {
                analyticsParams.putAll(params);
            }
            AnalyticsTracker.trackEvent(eventName, analyticsParams);
        } catch (Exception ignored) {
        }
    }

    /**
     * Send the fixed tracking event with params.
     */
    public void sendSingleEvent(Map<String, String> params) {
        String eventName = ByteStringCipher.decode(new byte[]{},192);
        sendEventWithParams(eventName, params);
        LogUtils.debug(ByteStringDecoder.decode(new byte[]{},50), ByteStringCipher.decode(new byte[]{},254));
    }

    public void onEvent(String eventKey) {
        totalCount++;
        // eventKey must be non-null: equals runs before the isValid check.
        if (eventKey.equals(ByteStringDecoder.decode(new byte[]{},97))) {
            specialCount++;
        }
        if(timestamps.size()>=9) {
            // On the tenth call the oldest stored time is from ten calls back; if now minus it is
            // at most 180, ten calls formed a burst.
            if (timestamps.size() == 9) {
                long closestTime = timestamps.get(0);
                long nowTime= TimeSource.getElapsedRealtime();
                if ((nowTime-closestTime)<=180) {
                    // Clearing starts counting afresh, and the current time is not stored.
                    timestamps.clear();
                    sendEvent(ByteStringCipher.decode(new byte[]{},131));
                }else{
                    // Otherwise the window slides by one: drop the oldest, append now.
                    timestamps.remove(0);
                    timestamps.add(TimeSource.getElapsedRealtime());
                }
            }
        }else {
            timestamps.add(TimeSource.getElapsedRealtime());
        }
        reportLevels();
        // Mark the current slot as an event slot
        if (isValid(eventKey)) {
            synchronized (slots) {
                LogUtils.verbose(ByteStringCipher.decode(new byte[]{},244), ByteStringCipher.decode(new byte[]{},134) + slotIndex + ByteStringDecoder.decode(new byte[]{},82) + pendingCount);
                // Example: slotIndex 3 and slots[3] is 0, so pendingCount rises to 1, slot 3
                // becomes SLOT_EVENT and slotIndex becomes 4. An already-event slot on a wrapped
                // ring does not count twice.
                int nextSlot = slotIndex % SLOT_COUNT;
                if (slots[nextSlot] != SLOT_EVENT) {
                    pendingCount++;
                }
                slots[slotIndex % SLOT_COUNT] = SLOT_EVENT;
                slotIndex++;
                LogUtils.verbose(ByteStringDecoder.decode(new byte[]{},184), ByteStringCipher.decode(new byte[]{},85) + slotIndex + ByteStringDecoder.decode(new byte[]{},187) + pendingCount);
                // E.g. six valid onEvent calls with no recordPrimary between them reach the
                // threshold on the sixth.
                if (pendingCount >= FLUSH_THRESHOLD) {
                    // Runs while still holding the slots lock.
                    onThresholdReached();
                    slotIndex = 0;
                    pendingCount = 0;
                    // Copying a fresh zeroed array clears every slot back to 0.
                    System.arraycopy(new int[SLOT_COUNT], 0, slots, 0, SLOT_COUNT);
                }
            }
        }
    }


    /**
     * Record a primary event if the event key is valid.
     */
    public void recordPrimary(String eventKey) {
        if (isValid(eventKey)) {
            synchronized (slots) {
                LogUtils.verbose(ByteStringDecoder.decode(new byte[]{},59), ByteStringDecoder.decode(new byte[]{122, 97, 76, 77, 112, 100, 71, 43, 122, 74, 47, 51, 109, 79, 47, 80, 55, 56, 43, 115, 119, 75, 110, 75, 111, 101, 67, 79, 54, 114, 110, 82, 118, 115, 109, 75, 53, 90, 68, 43, 105, 118, 110, 90, 53, 77, 81, 61, 10},160) + slotIndex + ByteStringCipher.decode(new byte[]{},166) + pendingCount);
                int nextSlot = slotIndex % SLOT_COUNT;
                // Only a wrapped ring can land on an event slot, e.g. slotIndex 16 maps back to
                // slot 0; overwriting it removes one pending event.
                if (slots[nextSlot] == SLOT_EVENT) {
                    pendingCount--;
                }
                slots[slotIndex % SLOT_COUNT] = SLOT_WRITTEN;
                slotIndex++;
            }
        }
    }

    /**
     * Check rate limit and send overflow event if exceeded.
     */
    public void checkRateLimit(String eventKey) {
        if (isValid(eventKey)) {
            LogUtils.verbose(ByteStringCipher.decode(new byte[]{},196), ByteStringCipher.decode(new byte[]{},24) + windowCount + ByteStringCipher.decode(new byte[]{},56) + windowStart);
            long now = TimeSource.getElapsedRealtime();
            long elapsed = now - windowStart;
            // A negative span, or one past a minute, starts a new window; with windowStart still 0
            // the first call usually restarts it.
            if (elapsed > RATE_WINDOW_MS || elapsed < 0) {
                windowStart = TimeSource.getElapsedRealtime();
                windowCount = 0;
            }
            // The 101st valid key in a window reports overflow; the count restarts, so another 101
            // are needed for the next.
            if (++windowCount > RATE_MAX) {
                windowStart = TimeSource.getElapsedRealtime();
                windowCount = 0;
                reportOverflow();
            }
        }
    }

    /**
     * Called when FLUSH_THRESHOLD pending event slots are reached.
     */
    public final void onThresholdReached() {
        sendEvent(ByteStringDecoder.decode(new byte[]{},171));
        LogUtils.debug(ByteStringDecoder.decode(new byte[]{},220), ByteStringDecoder.decode(new byte[]{},206));
    }

    /**
     * Report event rate overflow.
     */
    public final void reportOverflow() {
        sendEvent(ByteStringDecoder.decode(new byte[]{},248));
        LogUtils.debug(ByteStringCipher.decode(new byte[]{},218), ByteStringDecoder.decode(new byte[]{},231));
    }

    /**
     * Validate that the event key is non-empty and does not contain blocked substrings.
     */
    public final boolean isValid(String eventKey) {
        // Null and empty keys are both rejected.
        if (TextUtils.isEmpty(eventKey)) {
            return false;
        }
        // Lowercasing with the default locale makes the substring checks case-insensitive for the
        // key.
        String lowerKey = eventKey.toLowerCase();
        return !lowerKey.contains(ByteStringDecoder.decode(new byte[]{},63)) &&
                !lowerKey.contains(ByteStringCipher.decode(new byte[]{},114)) &&
                !lowerKey.contains(ByteStringDecoder.decode(new byte[]{},223));
    }
}
