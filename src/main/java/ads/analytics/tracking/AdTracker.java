/*
 * Builds analytics ad actions for an ad event and sends them through the analytics tracker for the
 * channel given at construction. buildAction creates an AdAction, keyed by slot when one is set,
 * then adds device and app parameters through addCommonParams, optional metrics from TrackParams,
 * the event name and an optional pass-back string. trackAction hands the finished action to the
 * channel's tracker. The subclasses run these two steps in that order on a worker executor and
 * read the public slotId field, so slotId must be assigned before they are called.
 */
package ads.analytics.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Analytics;

import app.context.DeviceInfo;
import app.net.util.NetworkUtils;

public class AdTracker {

    public String channel;
    public Analytics analytics;
    public Context appContext;

    /**
     * No constructor or method shown assigns slotId, so it stays null until a caller sets it, and
     * buildAction then creates an action without a slot.
     */
    public String slotId;

    public AdTracker(Context context, String channel) {
        // Keeps the application context rather than the passed one, so the tracker does not hold
        // on to an activity; every later lookup uses it.
        this.appContext = context.getApplicationContext();
        this.analytics = Analytics.getInstance(context);
        this.channel = channel;
    }

    public void addCommonParams(Action action) {
        String packageName = appContext.getPackageName();
        String netStateName = NetworkUtils.getNetStateName(appContext);
        int versionCode = DeviceInfo.getVersionCode(appContext);
        String imei = DeviceInfo.getImei(appContext);
        // The timestamp is taken when the action is built, which in the subclasses happens on the
        // worker thread rather than when the caller reported the event.
        long ts = System.currentTimeMillis();

        action.addParam(strings.codec.StringDecoder2.decode(new byte[]{}, 229), netStateName)
                .addParam(strings.codec.StringDecoder.decode(new byte[]{}, 46), packageName)
                .addParam(strings.codec.StringDecoder.decode(new byte[]{}, 228), versionCode)
                .addParam(strings.codec.StringDecoder2.decode(new byte[]{}, 215), imei)
                .addParam(strings.codec.StringDecoder2.decode(new byte[]{}, 126), ts);
    }

    public void trackAction(AdAction action) {
        analytics.getTracker(channel).track(strings.codec.StringDecoder2.decode(new byte[]{}, 164), action);
    }

    public AdAction buildAction(String slotId, AdEvent adEvent, TrackParams trackParams, String adPassBack) {
        AdAction eventAction;
        // TextUtils.isEmpty treats both null and "" as missing, so either one yields an action
        // named only by the event.
        if (TextUtils.isEmpty(slotId)) {
            eventAction = Actions.newAdAction(adEvent.name());
        } else {
            eventAction = Actions.newAdAction(slotId, adEvent.name());
        }
        addCommonParams(eventAction);
        // With null TrackParams no metric parameters are added at all; with a fresh TrackParams
        // all six are sent as 0.
        if (trackParams != null) {
            eventAction.addParam(strings.codec.StringDecoder.decode(new byte[]{}, 172), trackParams.duration)
                    .addParam(strings.codec.StringDecoder2.decode(new byte[]{}, 169), trackParams.offset)
                    .addParam(strings.codec.StringDecoder2.decode(new byte[]{}, 229), trackParams.height)
                    .addParam(strings.codec.StringDecoder2.decode(new byte[]{}, 93), trackParams.width)
                    .addParam(strings.codec.StringDecoder.decode(new byte[]{}, 14), trackParams.count)
                    .addParam(strings.codec.StringDecoder.decode(new byte[]{}, 68), trackParams.position);
        }

        // The event name is sent as a parameter in addition to naming the action.
        eventAction.addParam(strings.codec.StringDecoder2.decode(new byte[]{}, 4), adEvent.name());

        // A null or empty pass-back string is left out instead of being sent as an empty value.
        if (!TextUtils.isEmpty(adPassBack)) {
            eventAction.addParam(strings.codec.StringDecoder.decode(new byte[]{}, 146), adPassBack);
        }

        return eventAction;
    }

}
