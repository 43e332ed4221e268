package app.sdk.init;

import android.app.Application;
import android.content.Context;

/**
 * The application: hands the app-level lifecycle to the shell.
 */
public class ShellApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppContextHolder.getAppInstance().applicationAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.getAppInstance().applicationOnCreate(this);
    }
}
