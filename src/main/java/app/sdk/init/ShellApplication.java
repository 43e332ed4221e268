package app.sdk.init;

import android.app.Application;
import android.content.Context;

import com.talmetec.AnalyticsHub;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

/**
 * The application: hands the app-level lifecycle to the shell.
 */
public class ShellApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppContextHolder.getAppInstance().applicationAttachBaseContext(this, base);
        AnalyticsHub.getInstance().applicationAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.getAppInstance().applicationOnCreate(this);
        AnalyticsHub.getInstance().applicationOnCreate(this);
        OneTrack.init(this, new Configuration("", "", "", OneTrack.Mode.APP));
    }
}
