/*
 * Bridges application and activity lifecycle callbacks to the shared AdSdkRegistry. Each callback
 * fetches the registry singleton and forwards the application, context or activity to one registry
 * method. The class itself keeps no state, so every call goes through whatever instance
 * sharedInstance returns.
 */
package lifecycle.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.core.ads.manager.AdSdkRegistry;
import app.ad.common.support.registry.lifecycle.LifecycleCallbacks;

@ServiceImpl
public class LifecycleServiceImpl implements LifecycleCallbacks {

    @Override
    public void onActivityPreCreate(Activity activity) {
        AdSdkRegistry.sharedInstance().activityOnDestroy(activity);
    }

    @Override
    public void attachContext(Context base) {
        // The base context is not passed on; only the registry's init is called.
        AdSdkRegistry.sharedInstance().init();
    }

    @Override
    public void onActivityResume(Activity activity) {
        AdSdkRegistry.sharedInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AdSdkRegistry.sharedInstance().activityOnCreate(activity);
    }

    @Override
    public void ensureInstance() {
        // Only obtains the singleton, so that the registry exists before later callbacks need it.
        AdSdkRegistry.sharedInstance();
    }

    @Override
    public void onApplicationCreate(Application app) {
        AdSdkRegistry.sharedInstance().applicationOnCreate(app);
    }

    @Override
    public void onApplicationAttach(Application app, Context base) {
        // Both the application and its base context are passed on unchanged.
        AdSdkRegistry.sharedInstance().applicationAttachBaseContext(app, base);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AdSdkRegistry.sharedInstance().activityOnPause(activity);
    }
}
