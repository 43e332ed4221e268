/*
 * A module that also takes named events with string parameters and a context.
 */
package app.registry.service;

import android.content.Context;

import java.util.HashMap;

import app.registry.module.SdkModule;

public interface ConfigRunner extends SdkModule {
    void onEvent(Context context, String name, HashMap<String, String> params);
}
