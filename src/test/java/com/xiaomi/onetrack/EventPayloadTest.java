package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.xiaomi.onetrack.event.EventPayload;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.SessionManager;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventPayloadTest {
    private final Configuration config = new Configuration("app1", "key1", "store", OneTrack.Mode.APP);

    @After
    public void tearDown() {
        Logger2.isDebug = false;
    }

    private JSONObject build(boolean crafted) throws Exception {
        return EventPayload.buildEvent("level_up", config, null, SessionManager.getInstance().getSessionInfo(), crafted, false);
    }

    // Built on a worker: every key is hidden (""), so the entries fold into one that holds the
    // last value written, the internal-event flag.
    @Test
    public void theCommonEventJsonFoldsIntoItsHiddenKey() throws Exception {
        Callable<JSONObject> task = () -> build(true);
        JSONObject json = Executors.newSingleThreadExecutor().submit(task).get();
        assertEquals(1, json.length());
        assertEquals(true, json.get(""));
    }

    // In debug builds the OAID lookup refuses the main thread; internal events skip the lookup.
    @Test
    public void onTheMainThreadOnlyInternalEventsAreBuiltInDebug() throws Exception {
        Logger2.isDebug = true;
        assertTrue(build(true).has(""));
        try {
            build(false);
            fail("the OAID lookup ran on the main thread");
        } catch (IllegalStateException expected) {
        }
    }
}
