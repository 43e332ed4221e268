package app.sdk.init;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.talmetec.AnalyticsHub;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.yyxx.buin.activity.MyMainActivity;

import app.agreement.ExitManager;

/**
 * The application: hands the app-level lifecycle to the shell; once the player agrees on the
 * age-rating screen, the game's main activity starts.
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
        ExitManager.getInstance(this).listener = new ExitManager.Listener() {
            @Override
            public void onAgree() {
                startActivity(new Intent(ShellApplication.this, MyMainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }

            @Override
            public void onClose() {
            }
        };
    }
}
