/*
 * Binder interface for the identifier service. The client-side proxy sends three strings in a
 * single transaction and reads back a string result.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import lib.strings.ByteStringDecoder;

public interface IdService extends IInterface {

    public static abstract class Stub_Add extends Binder implements IdService {

        /**
         * Returns the local object when the binder lives in this process and implements IdService.
         * Otherwise it wraps the binder in a Proxy_Add.
         */
        public static IdService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(ByteStringDecoder.StringDecoder.decode(new byte[]{}, 157));
            if (iin != null && iin instanceof IdService) {
                return (IdService) iin;
            }
            return new Proxy_Add(obj);
        }

        // Client-side proxy that forwards calls over the binder
        public static class Proxy_Add implements IdService {
            public IBinder mRemote;

            public Proxy_Add(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Arguments are written as the interface token, then pkgname, signature and jsonStr;
             * the receiving side must read them in that order.
             */
            public String fetchIds(String pkgname, String signature, String jsonStr) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(ByteStringDecoder.StringDecoder.decode(new byte[]{}, 181));
                    _data.writeString(pkgname);
                    _data.writeString(signature);
                    _data.writeString(jsonStr);
                    // Synchronous call using the first transaction code; flags 0 means the call
                    // waits for the reply.
                    mRemote.transact(IBinder.FIRST_CALL_TRANSACTION, _data, _reply, 0);
                    // Rethrows any exception the remote side wrote into the reply before the
                    // result string is read.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

}
