/*
 * Page-level ad hooks for creation, showing and hiding, all left abstract.
 */
package app.ad.agent;

import ad.manager.AdInfo;

public abstract class AbstractPageHandler extends BaseHandler{

    public abstract void onPageCreate(AdInfo adInfo);

    public abstract void onPageShow(AdInfo adInfo);

    public abstract void onPageHide(AdInfo adInfo);

}
