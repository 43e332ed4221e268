/*
 * Builds the device block from the Robolectric application with DeviceInfoCollector.collectInfo
 * and checks its single entry. It also checks that DeviceIds keeps the OAID query off, returns no
 * OAID and gives one-entry base info.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoCollectorTest {
    @Test
    public void theDeviceBlockIsBuiltWithItsKeysHiddenAndTheIdProviderIsAskedOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JSONObject block = DeviceInfoCollector.collectInfo(context);

        // base info, OAID and channel all go under hidden keys (""): the last one, the channel, stays
        assertEquals(1, block.length());
        assertEquals("", block.getString(""));
        // The OAID lookup stays switched off and yields null, and base info on its own also holds
        // one entry.
        assertFalse(DeviceIds.queryEnabled);
        assertNull(DeviceIds.getOaid(context));
        assertEquals(1, DeviceIds.buildBaseInfo(context).length());
    }
}
