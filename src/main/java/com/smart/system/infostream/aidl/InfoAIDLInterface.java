/*
 * Hand-written binder plumbing for one remote method that takes two strings and returns one. A
 * caller turns an IBinder into the interface with Stub.asInterface. Across processes, the Proxy
 * writes the interface token and both strings into a parcel, transacts, and reads the result back.
 * On the serving side, the Stub checks the token, runs its own call(), and writes the answer.
 */
package com.smart.system.infostream.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The Java form of the feed's AIDL interface: one string call, {@code call(what, paramsJson)},
 * answered by InfoAidlService for the widget process.
 */
public interface InfoAIDLInterface extends IInterface {

    String call(String what, String params) throws RemoteException;

    /** The service side; {@link #asInterface} gives callers a proxy over the binder. */
    abstract class Stub extends Binder implements InfoAIDLInterface {
        private static final String DESCRIPTOR = "com.smart.system.infostream.aidl.InfoAIDLInterface";
        /**
         * The only transaction code. Proxy and Stub must agree on it and on the order of the two
         * strings.
         */
        static final int TRANSACTION_CALL = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static InfoAIDLInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // In the serving process the binder is the Stub itself, so calls run directly with no
            // parceling. Any other binder is wrapped in a Proxy.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof InfoAIDLInterface) {
                return (InfoAIDLInterface) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_CALL) {
                // Throws SecurityException if the token does not match DESCRIPTOR, so a parcel
                // meant for another interface is rejected before it is read.
                data.enforceInterface(DESCRIPTOR);
                String result = call(data.readString(), data.readString());
                // The no-exception marker must come before the result, because Proxy calls
                // readException first.
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements InfoAIDLInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String call(String what, String params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(what);
                    data.writeString(params);
                    remote.transact(TRANSACTION_CALL, data, reply, 0);
                    // Rethrows, on this side, an exception the remote side wrote into the reply.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
