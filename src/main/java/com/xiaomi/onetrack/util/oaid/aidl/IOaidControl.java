package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import protect.runtime.strings.codec.text.StringDecoder;

public interface IOaidControl extends IInterface {

    public String getId();

    public boolean isLimited();

    public boolean isSupported();

    public void reset();

    abstract class Stub extends Binder implements IOaidControl {
        public static class Proxy2 implements IOaidControl {
            private IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getId() {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                String readString = null;
                try {
                    obtain.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 13));
                    this.remote.transact(3, obtain, obtain2, 0);
                    obtain2.readException();
                    readString = obtain2.readString();
                } catch (Throwable th) {
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
                return readString;
            }

            @Override
            public boolean isLimited() {
                return false;
            }

            @Override
            public boolean isSupported() {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                boolean z = false;
                try {
                    obtain.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 160));
                    this.remote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                    // A reply value of 0 means supported.
                    if (obtain2.readInt() == 0) {
                        z = true;
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
                return z;
            }

            @Override
            public void reset() {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 236));
                    this.remote.transact(6, obtain, obtain2, 0);
                    obtain2.readException();
                } catch (Throwable th) {
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
