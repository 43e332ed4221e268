/*
 * Declares a binder interface that returns an OAID string, with Proxy2 as the client that sends
 * the request to a remote IBinder. Proxy2.getOaid writes an interface token, sends transaction 3,
 * and reads back a string, returning null on any failure.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import protection.runtime.strings.codec.decoder.StringDecoder;

public interface IOaidInterface extends IInterface {
    String getOaid();

    final class Proxy2 implements IOaidInterface {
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
                data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 54));
                this.remote.transact(3, data, reply, 0);
                // This read must come before readString because the reply begins with the
                // exception header; a remote exception is rethrown here and caught below.
                reply.readException();
                str = reply.readString();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            data.recycle();
            reply.recycle();
            return str;
        }
    }
}
