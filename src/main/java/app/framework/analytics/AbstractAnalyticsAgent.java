package app.framework.analytics;

import sdk.analytics.plugin.AnalyticsPlugin;

/**
 * Base of the analytics agents that AnalyticsHub loads as plug-ins.
 */
public abstract class AbstractAnalyticsAgent extends AnalyticsPlugin {

    public abstract void setDebugMode(boolean flag);
}
