// Stands in for a Play services measurement internal under its shrunk name (com.google.android.gms.internal.measurement.m0_2), which no served version holds.
package com.google.android.gms.internal.measurement;

/** Binder proxy base: writes the interface token and transacts with the remote binder. */
public class m0_2 implements android.os.IInterface {
    private final android.os.IBinder binder;
    private final String descriptor;

    public m0_2(android.os.IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public android.os.IBinder asBinder() {
        return binder;
    }

    /** A request parcel that starts with the interface token. */
    public final android.os.Parcel r1() {
        android.os.Parcel data = android.os.Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /** Sends the request and returns the reply, after reading any remote exception from it. */
    public final android.os.Parcel g2(int code, android.os.Parcel data) throws android.os.RemoteException {
        android.os.Parcel reply = android.os.Parcel.obtain();
        try {
            binder.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    /** Sends the request and checks the reply for a remote exception. */
    public final void h2(int code, android.os.Parcel data) throws android.os.RemoteException {
        android.os.Parcel reply = android.os.Parcel.obtain();
        try {
            binder.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /** Sends the request as transaction 1 without waiting for a reply. */
    public final void i2(android.os.Parcel data) throws android.os.RemoteException {
        try {
            binder.transact(1, data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
