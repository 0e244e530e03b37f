/*
 * Defines a Binder interface with two calls keyed by an app id: one returns a client id string and
 * the other a list of message bodies. Stub receives calls. asInterface returns the local object
 * when caller and service share a process, and otherwise a Proxy that writes the interface token
 * and app id into a Parcel, transacts, and reads the reply. onTransact checks the token, runs the
 * matching method, and writes a no-exception marker before the result, which the Proxy reads back
 * in the same order.
 */
package com.pelvania.c2u.communication;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * The push client's AIDL interface: the client id of an app and the message bodies waiting for it
 * (Stub and Proxy written the way the aidl tool writes them).
 */
public interface AidlService extends IInterface {

    String getClientId(String appId) throws RemoteException;

    List getMessageBody(String appId) throws RemoteException;

    abstract class Stub extends Binder implements AidlService {
        private static final String DESCRIPTOR = "com.pelvania.c2u.communication.AidlService";
        /**
         * Both sides must use the same transaction codes: the Proxy sends them and onTransact
         * switches on them.
         */
        static final int TRANSACTION_getClientId = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getMessageBody = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface find this object, so in-process
            // callers skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        public static AidlService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof AidlService) {
                return (AidlService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without calling into the
                // implementation.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getClientId:
                    // enforceInterface throws SecurityException if the caller's token differs,
                    // before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    String clientId = getClientId(data.readString());
                    reply.writeNoException();
                    reply.writeString(clientId);
                    return true;
                case TRANSACTION_getMessageBody:
                    data.enforceInterface(DESCRIPTOR);
                    List body = getMessageBody(data.readString());
                    reply.writeNoException();
                    reply.writeList(body);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements AidlService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getClientId(String appId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appId);
                    remote.transact(TRANSACTION_getClientId, data, reply, 0);
                    // readException rethrows an exception written by the remote side; otherwise it
                    // consumes the no-exception marker, so the next string read is the result.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels return to the pool in the finally block, even when the
                    // transaction throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List getMessageBody(String appId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appId);
                    remote.transact(TRANSACTION_getMessageBody, data, reply, 0);
                    reply.readException();
                    // The list's items are unparceled with this class's class loader.
                    return reply.readArrayList(getClass().getClassLoader());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
