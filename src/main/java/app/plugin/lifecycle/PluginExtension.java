/*
 * Base for extensions that PluginManager creates by class name; its two flags guard repeat attach
 * and init calls.
 */
package app.plugin.lifecycle;

import android.content.Context;

public abstract class PluginExtension {
    public boolean attached = false;
    public boolean initialized = false;

    public abstract void onAttach(Context context);

    public abstract void onInit(Context context);
}
