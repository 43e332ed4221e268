package lifecycle.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import ad.manager.AdManager3;
import app.ad.common.support.registry.lifecycle.LifecycleCallbacks;

@ServiceImpl
public class LifecycleServiceImpl implements LifecycleCallbacks {

    @Override
    public void onActivityPreCreate(Activity activity) {
        AdManager3.sharedInstance().destroyActivity(activity);
    }

    @Override
    public void attachContext(Context base) {
        AdManager3.sharedInstance().init();
    }

    @Override
    public void onActivityResume(Activity activity) {
        AdManager3.sharedInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AdManager3.sharedInstance().activityOnCreate(activity);
    }

    @Override
    public void ensureInstance() {
        AdManager3.sharedInstance();
    }

    @Override
    public void onApplicationCreate(Application app) {
        AdManager3.sharedInstance().applicationOnCreate(app);
    }

    @Override
    public void onApplicationAttach(Application app, Context base) {
        AdManager3.sharedInstance().applicationAttachBaseContext(app, base);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AdManager3.sharedInstance().activityOnPause(activity);
    }
}
