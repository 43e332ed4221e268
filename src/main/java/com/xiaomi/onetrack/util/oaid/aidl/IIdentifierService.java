/*
 * Binder interface for a service that returns one identifier string and takes no arguments. When
 * constructed, Stub registers itself under DESCRIPTOR, and its asInterface maps an IBinder to
 * either a local implementation or a Proxy2. Proxy2 sends transaction code 1 carrying only the
 * interface token and reads a string back, falling back to null on any failure.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import protect.runtime.strings.codec.text.StringCipher;
import protect.runtime.strings.codec.text.StringDecoder;

public interface IIdentifierService extends IInterface {

    String getIdentifier();

    public static abstract class Stub extends Binder implements IIdentifierService {
        private static final String DESCRIPTOR = StringCipher.decode(new byte[]{},
                229);

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface on this same binder, within
            // the process, return this object instead of a proxy.
            attachInterface(this, DESCRIPTOR);
        }

        // Returns the local interface registered under the descriptor, else a proxy to the remote binder.
        public IIdentifierService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(StringDecoder.decode(new byte[]{},
                    89));
            if (iin instanceof IIdentifierService) {
                return (IIdentifierService) iin;
            }
            return new Proxy2(obj);

        }
    }


    /**
     * Client proxy that is not itself a Binder. It holds the remote binder for its whole lifetime
     * and hands that binder back from asBinder.
     */
    class Proxy2 implements IIdentifierService {

        private IBinder remote;


        public Proxy2(IBinder remote) {
            this.remote = remote;
        }





        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public String getIdentifier() {
            // Starts as null, so the method returns null whenever transact, readException or
            // readString throws; the throwable is printed rather than rethrown.
            String str = null;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(StringDecoder.decode(new byte[]{},
                        33));
                remote.transact(1, data, reply, 0);
                reply.readException();
                str = reply.readString();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            // The catch takes every Throwable, so these recycle calls run on every path, after
            // both success and failure.
            reply.recycle();
            data.recycle();
            return str;
        }
    }

}
