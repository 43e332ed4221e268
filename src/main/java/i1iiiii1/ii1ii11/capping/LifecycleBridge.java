/*
 * Forwards every application and activity lifecycle callback of AppLifecycleService to the
 * AnalyticsSdk singleton. Each method passes its arguments straight through. The @ServiceImpl
 * annotation marks the class as an implementation of that service.
 */
package i1iiiii1.ii1ii11.capping;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.main.core.util.registry.lifecycle.AppLifecycleService;

@ServiceImpl
public class LifecycleBridge implements AppLifecycleService {

    @Override
    public void onActivityDestroy(Activity ctx) {
        AnalyticsSdk.getInstance().activityOnDestroy(ctx);
    }

    @Override
    public void onInit(Context ctx) {
        AnalyticsSdk.getInstance().init();
    }

    @Override
    public void onActivityResume(Activity ctx) {
        AnalyticsSdk.getInstance().activityOnResume(ctx);
    }

    @Override
    public void onActivityCreate(Activity ctx) {
        AnalyticsSdk.getInstance().activityOnCreate(ctx);
    }

    /**
     * Only fetches the singleton and discards it, so the SDK instance exists before later
     * callbacks.
     */
    @Override
    public void onAppStart() {
        AnalyticsSdk.getInstance();
    }

    @Override
    public void onApplicationCreate(Application ctx) {
        AnalyticsSdk.getInstance().applicationOnCreate(ctx);
    }

    @Override
    public void onApplicationAttachBaseContext(Application app, Context ctx) {
        AnalyticsSdk.getInstance().applicationAttachBaseContext(app, ctx);
    }

    @Override
    public void onActivityPause(Activity ctx) {
        AnalyticsSdk.getInstance().activityOnPause(ctx);
    }
}
