package app.sdk.init;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.talmetec.AnalyticsHub;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.yyxx.buin.activity.MyMainActivity;

import app.agreement.ExitManager;
import app.cache2.ResourceCache;
import app.asset.crypto.ChannelHelper;
import app.asset.crypto.DeviceUtils;
import app.asset.crypto.MmkvStore;
import app.cache.AdResult;
import app.registry.ServiceRegistry;
import app.splash.config.SplashConfig;

/**
 * The application: hands the app-level lifecycle to the shell; once the player agrees on the
 * age-rating screen, the game's main activity starts.
 */
public class ShellApplication extends Application {
    private static final String TAG = "ShellApplication";
    /** The manifest meta-data that holds the tracker's ids. */
    public static final String ONETRACK_APP_ID = "onetrack_app_id";
    public static final String ONETRACK_APP_KEY = "onetrack_app_key";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            SdkBootstrap.onAttachBaseContext(this, base);
        } catch (RuntimeException e) {
            Log.e(TAG, "the shell's start stopped", e);
        }
        // the shell hands the ad SDK's service no app-level events: the app does, as it does the analytics hub's
        try {
            ServiceRegistry.adSdkRegistry.onAttachBaseContext(this, base);
        } catch (RuntimeException | LinkageError e) {
            Log.e(TAG, "the ad SDK's start stopped", e);
        }
        AnalyticsHub.getInstance().applicationAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            SdkBootstrap.onAppCreate(this);
        } catch (RuntimeException e) {
            Log.e(TAG, "the shell's start stopped", e);
        }
        try {
            MmkvStore.init(this);
        } catch (RuntimeException | LinkageError e) {
            Log.e(TAG, "the key-value store's start stopped", e);
        }
        SplashConfig.getInstance().loadConfig(this);
        try {
            ServiceRegistry.adSdkRegistry.onAppCreate(this);
        } catch (RuntimeException | LinkageError e) {
            Log.e(TAG, "the ad SDK's start stopped", e);
        }
        AnalyticsHub.getInstance().applicationOnCreate(this);
        OneTrack.init(this, new Configuration(DeviceUtils.getMetaDataValue(this, ONETRACK_APP_ID),
                DeviceUtils.getMetaDataValue(this, ONETRACK_APP_KEY), ChannelHelper.getChannel(this), OneTrack.Mode.APP));
        // installs of advertised apps feed the activation popups (Android 8+ hands PACKAGE_ADDED to no manifest receiver)
        IntentFilter packageAdded = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageAdded.addDataScheme("package");
        registerReceiver(new AdResult(), packageAdded);
        ResourceCache.init(this);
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
