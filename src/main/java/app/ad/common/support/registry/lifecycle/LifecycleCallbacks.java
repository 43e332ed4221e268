/*
 * Bridges the shell's SdkClient calls to the ad manager's lifecycle. Each default method here
 * overrides one SdkClient call and passes its arguments unchanged to one of the five abstract
 * methods, so an implementer writes only those five and need not override the SdkClient calls.
 */
package app.ad.common.support.registry.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.registry.service.SdkClient;

/**
 * The ad manager's lifecycle, reached through the shell's module calls.
 */
public interface LifecycleCallbacks extends SdkClient {
    void onActivityPreCreate(Activity activity);

    void attachContext(Context base);

    void ensureInstance();

    void onApplicationCreate(Application app);

    void onApplicationAttach(Application app, Context base);

    @Override
    default void onAttachBaseContext(Application app, Context base) {
        onApplicationAttach(app, base);
    }

    @Override
    default void onAppCreate(Application app) {
        onApplicationCreate(app);
    }

    @Override
    default void onModulesInit() {
        ensureInstance();
    }

    @Override
    default void init(Context context) {
        attachContext(context);
    }

    @Override
    default void onActivityDestroy(Activity activity) {
        onActivityPreCreate(activity);
    }
}
