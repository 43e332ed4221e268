// Stands in for the analytics SDK's (com.xiaomi.analytics) action factory.
package com.xiaomi.analytics;

public class Actions {
    public static AdAction newAdAction(String event) {
        return new AdAction(null, event);
    }

    public static AdAction newAdAction(String adId, String event) {
        return new AdAction(adId, event);
    }

    public static Action newCustomAction() {
        return new Action("custom", null);
    }
}
