/*
 * A service type that is SdkModule with nothing added.
 */
package app.registry.service;

import app.registry.module.SdkModule;

public interface SdkClient extends SdkModule {
}
