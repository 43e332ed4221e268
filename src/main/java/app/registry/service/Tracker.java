/*
 * SdkModule under this type name, adding no methods of its own.
 */
package app.registry.service;

import app.registry.module.SdkModule;

public interface Tracker extends SdkModule {
}
