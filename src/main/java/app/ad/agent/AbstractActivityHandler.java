/*
 * Declares the hooks an activity-bound ad handler must implement: creation, event delivery with a
 * listener, and pause, each receiving the affected AdInfo.
 */
package app.ad.agent;

import ad.manager.AdInfo;
import ad.manager.NativeAdListener;

public abstract class AbstractActivityHandler extends BaseHandler {

    public abstract void onActivityCreate(AdInfo adInfo);

    public abstract void onActivityEvent(AdInfo adInfo, NativeAdListener listener);

    public abstract void onActivityPause(AdInfo adInfo);
}
