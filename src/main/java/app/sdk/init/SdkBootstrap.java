/*
 * Connects the host app's lifecycle to a fixed set of optional SDK modules held in static
 * `ServiceRegistry` fields, calling each registered one in a set order and skipping null slots.
 * The app's `attachBaseContext` and `onCreate` hooks run once each, and some modules get them only
 * in the main process. `onAppCreate` registers activity callbacks that feed the per-activity
 * dispatchers. Those dispatchers do nothing until `initWithConfig` sets `enabled`, and they skip
 * activities whose local class name matches the list read by `loadWhitelist`. An activity resumed
 * before initialisation is kept in `pendingActivity` and replayed once `initWithConfig` finishes.
 */
package app.sdk.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.kz.analytics.AnalyticsTracker;

import app.asset.crypto.AssetPathResolver;
import app.asset.crypto.DeviceInfo;
import app.asset.crypto.LogUtils;
import i1iiiii1.ii1ii11.i11IIii.iiIIIIII.logging.Logger2;
import app.registry.PluginLoader;
import app.registry.ServiceRegistry;
import app.registry.module.ActivityResultListener;
import app.registry.module.IntentHandler;
import app.registry.module.LaunchTrigger;
import app.registry.module.SdkModule;
import app.registry.task.InitTask;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkBootstrap {

    /**
     * Set on the first `onAttachBaseContext` call, so later calls return at once.
     */
    public static boolean baseContextAttached;
    /**
     * Stays null until `loadWhitelist` finds its key in the asset JSON. While it is null,
     * `isActivityAllowed` accepts every activity.
     */
    public static JSONArray whitelistNames;
    /**
     * Set only by `initWithConfig`, before any module is initialised. Until then the activity
     * dispatchers ignore events, and `onActivityResume` only records its activity.
     */
    public static boolean enabled;
    /**
     * Holds the most recent activity resumed before `enabled` was true. Each early resume
     * overwrites it, so only the last one is replayed.
     */
    public static Activity pendingActivity;
    /**
     * Makes `onAppCreate` run once even if the host calls it repeatedly.
     */
    public static boolean applicationCreated;
    /**
     * Stays null until `initWithConfig` runs, and it is also null if that call passed null. A null
     * value makes `startSdk` skip the prefs store.
     */
    public static FeatureFlags config;

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Called either directly from `initWithConfig` or later through the launch trigger's task. The
     * prefs store is initialised here only when a config exists and `getNetworkInfo` returns true.
     * The network module is initialised whenever it is registered, whatever the config says.
     */
    public static void startSdk(final Context context) {
        AppContextHolder.getAppInstance().setEnabled(true);
        logStartup(context);

        FeatureFlags flags = config;
        if (flags != null && flags.getNetworkInfo()) {
            SdkModule prefs = ServiceRegistry.prefsStore;
            if (prefs != null) {
                prefs.init(context);
            }
        }
        SdkModule net = ServiceRegistry.network;
        if (net != null) {
            net.init(context);
        }
    }

    public static void launchSdk(Context context) {
        startSdk(context);
    }

    /**
     * The whitelist is loaded before the lifecycle callbacks are registered, so the first activity
     * events are already filtered. `settings`, `deviceId`, `imei`, `extraModule` and
     * `launchTrigger` get the call in every process, while `prefsStore` and `network` get it only
     * in the main process, where level 1 is also reported.
     */
    public static void onAppCreate(Application app) {
        if (applicationCreated) {
            return;
        }
        applicationCreated = true;

        String message = StringDecoder2.decode(new byte[]{
        }, 69) + app;
        LogUtils.debug(
                StringDecoder2.decode(new byte[]{
                }, 252),
                message
        );

        AppContextHolder.getAppInstance().applicationOnCreate(app);

        SdkModule settings = ServiceRegistry.settings;
        if (settings != null) {
            settings.onAppCreate(app);
        }

        if (DeviceInfo.isMainProcess(app)) {
            SdkModule prefs = ServiceRegistry.prefsStore;
            if (prefs != null) {
                prefs.onAppCreate(app);
            }
            SdkModule net = ServiceRegistry.network;
            if (net != null) {
                net.onAppCreate(app);
            }
            StatsReporter.reportLevel(1);
        }

        SdkModule deviceId = ServiceRegistry.deviceId;
        if (deviceId != null) {
            deviceId.onAppCreate(app);
        }
        SdkModule imei = ServiceRegistry.imei;
        if (imei != null) {
            imei.onAppCreate(app);
        }
        SdkModule extra = ServiceRegistry.extraModule;
        if (extra != null) {
            extra.onAppCreate(app);
        }
        SdkModule launchTrigger = ServiceRegistry.launchTrigger;
        if (launchTrigger != null) {
            launchTrigger.onAppCreate(app);
        }

        loadWhitelist(app);

        // Only the created, resumed, paused and destroyed events are forwarded. Start, stop and
        // save-instance-state events are dropped here, so this class's `onActivityStart` and
        // `onActivityStop` are not reached from these callbacks.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                onActivityCreate(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                onActivityDestroy(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                onActivityPause(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                onActivityResume(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity,
                                                    Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }
        });

    }

    /**
     * Only the `imei` and `deviceId` slots get activity results, in that order. It has no
     * `enabled` check and no whitelist filtering, so results are passed on even before
     * initialisation.
     */
    public static void onActivityResult(Activity activity, int requestCode,
                                        int resultCode, Intent data) {
        IntentHandler imei = ServiceRegistry.imei;
        if (imei != null) {
            imei.handleActivityResult(activity, requestCode, resultCode, data);
        }
        ActivityResultListener deviceId = ServiceRegistry.deviceId;
        if (deviceId != null) {
            deviceId.handleActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * `MultiDex.install` comes first so that classes in secondary dex files can load before any
     * module code runs. Every module gets `onModulesInit` before any of them gets
     * `onAttachBaseContext`. Unlike in `onAppCreate`, `deviceId` is attached only in the main
     * process, level 0 is reported there, and `adSdkRegistry` and `launchTrigger` receive no
     * attach call.
     */
    public static void onAttachBaseContext(Application app, Context context) {
        if (baseContextAttached) {
            return;
        }
        baseContextAttached = true;

        MultiDex.install(context);

        AppContextHolder.getAppInstance().applicationAttachBaseContext(app,
                context);

        PluginLoader.instance.onAppAttach(app);

        notifyModulesInit();

        SdkModule settings = ServiceRegistry.settings;
        if (settings != null) {
            settings.onAttachBaseContext(app, context);
        }
        if (DeviceInfo.isMainProcess(app)) {
            SdkModule prefs = ServiceRegistry.prefsStore;
            if (prefs != null) {
                prefs.onAttachBaseContext(app, context);
            }
            SdkModule net = ServiceRegistry.network;
            if (net != null) {
                net.onAttachBaseContext(app, context);
            }
            SdkModule deviceId = ServiceRegistry.deviceId;
            if (deviceId != null) {
                deviceId.onAttachBaseContext(app, context);
            }
            StatsReporter.reportLevel(0);
        }
        SdkModule imei = ServiceRegistry.imei;
        if (imei != null) {
            imei.onAttachBaseContext(app, context);
        }
        SdkModule extra = ServiceRegistry.extraModule;
        if (extra != null) {
            extra.onAttachBaseContext(app, context);
        }
    }

    /**
     * Only `settings` and `prefsStore` are told about destruction, and `AppContextHolder` is not
     * notified.
     */
    public static void onActivityDestroy(Activity activity) {
        if (!enabled || activity == null
                || !isActivityAllowed(activity.getLocalClassName())) {
            return;
        }
        SdkModule settings = ServiceRegistry.settings;
        if (settings != null) {
            settings.onActivityDestroy(activity);
        }
        SdkModule prefs = ServiceRegistry.prefsStore;
        if (prefs != null) {
            prefs.onActivityDestroy(activity);
        }
    }

    public static void onActivityStart(Activity activity) {
    }

    /**
     * Runs once, because `enabled` is set before any module starts. If the modules re-enter
     * through their lifecycle calls, this method returns immediately.
     */
    public static void initWithConfig(final Context context,
                                      FeatureFlags initConfig) {
        if (enabled) {
            return;
        }
        config = initConfig;
        enabled = true;
        if (initConfig != null) {
            Logger2.getInstance().setEnabled(initConfig.getVerbose());
        }
        if (initConfig != null) {
            AppContextHolder.getAppInstance().setVerbose(initConfig.getVerbose());
        }

        // The remembered activity is made current before `AppContextHolder.init()`, so the holder
        // already has an activity when it initialises.
        if (pendingActivity != null) {
            AppContextHolder.getAppInstance().setCurrentActivity(pendingActivity);
        }

        AppContextHolder.getAppInstance().init();

        SdkModule settings = ServiceRegistry.settings;
        if (settings != null) {
            settings.init(context);
        }

        // With a trigger registered, `startSdk` runs whenever the trigger runs its task, and that
        // may be after the remaining modules below have been initialised. Without a trigger it
        // runs right away.
        LaunchTrigger launchTrigger = ServiceRegistry.launchTrigger;
        if (launchTrigger != null) {
            // The trigger decides when the SDK itself is started
            launchTrigger.setInitTask(new InitTask() {
                @Override
                public void run() {
                    launchSdk(context);
                }
            });
            ServiceRegistry.launchTrigger.init(context);
        } else {
            startSdk(context);
        }

        SdkModule deviceId = ServiceRegistry.deviceId;
        if (deviceId != null) {
            deviceId.init(context);
        }

        SdkModule adSdk = ServiceRegistry.adSdkRegistry;
        if (adSdk != null) {
            adSdk.init(context);
        }
        SdkModule extra = ServiceRegistry.extraModule;
        if (extra != null) {
            extra.init(context);
        }
        SdkModule imei = ServiceRegistry.imei;
        if (imei != null) {
            imei.init(context);
        }

        // Replay the activity that was resumed before initialisation
        if (pendingActivity != null) {
            // `enabled` is already true at this point, so `onActivityResume` dispatches to modules
            // instead of storing the activity again. Clearing the field afterwards stops a second
            // replay.
            onActivityCreate(pendingActivity);
            onActivityResume(pendingActivity);
            pendingActivity = null;
        }
    }

    /**
     * If the asset does not parse, or lacks the key, `whitelistNames` keeps its previous value,
     * which is null on the first load. A JSON error is printed but not rethrown.
     */
    public static void loadWhitelist(Context context) {
        String json = AssetPathResolver.readAsset(
                StringDecoder.decode(new byte[]{
                }, 70), context);
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has(StringDecoder2.decode(new byte[]{
            }, 178))) {
                whitelistNames = jsonObject
                        .getJSONArray(StringDecoder.decode(new byte[]{
                        }, 32));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Returns false when the activity name matches an entry of the loaded list
    public static boolean isActivityAllowed(String activityName) {
        // The matching ignores case and works in both directions. For example, "ui.MainActivity"
        // is blocked by an entry "MainActivity" because "ui.mainactivity" contains "mainactivity".
        // A short name such as "Main" is also blocked by the entry "ui.MainActivity". An empty or
        // null name is always allowed.
        String checkMessage = StringDecoder2.decode(new byte[]{
        }, 154) + activityName;
        LogUtils.debug2(StringDecoder2.decode(new byte[]{
        }, 39),
                checkMessage);
        if (!TextUtils.isEmpty(activityName) && whitelistNames != null) {
            for (int i = 0; i < whitelistNames.length(); i++) {
                try {
                    activityName = activityName.toLowerCase();
                    String whiteName = whitelistNames.getString(i).toLowerCase();
                    // Empty entries are skipped because every string contains the empty string, so
                    // one empty entry would block every activity.
                    if (TextUtils.isEmpty(whiteName)) {
                        continue;
                    }
                    if (activityName.contains(whiteName)
                            || whiteName.contains(activityName)) {
                        LogUtils.debug2(
                                StringDecoder.decode(new byte[]{
                                }, 18),
                                StringDecoder.decode(new byte[]{
                                }, 192) + activityName);
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // When the list was searched, `activityName` has been lowercased by the loop, so the
        // logged name is in lower case.
        String allowedMessage = StringDecoder2.decode(new byte[]{
        }, 251) + activityName;
        LogUtils.debug2(
                StringDecoder2.decode(new byte[]{
                }, 244),
                allowedMessage);
        return true;
    }

    /**
     * Only the `imei` slot receives new intents, and it gets them without the `enabled` check or
     * whitelist filter.
     */
    public static void onNewIntent(Activity activity, Intent intent) {
        IntentHandler imei = ServiceRegistry.imei;
        if (imei != null) {
            imei.handleNewIntent(intent);
        }
    }

    /**
     * `AppContextHolder` is notified before the modules. The modules then run in the same order as
     * in `onActivityResume`, and `launchTrigger` gets no pause call.
     */
    public static void onActivityPause(Activity activity) {
        if (!enabled || activity == null
                || !isActivityAllowed(activity.getLocalClassName())) {
            return;
        }
        AppContextHolder.getAppInstance().activityOnPause(activity);

        SdkModule settings = ServiceRegistry.settings;
        if (settings != null) {
            settings.onActivityPause(activity);
        }
        SdkModule prefs = ServiceRegistry.prefsStore;
        if (prefs != null) {
            prefs.onActivityPause(activity);
        }
        SdkModule net = ServiceRegistry.network;
        if (net != null) {
            net.onActivityPause(activity);
        }
        SdkModule deviceId = ServiceRegistry.deviceId;
        if (deviceId != null) {
            deviceId.onActivityPause(activity);
        }
        SdkModule imei = ServiceRegistry.imei;
        if (imei != null) {
            imei.onActivityPause(activity);
        }
        SdkModule adSdk = ServiceRegistry.adSdkRegistry;
        if (adSdk != null) {
            adSdk.onActivityPause(activity);
        }
        SdkModule extra = ServiceRegistry.extraModule;
        if (extra != null) {
            extra.onActivityPause(activity);
        }
    }

    public static void onActivityStop(Activity activity) {
    }

    /**
     * Called from `startSdk`, so the analytics check happens each time the SDK is started.
     */
    public static void logStartup(Context context) {
        LogUtils.debug2(StringDecoder2.decode(new byte[]{
        }, 12),
                StringDecoder.decode(new byte[]{
                }, 15));
        AnalyticsTracker.checkInitialized();
    }

    /**
     * Returns null before `initWithConfig` has run, or when that call passed null.
     */
    public static FeatureFlags getConfig() {
        return config;
    }

    /**
     * Called from `onAttachBaseContext` once the plugin loader has handled the app attach. It
     * covers every module slot except `launchTrigger`, in a fixed order.
     */
    public static void notifyModulesInit() {
        SdkModule settings = ServiceRegistry.settings;
        if (settings != null) {
            settings.onModulesInit();
        }
        SdkModule prefs = ServiceRegistry.prefsStore;
        if (prefs != null) {
            prefs.onModulesInit();
        }
        SdkModule net = ServiceRegistry.network;
        if (net != null) {
            net.onModulesInit();
        }
        SdkModule deviceId = ServiceRegistry.deviceId;
        if (deviceId != null) {
            deviceId.onModulesInit();
        }
        SdkModule imei = ServiceRegistry.imei;
        if (imei != null) {
            imei.onModulesInit();
        }
        SdkModule adSdk = ServiceRegistry.adSdkRegistry;
        if (adSdk != null) {
            adSdk.onModulesInit();
        }
        SdkModule extra = ServiceRegistry.extraModule;
        if (extra != null) {
            extra.onModulesInit();
        }

    }

    /**
     * A null activity is recorded here too, and it then clears any earlier pending activity.
     */
    public static void onActivityResume(Activity activity) {
        // Remember the activity until the SDK has been initialised
        if (!enabled) {
            pendingActivity = activity;
            return;
        }
        if (!enabled || activity == null
                || !isActivityAllowed(activity.getLocalClassName())) {
            return;
        }
        AppContextHolder.getAppInstance().activityOnResume(activity);
        SdkModule settings = ServiceRegistry.settings;
        if (settings != null) {
            settings.onActivityResume(activity);
        }
        SdkModule prefs = ServiceRegistry.prefsStore;
        if (prefs != null) {
            prefs.onActivityResume(activity);
        }
        SdkModule net = ServiceRegistry.network;
        if (net != null) {
            net.onActivityResume(activity);
        }
        SdkModule deviceId = ServiceRegistry.deviceId;
        if (deviceId != null) {
            deviceId.onActivityResume(activity);
        }
        SdkModule imei = ServiceRegistry.imei;
        if (imei != null) {
            imei.onActivityResume(activity);
        }
        SdkModule adSdk = ServiceRegistry.adSdkRegistry;
        if (adSdk != null) {
            adSdk.onActivityResume(activity);
        }
        SdkModule extra = ServiceRegistry.extraModule;
        if (extra != null) {
            extra.onActivityResume(activity);
        }
    }

    /**
     * This is reached from the registered created callback and from the replay in
     * `initWithConfig`. The latter makes sure an activity created before initialisation still gets
     * its create dispatch.
     */
    public static void onActivityCreate(Activity activity) {
        if (!enabled || activity == null
                || !isActivityAllowed(activity.getLocalClassName())) {
            return;
        }
        AppContextHolder.getAppInstance().activityOnCreate(activity);
        SdkModule settings = ServiceRegistry.settings;
        if (settings != null) {
            settings.onActivityCreate(activity);
        }
        SdkModule prefs = ServiceRegistry.prefsStore;
        if (prefs != null) {
            prefs.onActivityCreate(activity);
        }
        SdkModule net = ServiceRegistry.network;
        if (net != null) {
            net.onActivityCreate(activity);
        }
        SdkModule deviceId = ServiceRegistry.deviceId;
        if (deviceId != null) {
            deviceId.onActivityCreate(activity);
        }
        SdkModule imei = ServiceRegistry.imei;
        if (imei != null) {
            imei.onActivityCreate(activity);
        }
        SdkModule adSdk = ServiceRegistry.adSdkRegistry;
        if (adSdk != null) {
            adSdk.onActivityCreate(activity);
        }
        SdkModule extra = ServiceRegistry.extraModule;
        if (extra != null) {
            extra.onActivityCreate(activity);
        }
    }

    public static void onActivityIdle(Activity activity) {
    }
}
