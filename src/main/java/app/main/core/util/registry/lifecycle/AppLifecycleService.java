/*
 * Maps the shell's generic module calls onto the analytics SDK's lifecycle names through default
 * methods, so an implementation supplies the four abstract methods. The activity callbacks of
 * SdkModule get no default here and must still be implemented.
 */
package app.main.core.util.registry.lifecycle;

import android.app.Application;
import android.content.Context;

import app.registry.service.Tracker;

/**
 * The analytics SDK's lifecycle, reached through the shell's module calls.
 */
public interface AppLifecycleService extends Tracker {
    void onInit(Context ctx);

    void onAppStart();

    void onApplicationCreate(Application app);

    void onApplicationAttachBaseContext(Application app, Context ctx);

    @Override
    default void onAttachBaseContext(Application app, Context base) {
        onApplicationAttachBaseContext(app, base);
    }

    @Override
    default void onAppCreate(Application app) {
        onApplicationCreate(app);
    }

    @Override
    default void onModulesInit() {
        onAppStart();
    }

    @Override
    default void init(Context context) {
        onInit(context);
    }
}
