/*
 * Service-side ad handler that accepts placement requests by id and loader, and reacts to resume,
 * stop and listener-driven events.
 */
package app.ad.agent;

import ad.manager.AdInfo;
import ad.manager.NativeAdListener;

public abstract class AbstractServiceHandler extends BaseHandler {
    /**
     * Public task handler field held by the service; this class neither assigns nor reads it.
     */
    public AbstractTaskHandler handlerState;

    public abstract void request(String adInfoId,String adLoader,String adPlacement,String adPlacementName);

    public abstract void onServiceResume(AdInfo adInfo);

    public abstract void onServiceStop();

    public abstract void onServiceEvent(AdInfo adInfo, NativeAdListener listener);
}
