/*
 * Walks the config-item array of a JSON object and, for each item whose priority is above the
 * value persisted for its key, posts one delayed fetch message to RemoteConfigFetcher's handler.
 * The enabled map shared with RemoteConfigFetcher records the keys already scheduled, so a key is
 * queued at most once while its entry stays true.
 */
package com.xiaomi.onetrack.cache;

import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2;
import i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ConfigItemTask implements Runnable {
    public final JSONObject config;

    public ConfigItemTask(JSONObject config) {
        this.config = config;
    }

    @Override
    public void run() {
        Logger2.debug(i11IIii_2.iiIIIIII(new byte[]{}, 26), iiIIIIII.iiIIIIII(new byte[]{}, 239));
        JSONArray configItems = config.optJSONArray(iiIIIIII.iiIIIIII(new byte[]{}, 208));
        if (configItems != null) {
            for (int index = 0; index < configItems.length(); index++) {
                JSONObject configItem = configItems.optJSONObject(index);
                // A null array entry yields an empty key, which the isEmpty check below skips.
                String key = configItem == null ? "" : configItem.optString(i11IIii_2.iiIIIIII(new byte[]{}, 131));
                Logger2.debug(iiIIIIII.iiIIIIII(new byte[]{}, 59), i11IIii_2.iiIIIIII(new byte[]{}, 31) + key);
                if (!TextUtils.isEmpty(key)) {
                    int priority = configItem == null ? 0 : configItem.optInt(i11IIii_2.iiIIIIII(new byte[]{}, 122));

                    int persisted = ConfigStore.getInstance().getIntValue(key);
                    boolean allowed = RemoteConfigFetcher.shouldFetch(key);
                    // This is true only when the map holds the key mapped to true, so an absent
                    // key or a false value both count as not yet scheduled.
                    boolean known = RemoteConfigFetcher.getEnabledMap().containsKey(key) && RemoteConfigFetcher.getEnabledMap().get(key);

                    Logger2.debug(iiIIIIII.iiIIIIII(new byte[]{}, 152), iiIIIIII.iiIIIIII(new byte[]{}, 24) + persisted + iiIIIIII.iiIIIIII(new byte[]{}, 217) + priority + iiIIIIII.iiIIIIII(new byte[]{}, 115) + allowed + iiIIIIII.iiIIIIII(new byte[]{}, 134) + known);
                    // Example: priority 3 with persisted 2, fetch allowed and not yet scheduled,
                    // passes. Priority 2 with persisted 2 does not pass, because priority must be
                    // strictly greater.
                    if (priority > 0 && priority > persisted && allowed && !known) {
                        Message message = Message.obtain();
                        message.what = 0;
                        message.obj = key;
                        // Random delay of up to 30 minutes
                        long delay = (long) (Math.random() * 1.8E6);
                        Logger2.debug(i11IIii_2.iiIIIIII(new byte[]{}, 32), i11IIii_2.iiIIIIII(new byte[]{}, 228) + delay + iiIIIIII.iiIIIIII(new byte[]{}, 173));
                        RemoteConfigFetcher.getHandler().sendMessageDelayed(message, delay);
                        // The key is marked after sending, so later items or runs with the same
                        // key fail the not-scheduled check.
                        RemoteConfigFetcher.getEnabledMap().put(key, true);
                    }
                }
            }
        }
    }
}
