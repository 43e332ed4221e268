/*
 * Tests two logging paths: LogUtils.error splitting a long message into chunks under an Upload
 * tag, and LogBridge passing a native-style callback to a listener that is set and then cleared.
 */
package i1iiiii1.ii1ii11.i11IIii.iiIIIIII.logging;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import app.asset.crypto.LogUtils;

import com.mirolia.LogBridge;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Logger2Test {
    @Test
    public void aLongMessageIsPrintedInChunksAndTheLastTakesTheRest() {
        StringBuilder msg = new StringBuilder();
        // A 7000-character message cycling a to z: split at 3000, it gives a 3000-character part
        // and a 4000-character last part, two parts in all, because the last chunk takes the rest.
        for (int i = 0; i < 7000; i++) {
            msg.append((char) ('a' + i % 26));
        }
        ShadowLog.clear();
        // the shell's log tag is hidden (""); with it not loggable, no caller prefix (which needs a hidden separator)
        ShadowLog.setLoggable("", Log.ASSERT);
        LogUtils.error("Upload", msg.toString());

        List<String> parts = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only ERROR entries whose tag ends in Upload count; endsWith allows a prefix in front
            // of the tag.
            if (item.type == Log.ERROR && item.tag.endsWith("Upload")) {
                parts.add(item.msg);
            }
        }
        assertEquals(2, parts.size());
        assertEquals(3000, parts.get(0).length());
        assertEquals(msg.toString(), parts.get(0) + parts.get(1));
    }

    @Test
    public void theNativeLogCallbackGoesToTheListenerWhenOneIsSet() {
        final List<String> heard = new ArrayList<String>();
        LogBridge.setListener(new LogBridge.LogListener() {
            @Override
            public void onLog(String tag, int level, int value) {
                heard.add(tag + level + value);
            }
        });
        // The expected "ads27" is the tag, the level and the value joined, so LEVEL_WARN is 2
        // here.
        LogBridge.OWYeWFZwGgDXLWs("ads", LogBridge.LEVEL_WARN, 7);
        // Clearing the listener after the call keeps it from hearing callbacks in later tests.
        LogBridge.setListener(null);
        assertEquals("ads27", heard.get(0));
    }
}
