package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import protect.runtime.strings.codec.text.StringCipher;
import protect.runtime.strings.codec.text.StringDecoder;

public interface IOpenIdService extends IInterface {


    static abstract class Stub extends Binder implements IOpenIdService{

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

            public String getOaid(String str, String str2, String str3) {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                String readString = null;
                try {
                    obtain.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 206));
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    obtain.writeString(str3);
                    this.remote.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                    readString = obtain2.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    obtain.recycle();
                    obtain2.recycle();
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
