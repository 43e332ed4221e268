/*
 * Tracks ad events together with an ad info object. The info supplies the pass-back value and the
 * monitor URLs that match the event, and both are attached to the action before it is tracked on
 * the worker executor. trackEvent is trackWithInfo without metrics.
 */
package ads.analytics.tracking;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import ad.layout.size.ExecutorHolder;

import java.util.List;

public class MonitorAdTracker<Info extends BaseAdInfo> extends AdTracker {

    public MonitorAdTracker(Context context, String channel) {
        super(context, channel);
    }

    // Attaches the info's monitor URLs that belong to the given event
    public void addMonitorUrls(AdAction action, AdEvent adEvent, Info info) {
        // A null info adds nothing, and the action is still tracked.
        if (null != info) {
            List<String> monitorUrls = null;

            // Only these five events have monitor lists; any other event leaves monitorUrls null
            // and adds no monitors.
            if (adEvent == AdEvent.CLICK) {
                monitorUrls = info.getClickMonitorUrls();
            } else if (adEvent == AdEvent.VIEW) {
                monitorUrls = info.getViewMonitorUrls();
            } else if (adEvent == AdEvent.VIDEO_START) {
                monitorUrls = info.getPlayMonitorUrls();
            } else if (adEvent == AdEvent.VIDEO_PAUSE) {
                monitorUrls = info.getStopMonitorUrls();
            } else if (adEvent == AdEvent.VIDEO_FINISH) {
                monitorUrls = info.getFinishMonitorUrls();
            }

            // An empty list is skipped, so addAdMonitor is only called with at least one URL.
            if (null != monitorUrls && monitorUrls.size() > 0) {
                action.addAdMonitor(monitorUrls);
            }
        }
    }

    public void trackWithInfo(AdEvent adEvent, Info info, TrackParams trackParams) {
        ExecutorHolder.workerExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // With null info the pass-back is null, which buildAction treats as absent.
                AdAction action =
                        buildAction(slotId, adEvent, trackParams, info != null ? info.getAdPassBack() : null);
                addMonitorUrls(action, adEvent, info);
                trackAction(action);
            }
        });
    }

    public void trackEvent(AdEvent adEvent, Info info) {
        trackWithInfo(adEvent, info, null);
    }
}
