/*
 * Joins SdkModule with the activity-result callback into one service type.
 */
package app.registry.service;

import app.registry.module.SdkModule;

public interface ActivityResultListener extends SdkModule, app.registry.module.ActivityResultListener {
}
