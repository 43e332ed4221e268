/*
 * Client proxy for an OAID control service that answers over binder with numbered transactions:
 * getId uses code 3, isSupported code 2 and reset code 6, and each writes only the interface
 * token. Stub declares no asInterface, so a Proxy2 is built directly from an IBinder. Each remote
 * call is synchronous, falls back quietly to a default (null, false or nothing) and recycles its
 * parcels in finally. isLimited makes no remote call at all.
 */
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
            /**
             * The binder that every transaction goes through; it is set once in the constructor
             * and also returned by asBinder.
             */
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
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Stays null unless the reply string is read successfully; any Throwable is
                // swallowed without logging, so null is the only sign of failure.
                String readString = null;
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 13));
                    // Code 3 selects the ID query; the codes here must match the numbering the
                    // remote side uses.
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    readString = reply.readString();
                } catch (Throwable th) {
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return readString;
            }

            @Override
            public boolean isLimited() {
                // Answers locally without contacting the service, so the result is false whatever
                // the remote state is.
                return false;
            }

            @Override
            public boolean isSupported() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Starts as false, so any failure or any nonzero reply, for example 1, reports
                // unsupported; only a reply int of 0 changes it to true.
                boolean supported = false;
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 160));
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    // A reply value of 0 means supported.
                    if (reply.readInt() == 0) {
                        supported = true;
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return supported;
            }

            @Override
            public void reset() {
                // Sends code 6 with no payload and reads only the exception header. Errors are
                // ignored, so callers get no signal when the reset fails.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 236));
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                } catch (Throwable th) {
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
