package app.sdk.init;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

/** Starts the shell on this test's application, as the process start does once: the start guards stay set from an earlier test. */
public final class ShellStart {
    private ShellStart() {
    }

    public static Application fresh() {
        SdkBootstrap.baseContextAttached = false;
        SdkBootstrap.applicationCreated = false;
        Application app = RuntimeEnvironment.getApplication();
        // each hook stops at the hidden process check, as in ShellApplication
        try {
            SdkBootstrap.onAttachBaseContext(app, app.getBaseContext());
        } catch (RuntimeException stopped) {
        }
        try {
            SdkBootstrap.onAppCreate(app);
        } catch (RuntimeException stopped) {
        }
        return app;
    }
}
