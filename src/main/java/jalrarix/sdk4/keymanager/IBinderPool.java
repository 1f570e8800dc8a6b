package jalrarix.sdk4.keymanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder pool contract: a client asks for a service binder by integer code and receives it over
 * the same connection.
 */
public interface IBinderPool extends IInterface {
    public abstract IBinder queryBinder(int binderCode) throws RemoteException;

    public abstract static class Stub extends Binder implements IBinderPool {
        static final int TRANSACTION_queryBinder = 1;
        private static final String DESCRIPTOR = "jalrarix.sdk4.keymanager.IBinderPool";

        public Stub() {
            this.attachInterface(this, "jalrarix.sdk4.keymanager.IBinderPool");
        }

        /**
         * Returns the local object when caller and service share a process, otherwise wraps the
         * remote binder in a Proxy; null input gives null.
         */
        public static IBinderPool asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("jalrarix.sdk4.keymanager.IBinderPool");
                return (iin != null && iin instanceof IBinderPool) ? (IBinderPool) iin : new Proxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Transaction code 1 must match TRANSACTION_queryBinder and the code the Proxy sends, or
         * calls fall through to the superclass.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // Rejects a parcel whose interface token differs from the descriptor the Proxy
                    // writes first.
                    data.enforceInterface("jalrarix.sdk4.keymanager.IBinderPool");
                    IBinder _result = this.queryBinder(data.readInt());
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString("jalrarix.sdk4.keymanager.IBinderPool");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IBinderPool {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "jalrarix.sdk4.keymanager.IBinderPool";
            }

            /**
             * Parcels are recycled in finally so they return to the pool even when transact or
             * readException throws.
             */
            public IBinder queryBinder(int binderCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                IBinder _result;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.keymanager.IBinderPool");
                    _data.writeInt(binderCode);
                    this.mRemote.transact(1, _data, _reply, 0);
                    // Rethrows on the client side any exception the service wrote with
                    // writeNoException's counterpart.
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }
}
