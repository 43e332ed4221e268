package app.plugin.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import app.sdk.init.ShellStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {
    public static class RecordingExtension extends PluginExtension {
        static Context initContext;
        static int inits;

        @Override
        public void onAttach(Context context) {
        }

        @Override
        public void onInit(Context context) {
            initContext = context;
            inits++;
        }
    }

    @Test
    public void startReadsTheAssetListThenCreatesANamedExtensionOnce() {
        Application app = ShellStart.fresh();
        PluginManager manager = PluginManager.getInstance();
        final int[] created = new int[1];
        manager.addLifeCycleListener(new PluginManager.LifeCycleListener() {
            public void onActivityCreate(Activity activity) { created[0]++; }
            public void onActivityPause(Activity activity) { }
            public void onActivityResume(Activity activity) { }
            public void onApplicationCreate(Application application) { }
            public void onAttachBaseContext(Application application) { created[0] += 10; }
        });
        // the service the registry hands the lifecycle to: the config key is hidden, so no extension is named
        LifecycleServiceImpl service = new LifecycleServiceImpl();
        service.onAttachBaseContext(app, app);
        // the start's info log puts its caller before the message with a hidden separator: it stops there,
        // and goes on with info logs of the shell's tag ("", its name is hidden) off, as a device's log level may set
        assertThrows(StringIndexOutOfBoundsException.class, () -> service.onInit(app));
        ShadowLog.setLoggable("", Log.WARN);
        service.onInit(app);
        service.onActivityCreate(Robolectric.buildActivity(Activity.class).get());
        assertEquals(11, created[0]);
        assertNull(RecordingExtension.initContext);

        // an extension named in the config is created by reflection and initialised with the application once
        manager.initExts(RecordingExtension.class.getName());
        manager.initExts(RecordingExtension.class.getName());
        assertSame(app, RecordingExtension.initContext);
        assertEquals(1, RecordingExtension.inits);
    }
}
