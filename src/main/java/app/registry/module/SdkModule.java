package app.registry.module;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * A module of the shell that follows the app and activity lifecycle.
 */
public interface SdkModule {
    void onAttachBaseContext(Application app, Context base);

    void onAppCreate(Application app);

    void onModulesInit();

    void init(Context context);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);
}
