/*
 * Sends an ad event without metrics on the shared worker executor, so building and tracking the
 * action both happen off the caller's thread.
 */
package ads.analytics.tracking;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import ad.layout.size.ExecutorHolder;

public class AsyncAdTracker extends AdTracker {

    public AsyncAdTracker(Context context, String channel) {
        super(context, channel);
    }

    /**
     * slotId is read when the task runs, not when trackAsync is called, so a change made in
     * between applies to this event.
     */
    public void trackAsync(AdEvent adEvent, String adPassBack) {
        ExecutorHolder.workerExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AdAction action = buildAction(slotId, adEvent, null, adPassBack);
                trackAction(action);
            }
        });
    }
}
