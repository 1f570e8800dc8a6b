/*
 * Defines a Binder interface with one call, queryBinder, which maps an int code to an IBinder.
 * Stub is the service side: it registers itself under DESCRIPTOR, and onTransact unpacks
 * transaction 1 into a call to the abstract queryBinder. Proxy is the client side: it writes the
 * code into a Parcel, sends it through the remote binder and reads back the returned binder.
 * asInterface chooses between the two.
 */
package jalrarix.sdk4.keymanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBinderPool extends IInterface {
    public abstract IBinder queryBinder(int binderCode) throws RemoteException;

    public abstract static class Stub extends Binder implements IBinderPool {
        static final int TRANSACTION_queryBinder = 1;
        /**
         * Proxy writes this as the interface token, and onTransact checks it with
         * enforceInterface, so both sides must use the same string. It is also the key for
         * attachInterface and queryLocalInterface.
         */
        private static final String DESCRIPTOR = "jalrarix.sdk4.keymanager.IBinderPool";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IBinderPool asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // A non-null local interface means the binder lives in this process, so calls
                // reach it directly without parceling. Otherwise every call goes through a Proxy.
                return (iin != null && iin instanceof IBinderPool) ? (IBinderPool) iin : new Proxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_queryBinder:
                    // Reads must mirror Proxy's writes: first the token, then the int code.
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.queryBinder(data.readInt());
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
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
                return DESCRIPTOR;
            }

            public IBinder queryBinder(int binderCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(binderCode);
                    this.mRemote.transact(TRANSACTION_queryBinder, _data, _reply, 0);
                    // Rethrows any exception the service wrote into the reply. A successful call
                    // finds the writeNoException marker here, ahead of the binder.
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
