/*
 * Client-side binder plumbing for a device ID service. asInterface turns an IBinder into an
 * IDeviceIdService, returning the in-process object when one is registered under the decoded
 * descriptor and otherwise wrapping the binder in Proxy2. Proxy2.getOaid marshals three strings,
 * makes transaction code 1 and reads back a single string. The interface declares no methods of
 * its own, so getOaid can only be reached through a Proxy2 reference.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import protect.runtime.strings.codec.text.StringCipher;
import protect.runtime.strings.codec.text.StringDecoder;

public interface IDeviceIdService extends IInterface {


    static abstract class Stub extends Binder implements IDeviceIdService{


        /**
         * Returns null for a null binder. Otherwise it returns the local implementation when the
         * binder lives in this process, or else a new Proxy2 on every call, with nothing cached.
         */
        public static IDeviceIdService asInterface(IBinder b) {
            if (b == null) {
                return null;
            }
            IInterface iInterface = b.queryLocalInterface(StringCipher.decode(new byte[]{},
                    168));
            if (iInterface != null && iInterface instanceof IDeviceIdService) {
                return (IDeviceIdService) iInterface;
            } else {
                return new Proxy2(b);
            }

        }

        public static class Proxy2 implements IDeviceIdService {

            public IBinder remote;

            public Proxy2(IBinder android) {
                this.remote = android;
            }


            /**
             * Writes the interface token, then appId, key and supplyId in that order; the parcel
             * carries no names, so position alone identifies each argument. Any exception from
             * transact, or one rethrown by readException, is printed and yields null.
             */
            public String getOaid(String appId, String key, String supplyId) {
                String str = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{},
                            64));
                    data.writeString(appId);
                    data.writeString(key);
                    data.writeString(supplyId);
                    // Flags 0 makes this a two-way call that blocks the caller until the reply
                    // arrives.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    str = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Both parcels go back to the pool in finally, on success and on failure
                    // alike.
                    data.recycle();
                    reply.recycle();
                }

                return str;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }


}
