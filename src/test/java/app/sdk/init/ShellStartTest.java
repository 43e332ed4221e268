package app.sdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.yyxx.buin.activity.MyMainActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.agreement.ExitManager;
import app.plugin.lifecycle.PluginManager;
import app.splash.config.SplashConfig;
import app.registry.ServiceRegistry;

@RunWith(RobolectricTestRunner.class)
public class ShellStartTest {

    @Test
    public void theAppStartFindsTheRegisteredServicesAndGoesOnPastTheStopsOfTheShellTheStoreAndTheSplashConfig() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ShellApplication);
        // the start guards stay set from an earlier test's start: a new process starts the shell once
        SdkBootstrap.baseContextAttached = false;
        SdkBootstrap.applicationCreated = false;
        ShadowLog.clear();
        SplashConfig.instance = null;
        ShellApplication app = new ShellApplication();
        app.attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
        ExitManager.getInstance(app).listener = null;
        app.onCreate();
        assertSame(app, AppContextHolder.getAppInstance().getApplication());

        // the modules the registry hands out are the @ServiceImpl classes
        assertTrue(ServiceRegistry.settings instanceof app.plugin.lifecycle.LifecycleServiceImpl);
        assertTrue(ServiceRegistry.adSdkRegistry instanceof lifecycle.service.LifecycleServiceImpl);
        assertTrue(ServiceRegistry.imei instanceof app.ui.dialog2.AdCallback);
        assertTrue(ServiceRegistry.prefsStore instanceof i1iiiii1.ii1ii11.capping.LifecycleBridge);
        assertTrue(ServiceRegistry.imageManager instanceof app.ads.splash.DelegatingServiceImpl);

        // the main-process check asks for a system service under a hidden name; the key-value store's id is hidden
        int stops = 0;
        int storeStops = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ShellApplication")) {
            assertEquals(Log.ERROR, item.type);
            if (item.msg.equals("the shell's start stopped")) {
                assertEquals("getCurrentProcessName", item.throwable.getStackTrace()[0].getMethodName());
                stops++;
            } else if (item.msg.equals("the key-value store's start stopped")) {
                assertTrue(item.throwable instanceof LinkageError);
                assertTrue(Log.getStackTraceString(item.throwable).contains("app.asset.crypto.MmkvStore"));
                storeStops++;
            }
        }
        assertEquals(2, stops);
        assertEquals(1, storeStops);
        // the splash config's load ran and stopped at its hidden asset name with the defaults
        assertTrue(SplashConfig.getInstance().loadStarted);
        assertTrue(SplashConfig.getInstance().getValues().isEmpty());
        // and the start went on
        assertTrue(ExitManager.getInstance(app).listener != null);
    }

    @Test
    public void theGameStartsTheShellAndItsActivityLifecycleReachesThePlugins() {
        ShellStart.fresh();
        final List<Activity> resumed = new ArrayList<>();
        PluginManager.getInstance().addLifeCycleListener(new PluginManager.LifeCycleListener() {
            public void onActivityCreate(Activity activity) { }
            public void onActivityPause(Activity activity) { }
            public void onActivityResume(Activity activity) { resumed.add(activity); }
            public void onApplicationCreate(Application application) { }
            public void onAttachBaseContext(Application application) { }
        });
        final List<Integer> states = new ArrayList<>();
        AppContextHolder.getAppInstance().registerActivityCallback(new AppContextHolder.ActivityStateListener() {
            @Override
            public void onStateChanged(int state) {
                states.add(state);
            }
        });

        SdkBootstrap.enabled = false;
        // the shell's info logs off, as a device's log level may set (their caller prefix needs a hidden separator)
        ShadowLog.setLoggable("", Log.WARN);
        PrintStream err = System.err;
        ByteArrayOutputStream trace = new ByteArrayOutputStream();
        System.setErr(new PrintStream(trace, true));
        MyMainActivity game;
        try {
            game = Robolectric.buildActivity(MyMainActivity.class).setup().get();
        } finally {
            System.setErr(err);
        }
        assertTrue(SdkBootstrap.isEnabled());
        // the network modules start: the session tracker starts and stops at the key-value store (its hidden id)
        assertTrue(SdkBootstrap.getConfig().getNetworkInfo());
        String text = trace.toString();
        assertTrue(text, text.contains("SessionTracker.initialize") && text.contains("app.asset.crypto.MmkvStore"));
        assertEquals(1000, ad.layout.size.Logger2.logLevel); // the game asks for verbose logs
        assertSame(game, AppContextHolder.getAppInstance().getCurrentActivity());
        assertSame(game, gamelib.AdController.activity);

        // the lifecycle callbacks that onAppCreate registers after the stopped check would call this
        SdkBootstrap.onActivityResume(game);
        assertEquals(1, resumed.size());
        assertSame(game, resumed.get(0));
        assertEquals(AppContextHolder.STATE_RESUMED, (int) states.get(states.size() - 1));
        game.finish();
    }

    @After
    public void tearDown() {
        SdkBootstrap.enabled = false;
        SdkBootstrap.config = null;
        ad.layout.size.Logger2.logLevel = 1;
    }
}
