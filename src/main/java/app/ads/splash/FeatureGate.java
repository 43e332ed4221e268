/*
 * Counts down scheduled triggers for each slot, keyed "type/name". scheduleDelayed sets how many
 * shouldTrigger calls must pass first. shouldTrigger answers true once that count is used up, then
 * drops the slot. Nothing fires until initialize has set enabled.
 */
package app.ads.splash;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Gate of the delayed splash: a slot scheduled with a trigger count is due after that many more
 * triggers; the splashes shown today are counted and the count starts again each day.
 */
public final class FeatureGate {
    public static boolean enabled = false;
    public static int dailyCount = 0;
    public static int countDay = -1;
    public static final HashMap<String, Integer> scheduled = new HashMap<String, Integer>();

    private FeatureGate() {
    }

    public static void initialize() {
        enabled = true;
        scheduled.clear();
    }

    public static void resetDailyCount() {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (today != countDay) {
            countDay = today;
            dailyCount = 0;
        }
    }

    public static boolean isSpecialSlot(String slotType) {
        for (Iterator<String> it = scheduled.keySet().iterator(); it.hasNext(); ) {
            // Matches on the type plus the separator, so type "ad" doesn't match a key "adx/...".
            if (it.next().startsWith(slotType + "/")) {
                return true;
            }
        }
        return false;
    }

    public static void scheduleDelayed(int triggerCount, String slotType, String slotName) {
        // A negative count is stored as 0, so the next shouldTrigger fires; scheduling the same
        // slot again replaces its count.
        scheduled.put(slotType + "/" + slotName, Math.max(0, triggerCount));
    }

    public static boolean shouldTrigger(boolean firstActivity, String slotType, String slotName) {
        if (!enabled) {
            return false;
        }
        resetDailyCount();
        String key = slotType + "/" + slotName;
        Integer left = scheduled.get(key);
        if (left == null) {
            return false;
        }
        // Example: a slot scheduled with 2 gets 1 and then 0 stored on the first two calls, which
        // answer false. The third call removes the key, adds one to dailyCount and answers true.
        if (left > 0) {
            scheduled.put(key, left - 1);
            return false;
        }
        scheduled.remove(key);
        dailyCount++;
        return true;
    }
}
