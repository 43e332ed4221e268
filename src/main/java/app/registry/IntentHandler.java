/*
 * Adapts the pay module to the shell's module interfaces. Each default method forwards one
 * callback of SdkModule, ActivityResultListener or the module IntentHandler to a pay-module method
 * of a different name, so an implementation writes only the ten abstract methods. Every inherited
 * abstract method gets a default here, and the arguments pass through unchanged.
 */
package app.registry;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * The pay module's lifecycle, reached through the shell's module calls.
 */
public interface IntentHandler extends app.registry.service.IntentHandler {
    void onApplicationAttachBaseContext(Application app, Context base);

    void onApplicationCreated(Application app);

    void onActivityCreated(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityDestroyed(Activity activity);

    void onActivityNewIntent(Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void warmUp();

    void init2(Context appContext);

    @Override
    default void onAttachBaseContext(Application app, Context base) {
        onApplicationAttachBaseContext(app, base);
    }

    @Override
    default void onAppCreate(Application app) {
        onApplicationCreated(app);
    }

    /**
     * The shell's module-init step arrives here as warmUp, with no arguments.
     */
    @Override
    default void onModulesInit() {
        warmUp();
    }

    @Override
    default void init(Context context) {
        init2(context);
    }

    @Override
    default void onActivityCreate(Activity activity) {
        onActivityCreated(activity);
    }

    @Override
    default void onActivityResume(Activity activity) {
        onActivityResumed(activity);
    }

    @Override
    default void onActivityPause(Activity activity) {
        onActivityPaused(activity);
    }

    @Override
    default void onActivityDestroy(Activity activity) {
        onActivityDestroyed(activity);
    }

    /**
     * Request code, result code and data keep their order, so the pay module sees what the
     * activity received.
     */
    @Override
    default void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    default void handleNewIntent(Intent intent) {
        onActivityNewIntent(intent);
    }
}
