package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Looper;

import com.xiaomi.onetrack.util.PrefUtils;
import com.xiaomi.onetrack.util.oaid.OaidManager;
import com.xiaomi.onetrack.util.oaid.aidl.IdentifierService;
import com.xiaomi.onetrack.util.oaid.helpers.ServiceHelper;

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
        Field instance = OaidManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        context.getSharedPreferences(PrefUtils.PREFS_NAME, 0).edit().clear().commit();
    }

    private String oaidOnWorker() throws Exception {
        Future<String> result = Executors.newSingleThreadExecutor().submit(() -> OaidManager.getInstance().getOaid(context));
        while (!result.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    private void storeOaid(String oaid) {
        context.getSharedPreferences(PrefUtils.PREFS_NAME, 0).edit().putString("oaid", oaid).commit();
    }

    @Test
    public void theStoredOaidIsUsedAndKept() throws Exception {
        assertEquals("", OaidManager.getInstance().getOaid(context));
        storeOaid("stored-oaid");
        assertEquals("stored-oaid", oaidOnWorker());
        storeOaid("other");
        assertEquals("stored-oaid", oaidOnWorker());
    }

    @Test
    public void withoutAStoredOaidTheIdServiceIsAsked() throws Exception {
        ComponentName component = new ComponentName("com.example.ids", "com.example.ids.IdService");
        shadowOf(context.getPackageManager()).addServiceIfNotPresent(component);
        shadowOf(context.getPackageManager()).addIntentFilterForService(component, new IntentFilter(ServiceHelper.ACTION_ID_SERVICE));
        IBinder binder = new IdentifierService.Stub() {
            public String getOaid() { return "service-oaid"; }
            public String getOaidByPackage(String packageName) { return null; }
            public String getAaid() { return null; }
            public String getVaid(String packageName) { return null; }
            public boolean isSupported() { return true; }
            public IBinder asBinder() { return this; }
        };
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ServiceHelper.ACTION_ID_SERVICE).setPackage("com.example.ids"), component, binder);
        assertEquals("service-oaid", oaidOnWorker());
    }

    @Test
    public void afterThreeEmptyLookupsItStopsLooking() throws Exception {
        for (int i = 0; i < 3; i++) {
            assertEquals("", oaidOnWorker());
        }
        storeOaid("late-oaid");
        assertEquals("", oaidOnWorker());
    }
}
