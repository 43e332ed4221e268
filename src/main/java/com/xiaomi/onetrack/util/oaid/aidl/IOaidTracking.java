/*
 * Client-side binder interface that asks a remote service for an OAID and whether its tracking is
 * limited. Proxy2 wraps the IBinder and sends transaction 1 for getOaid and 2 for
 * isOaidTrackingLimited, each after an interface token. These codes must match what the remote
 * service dispatches.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import protection.runtime.strings.codec.decoder.StringDecoder;

public interface IOaidTracking extends IInterface {
    String getOaid();

    boolean isOaidTrackingLimited();

    final class Proxy2 implements IOaidTracking {
        private IBinder remote;

        public Proxy2(IBinder binder) {
            this.remote = binder;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }

        @Override
        public String getOaid() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String str = null;
            try {
                data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 20));
                this.remote.transact(1, data, reply, 0);
                reply.readException();
                // If transact or a read fails, null stays the answer; both parcels are recycled
                // after the try in either case.
                str = reply.readString();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            data.recycle();
            reply.recycle();
            return str;
        }

        @Override
        public boolean isOaidTrackingLimited() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result = false;
            try {
                data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 192));
                this.remote.transact(2, data, reply, 0);
                reply.readException();
                // The service sends the flag as an int; any nonzero value, such as 1 or -1, means
                // limited.
                if (reply.readInt() != 0) {
                    result = true;
                }
            } catch (Throwable t) {
                // Failure is reported as "not limited"
            }
            data.recycle();
            reply.recycle();
            return result;
        }
    }
}
