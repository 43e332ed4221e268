/*
 * Forwards application and activity lifecycle events, and each result or new-intent callback, to
 * the PayManager singleton one-to-one. Each handler fetches the instance through getInstance and
 * passes its arguments through unchanged. warmUp and init2 split start-up in two: the first only
 * fetches the instance, the second hands it the application context.
 */
package app.ui.dialog2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.registry.IntentHandler;

@ServiceImpl
public class AdCallback implements IntentHandler {
    @Override
    public void onApplicationAttachBaseContext(Application app, Context base) {
        PayManager.getInstance().applicationAttachBaseContext(app, base);
    }

    @Override
    public void onApplicationCreated(Application app) {
        PayManager.getInstance().applicationOnCreate(app);
    }

    @Override
    public void onActivityCreated(Activity me) {
        PayManager.getInstance().activityOnCreate(me);
    }

    @Override
    public void onActivityResumed(Activity me) {
        PayManager.getInstance().activityOnResume(me);
    }

    @Override
    public void onActivityPaused(Activity me) {
        PayManager.getInstance().activityOnPause(me);
    }

    @Override
    public void onActivityDestroyed(Activity me) {
        PayManager.getInstance().activityOnDestroy(me);
    }

    @Override
    public void onActivityNewIntent(Intent intent) {
        PayManager.getInstance().activityOnNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity context, int requestCode,
                                 int resultCode, Intent data) {
        PayManager.getInstance().activityOnActivityResult(context, requestCode, resultCode, data);
    }


    @Override
    public void warmUp() {
        // The returned instance is discarded, so this only triggers whatever fetching the
        // singleton does; the context reaches PayManager only through init2.
        PayManager.getInstance();
    }

    @Override
    public void init2(Context appContext) {
        PayManager.getInstance().init(appContext);
    }

}
