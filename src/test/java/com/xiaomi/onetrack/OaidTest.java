/*
 * Tests OaidManager's OAID lookup and the two binder proxies behind it. Each test resets the
 * OaidManager singleton by reflection and afterwards restores DeviceIds' static cache and query
 * switch, because the manager keeps the first OAID it finds and stops after empty lookups, state
 * that would otherwise carry into the next test. Lookups run on a worker thread while the helper
 * keeps idling the main looper, so any work the lookup posts there can run.
 */
package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import app.device.DeviceIds;

import com.xiaomi.onetrack.util.oaid.OaidManager;
import com.xiaomi.onetrack.util.oaid.aidl.IIdentifierService;
import com.xiaomi.onetrack.util.oaid.aidl.IOaidTracking;

import java.lang.reflect.Field;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OaidTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Clearing the private static "instance" field makes getInstance build a new manager with
        // nothing kept from earlier tests.
        Field instance = OaidManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        // DeviceIds holds static state; resetting the cache to null and turning queries back on
        // gives the next test an unanswered provider.
        DeviceIds.cachedOaid = null;
        DeviceIds.queryEnabled = true;
    }

    /**
     * Runs getOaid off the main thread and polls every 10 ms, idling the main looper each round,
     * until the future is done; result.get() rethrows any exception the lookup raised.
     */
    private String oaidOnWorker() throws Exception {
        Future<String> result = Executors.newSingleThreadExecutor().submit(() -> OaidManager.getInstance().getOaid(context));
        while (!result.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    // The tracker's OAID is the one the app's DeviceIds holds (here as if its provider had answered).
    @Test
    public void theOaidComesFromDeviceIdsAndIsKept() throws Exception {
        // Called on the main thread with nothing cached, the lookup answers the empty string.
        assertEquals("", OaidManager.getInstance().getOaid(context));
        DeviceIds.cachedOaid = "device-oaid";
        assertEquals("device-oaid", oaidOnWorker());
        // The manager keeps "device-oaid" from the earlier answer, so this later change in
        // DeviceIds is not seen.
        DeviceIds.cachedOaid = "other";
        assertEquals("device-oaid", oaidOnWorker());
    }

    // DeviceIds asks its provider, whose address is hidden, once; after three empty lookups the tracker stops asking.
    @Test
    public void afterThreeEmptyLookupsItStopsLooking() throws Exception {
        // Each of these three lookups finds nothing, which uses up the tracker's tries.
        for (int i = 0; i < 3; i++) {
            assertEquals("", oaidOnWorker());
        }
        DeviceIds.cachedOaid = "late-oaid";
        // A value that turns up only after the third empty lookup is never read, so the answer
        // stays "".
        assertEquals("", oaidOnWorker());
    }

    // A remote service that answers its id on call 1 and "limited" on call 2.
    final Binder remote = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            reply.writeNoException();
            if (code == 1) {
                reply.writeString("device-oaid");
            } else {
                reply.writeInt(1);
            }
            return true;
        }
    };

    @Test
    public void theTrackingServiceIsAskedWhetherTrackingIsLimited() {
        // The binder answers any code other than 1 with the int 1, which Proxy2 reports as true.
        assertTrue(new IOaidTracking.Proxy2(remote).isOaidTrackingLimited());
    }

    // A remote identifier service is read through a proxy; a local one is used as it is.
    @Test
    public void anIdentifierServiceBinderGivesItsService() {
        // The local stub returns itself from asBinder, so asInterface can recognise a binder that
        // already is this service.
        IIdentifierService.Stub local = new IIdentifierService.Stub() {
            public String getIdentifier() {
                return "local-oaid";
            }

            public IBinder asBinder() {
                return this;
            }
        };
        // For the plain Binder, asInterface gives a proxy whose getIdentifier reads "device-oaid",
        // the reply only code 1 produces; for the stub it returns the same object.
        assertEquals("device-oaid", local.asInterface(remote).getIdentifier());
        assertSame(local, local.asInterface(local));
    }
}
