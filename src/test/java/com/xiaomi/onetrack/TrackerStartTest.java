/*
 * Checks what starting the application sets up for the tracker: AppContext holds the Robolectric
 * Application, a Dispatcher receiver is registered, and the app id and key come from the manifest.
 */
package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.xiaomi.onetrack.config.Dispatcher;
import com.xiaomi.onetrack.event.AppContext;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class TrackerStartTest {
    @Test
    public void theApplicationStartsTheTrackerWithItsUploadReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Draining lets any start-up tasks on the tracker's executors finish before the registered
        // receivers are read.
        TrackerTestSupport.drain();

        assertSame(app, AppContext.getContext());
        List<Class<?>> receivers = new ArrayList<>();
        // Collects the class of every registered receiver; the list's text is the failure message,
        // so a miss shows what was registered instead.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            receivers.add(wrapper.getBroadcastReceiver().getClass());
        }
        assertTrue(receivers.toString(), receivers.contains(Dispatcher.class));
    }

    @Test
    public void theTrackerStartsWithTheManifestsIds() {
        assertEquals("qhdj-mi", AppContext.getAppId());
        assertEquals("qhdj-mi-key", AppContext.getAppKey());
    }
}
