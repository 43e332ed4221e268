package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.oaid.aidl.IdentifierService;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Asks the device's id service for the OAID: binds to it, reads through its AIDL proxy, unbinds. Call off the main thread. */
public class ServiceHelper {
    public static final String ACTION_ID_SERVICE = "com.xiaomi.onetrack.action.ID_SERVICE";
    private static final long BIND_TIMEOUT_SECONDS = 3;

    public String getOaid(Context context) {
        Intent intent = new Intent(ACTION_ID_SERVICE);
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            return "";
        }
        intent.setPackage(services.get(0).serviceInfo.packageName);
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        try {
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                return "";
            }
            IBinder binder = binders.poll(BIND_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            if (binder == null) {
                return "";
            }
            String oaid = IdentifierService.Stub.asInterface(binder).getOaid();
            return oaid == null ? "" : oaid;
        } catch (Exception e) {
            Logger2.error("ServiceHelper", "id service failed: " + e);
            return "";
        } finally {
            try {
                context.unbindService(connection);
            } catch (Exception ignored) {
            }
        }
    }
}
