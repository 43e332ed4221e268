// Stands in for the analytics SDK's (com.xiaomi.analytics) ad action: an action for one ad event, with monitor URLs.
package com.xiaomi.analytics;

import java.util.ArrayList;
import java.util.List;

public class AdAction extends Action {
    public final String adId;
    public final List<String> adMonitors = new ArrayList<>();

    AdAction(String adId, String event) {
        super("ad", event);
        this.adId = adId;
    }

    public AdAction addAdMonitor(List<String> urls) {
        adMonitors.addAll(urls);
        return this;
    }
}
