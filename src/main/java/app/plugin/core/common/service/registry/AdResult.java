package app.plugin.core.common.service.registry;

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
}
