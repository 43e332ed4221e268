/*
 * Binder client plumbing for an open ID service, built the same way as the device ID client.
 * asInterface returns the local IOpenIdService when queryLocalInterface finds one under the
 * decoded descriptor, and otherwise wraps the binder in Proxy2. Proxy2.getOaid sends three strings
 * under transaction code 1 and returns the reply string, or null on failure. The interface
 * declares no methods, so getOaid is reachable only through a Proxy2 reference.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import protect.runtime.strings.codec.text.StringCipher;
import protect.runtime.strings.codec.text.StringDecoder;

public interface IOpenIdService extends IInterface {


    static abstract class Stub extends Binder implements IOpenIdService{

        /**
         * A null binder gives null. A remote binder gets a fresh Proxy2 on each call, and nothing
         * is cached.
         */
        public static IOpenIdService asInterface(IBinder iBinder)
        {
            if (iBinder == null)
            {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(StringCipher.decode(new byte[]{}, 226));
            if (queryLocalInterface != null && (queryLocalInterface instanceof IOpenIdService))
            {
                return (IOpenIdService) queryLocalInterface;
            }
            return new Proxy2(iBinder);
        }

        public static class Proxy2 implements IOpenIdService {
            public IBinder remote;


            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            /**
             * Writes str, str2 and str3 positionally after the token; the parcel carries no names,
             * so swapping any two changes what the service receives without raising an error.
             */
            public String getOaid(String str, String str2, String str3) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String readString = null;
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 206));
                    data.writeString(str);
                    data.writeString(str2);
                    data.writeString(str3);
                    // Flags 0 makes this a two-way call that blocks the calling thread until the
                    // reply parcel is filled.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    readString = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    data.recycle();
                    reply.recycle();
                }
                return readString;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
