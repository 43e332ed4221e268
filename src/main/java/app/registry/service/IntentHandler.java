/*
 * Joins SdkModule with new-intent and activity-result handling into one service type.
 */
package app.registry.service;

import app.registry.module.SdkModule;

public interface IntentHandler extends SdkModule, app.registry.module.IntentHandler {
}
