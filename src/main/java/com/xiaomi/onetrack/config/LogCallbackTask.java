/*
 * Runnable that delivers today's locally logged entries to a LogCallback one at a time, in file
 * order. It then deletes every log file and clears LocalLogger's uploading flag.
 */
package com.xiaomi.onetrack.config;

import com.xiaomi.onetrack.api.LogCallback;
import com.xiaomi.onetrack.util.Logger2;

import stringguard.runtime.core.text.decode.StringDecoder;
import stringguard.runtime.core.text.decode.StringDecoder2;

import java.util.List;

import org.json.JSONObject;

public final class LogCallbackTask implements Runnable {
    public final LogCallback callback;

    public LogCallbackTask(LogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            List<JSONObject> jsonObjectList = LocalLogger.readLogs();
            if (jsonObjectList != null && jsonObjectList.size() > 0) {
                for (JSONObject jsonLog : jsonObjectList) {
                    String category = jsonLog.optString(StringDecoder2.decode(new byte[]{}, 106));
                    String content = jsonLog.optString(StringDecoder.decode(new byte[]{}, 211));
                    callback.onLog(category, content);
                }
            }
            // Runs even when readLogs returned null or an empty list, and passing true removes
            // today's file as well.
            LocalLogger.clearOldLogs(true);
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 73) + e.toString());
        }
        // Sits outside the try so the flag is cleared even after an exception, letting uploadLogs
        // start another task.
        LocalLogger.setUploading(false);
    }
}
