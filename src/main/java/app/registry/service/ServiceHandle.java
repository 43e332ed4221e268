/*
 * SdkModule under another type name, with no extra methods.
 */
package app.registry.service;

import app.registry.module.SdkModule;

public interface ServiceHandle extends SdkModule {
}
