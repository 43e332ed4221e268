package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.xiaomi.onetrack.config.LocalLogger;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LocalLoggerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowLog.clear();
    }

    // The per-day file name is hidden, so the path is the log folder itself: the entry is not
    // written and the writer's error is logged.
    @Test
    public void aLogEntryStopsAtTheHiddenFileName() throws Exception {
        LocalLogger.enqueueLog("pay", "order 42 failed");
        TrackerTestSupport.drain();

        assertTrue(TrackerTestSupport.loggedMessage("FileNotFoundException"));
        assertEquals(0, context.getFilesDir().listFiles(java.io.File::isFile).length);
    }

    // The "no upload" marker's name is hidden and resolves to the files folder, which exists,
    // so the upload never reaches the callback.
    @Test
    public void theUploadIsHeldBackByTheMarker() throws Exception {
        List<String> seen = new ArrayList<>();
        LocalLogger.uploadLogs((category, content) -> seen.add(category + ":" + content));
        TrackerTestSupport.drain();

        assertTrue(seen.isEmpty());
        assertTrue(LocalLogger.isUploadAllowed());
    }
}
