package app.ad.agent;

import ad.manager.AdInfo;

/**
 * Abstract handler covering a full ad lifecycle, from creation through load and show to hide and
 * release, with every step left to subclasses.
 */
public abstract class AbstractFullHandler extends BaseHandler{

    public abstract void onCreate(AdInfo adInfo);

    public abstract void onStart(AdInfo adInfo);

    public abstract void onLoad(AdInfo adInfo);

    public abstract void onShow(AdInfo adInfo);

    public abstract void onHide(AdInfo adInfo);

    /**
     * Release is the last hook in the declared sequence.
     */
    public abstract void onRelease(AdInfo adInfo);

}
