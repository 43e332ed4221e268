/*
 * Routes the shell's generic app-create, module-init and init calls to the plug-in manager's own
 * methods through default methods. onAttachBaseContext and the activity callbacks have no default
 * and must be implemented directly.
 */
package app.plugin.core.common.service.registry;

import android.app.Application;
import android.content.Context;

import app.framework.base.service.registry.lifecycle.LifecycleService;

/**
 * The plug-in manager's lifecycle, reached through the shell's module calls.
 */
public interface AdResult extends LifecycleService {
    void onApplicationCreate(Application application);

    void onInit(Context context);

    void onPrepare();

    @Override
    default void onAppCreate(Application app) {
        onApplicationCreate(app);
    }

    @Override
    default void onModulesInit() {
        onPrepare();
    }

    @Override
    default void init(Context context) {
        onInit(context);
    }
}
