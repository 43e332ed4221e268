package app.core.base.feature.query;

import java.util.Map;

import sdkcore.plugin.channel.HttpUtils;

/** Builds the query string of a request from its parameters: keys sorted, keys and values URL-encoded. */
public final class QueryBuilder {
    private QueryBuilder() {
    }

    public static String buildQuery(Map<String, String> params) {
        return params == null ? "" : HttpUtils.buildQuery(params);
    }
}
