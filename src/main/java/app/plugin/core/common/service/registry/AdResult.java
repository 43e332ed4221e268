package app.plugin.core.common.service.registry;

<<<<<<< HEAD
import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** The app and activity lifecycle as the service registry hands it to the plugin manager's service. */
public interface AdResult {
    void onPrepare();

    void onAttachBaseContext(Application application, Context context);

    void onInit(Context context);

    void onApplicationCreate(Application application);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);
=======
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
>>>>>>> main
}
