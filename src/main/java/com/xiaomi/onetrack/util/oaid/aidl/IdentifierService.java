/*
 * Defines an identifier service over Binder with both ends. Stub is the service-side base: it
 * decodes incoming transactions and calls the abstract getters. Stub.Proxy2 is the client that
 * encodes the same calls for a remote IBinder. Each method has a fixed transaction code on both
 * sides: 1 getOaid, 2 getAaid, 3 isSupported, 4 getOaidByPackage, 5 getVaid. Changing a number on
 * one side breaks the other. Callers get an instance through Stub.asInterface.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import protection.runtime.strings.codec.decoder.StringDecoder;
import protection.runtime.strings.codec.decoder.StringDecoder2;

public interface IdentifierService extends IInterface {
    String getOaid();

    String getOaidByPackage(String packageName);

    String getAaid();

    String getVaid(String packageName);

    boolean isSupported();

    public static abstract class Stub extends Binder implements IdentifierService {

        /**
         * A null binder gives null, so callers must check the result before calling methods on it.
         */
        public static IdentifierService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(StringDecoder2.decode(new byte[]{}, 107));
            // An implementation in the same process is returned directly, with no parcel
            // marshalling; anything else is wrapped in Proxy2.
            if (localInterface == null || !(localInterface instanceof IdentifierService)) {
                return new Proxy2(binder);
            }
            return (IdentifierService) localInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // One descriptor string serves two purposes: checking each caller's interface token
            // and answering descriptor queries.
            String str = StringDecoder.decode(new byte[]{}, 72);
            // Code 1 is handled last, in the final else branch below.
            if (code != 1) {
                if (code == 2) {
                    data.enforceInterface(str);
                    String aaid = getAaid();
                    // writeNoException goes first so that the client's readException finds the
                    // header before the value.
                    reply.writeNoException();
                    reply.writeString(aaid);
                    return true;
                } else if (code == 3) {
                    data.enforceInterface(str);
                    boolean isSupported = isSupported();
                    reply.writeNoException();
                    // The boolean is sent as 1 or 0; Proxy2.isSupported treats any nonzero int as
                    // true.
                    reply.writeInt(isSupported ? 1 : 0);
                    return true;
                } else if (code == 4) {
                    data.enforceInterface(str);
                    // The package name is read after the token, in the same order Proxy2 writes
                    // them.
                    String oaidByPackage = getOaidByPackage(data.readString());
                    reply.writeNoException();
                    reply.writeString(oaidByPackage);
                    return true;
                } else if (code == 5) {
                    data.enforceInterface(str);
                    String vaid = getVaid(data.readString());
                    reply.writeNoException();
                    reply.writeString(vaid);
                    return true;
                } else if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                } else {
                    reply.writeString(str);
                    return true;
                }
            } else {
                data.enforceInterface(str);
                String oaid = getOaid();
                reply.writeNoException();
                reply.writeString(oaid);
                return true;
            }
        }

        /**
         * Each method obtains two parcels, writes the token and any argument, and sends a blocking
         * transaction (flags 0). It returns null or false on failure and recycles both parcels.
         */
        public static class Proxy2 implements IdentifierService {
            private IBinder remote;

            public Proxy2(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return null;
            }

            @Override
            public String getOaid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 96));
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    // RemoteException from transact, and any exception rethrown by readException,
                    // end here; finally still recycles both parcels.
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getAaid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 184));
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isSupported() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // This method catches Throwable and recycles the parcels in both branches instead
                // of in finally, so false is the answer on any failure.
                boolean result = false;
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 246));
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    reply.recycle();
                    data.recycle();
                } catch (Throwable t) {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String getOaidByPackage(String packageName) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 50));
                    // The argument follows the token, in the order Stub.onTransact reads them.
                    data.writeString(packageName);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getVaid(String packageName) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 207));
                    data.writeString(packageName);
                    // Stub.onTransact dispatches code 5 to getVaid, reading the package name after
                    // the token.
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
