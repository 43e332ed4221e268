package app.ad.common.support.registry.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** The app and activity lifecycle as the service registry hands it to the ad registry's service. */
public interface LifecycleCallbacks {
    void ensureInstance();

    void attachContext(Context base);

    void onApplicationAttach(Application app, Context base);

    void onApplicationCreate(Application app);

    void onActivityPreCreate(Activity activity);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);
}
