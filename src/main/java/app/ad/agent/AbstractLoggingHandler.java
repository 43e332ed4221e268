/*
 * Handler base where only loading and showing must be implemented. Every other lifecycle hook,
 * including dispatch with a listener, has an empty body, so subclasses override only what they
 * need.
 */
package app.ad.agent;

import ad.manager.AdInfo;
import ad.manager.NativeAdListener;

public abstract class AbstractLoggingHandler extends BaseHandler {

    public abstract void onLoad(AdInfo adInfo);

    public abstract void onShow(AdInfo adInfo);

    /**
     * Empty by default; calling it has no effect unless a subclass overrides it.
     */
    public void onCreate(AdInfo adInfo){

    }

    public void onStart(AdInfo adInfo){

    }

    public void onHide(AdInfo adInfo){

    }

    public void onStop(AdInfo adInfo){

    }

    public void onDispatch(AdInfo adInfo, NativeAdListener adListener){

    }

    public void onRelease(AdInfo adInfo){

    }
}
