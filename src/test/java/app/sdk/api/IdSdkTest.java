/*
 * Checks that IdSdk.getOuid gets its id from a bound service over a Binder. A local Binder stands
 * in for that service and is registered with Robolectric for the bind, and it records the three
 * strings the client writes. getOuid runs on a worker thread while the test thread keeps idling
 * the main looper, where Robolectric delivers the service connection.
 */
package app.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import app.ipc.IdClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IdSdkTest {
    @Test
    public void theOuidComesFromTheVendorServiceOverItsBinder() throws Exception {
        // The three strings are stored in the order the client wrote them into the transaction.
        final String[] seen = new String[3];
        Binder vendor = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("");
                seen[0] = data.readString();
                seen[1] = data.readString();
                seen[2] = data.readString();
                reply.writeNoException();
                reply.writeString("ouid-42");
                return true;
            }
        };
        Application app = RuntimeEnvironment.getApplication();
        // the vendor's package and service names are hidden strings
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", ""), vendor);
        IdSdk.init(app);
        assertFalse(IdSdk.isSupported());

        final String[] ouid = new String[1];
        // While the worker waits for the service, the test thread stays free to run the main
        // looper.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                ouid[0] = IdSdk.getOuid(app);
            }
        });
        worker.start();
        // Each pass idles the looper, then waits up to 20 ms for the worker to finish.
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(20);
        }
        assertEquals("ouid-42", ouid[0]);
        assertEquals(app.getPackageName(), seen[0]);
        // The first string must be the caller's package and the third the requested id type; the
        // second is not checked.
        assertEquals("OUID", seen[2]);
        // Clears the statically held service so a later test binds again instead of reusing this
        // Binder.
        IdClient.ServiceHolder.INSTANCE.service = null;
    }
}
