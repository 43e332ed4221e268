/*
 * Single-method callback that hands back a Config paired with an AdResult.
 */
package app.sdk.core.callback;

import app.sdk.core.config.AdResult;
import app.sdk.core.config.Config;

public interface ResultCallback {
    void onResult(Config config, AdResult result);
}
