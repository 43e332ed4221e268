/*
 * Joins SdkModule with the shell's launch trigger into one service type.
 */
package app.registry.service;

import app.registry.module.SdkModule;

public interface LaunchTrigger extends SdkModule, app.registry.module.LaunchTrigger {
}
