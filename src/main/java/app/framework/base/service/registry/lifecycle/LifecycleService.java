package app.framework.base.service.registry.lifecycle;

import app.registry.service.Settings;

/**
 * The key under which the registry files the plug-in lifecycle service.
 */
public interface LifecycleService extends Settings {
}
