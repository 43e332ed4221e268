/*
 * Forwards the host's lifecycle callbacks, received through AdResult, to the PluginManager
 * singleton, which passes them on to its listeners and extensions. The attach-base-context
 * callback loads the plugin configs and attaches extensions. onInit initialises them, so attach
 * must come before onInit or init finds no names.
 */
package app.plugin.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.plugin.core.common.service.registry.AdResult;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class LifecycleServiceImpl implements AdResult {
    @Override
    public void onApplicationCreate(Application application) {
        PluginManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        PluginManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        PluginManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        PluginManager.getInstance().activityOnResume(activity);
    }

    /**
     * Destroy events are not forwarded, since LifeCycleListener has no destroy callback.
     */
    @Override
    public void onActivityDestroy(Activity activity) {
    }

    @Override
    public void onInit(Context context) {
        PluginManager.getInstance().init();
    }

    @Override
    public void onAttachBaseContext(Application application, Context context) {
        PluginManager.getInstance().applicationAttachBaseContext(application);
    }

    @Override
    public void onPrepare() {
        // Only fetches the singleton and does nothing else.
        PluginManager.getInstance();
    }
}
