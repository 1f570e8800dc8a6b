/*
 * Defines a Binder IPC contract for a key-management service and carries its calls between
 * processes. On the client side, Proxy writes an interface token and every argument into a Parcel
 * in a fixed order, sends it under a numbered transaction code, then reads back an exception
 * marker and the result. On the service side, Stub.onTransact reads the same fields in the same
 * order, calls the abstract method the service implements, and writes the reply. Three calls
 * (InjectKTK, GetKSN, Get_keyKCV) take caller-allocated output arrays: only their lengths are
 * sent, the service fills fresh arrays of that size, and the proxy copies the reply into the
 * caller's arrays. Stub.asInterface chooses between the in-process object and a new Proxy.
 */
package jalrarix.sdk4.keymanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Every method returns an int result except setPackageName, which returns nothing, and
 * pinpadGetTransmitKey, which returns a String. Each can throw RemoteException when the binder
 * call itself fails or the service side reports an exception through the reply.
 */
public interface IKeyManagerService extends IInterface{

    /**
     * Both arrays and pAlogorithmData are sent with their full contents as inputs only, and
     * nothing is copied back into them. isGenKcv goes over the wire as the int 1 or 0.
     */
    public abstract int updateKeyEx(int nKeyType, int nKeyIndex, byte[] pKey, byte[] pKcv,
                                    boolean isGenKcv, int nKcvLen, byte[] pAlogorithmData,
                                    String strKeyName, int nTusn) throws RemoteException;

    /**
     * The reply carries only the exception marker, so a caller learns of failure only through a
     * thrown exception.
     */
    public abstract void setPackageName(String pkgName) throws  RemoteException;

    public abstract int updateDeviceKeyEx() throws  RemoteException;

    /**
     * Same wire layout as updateKeyEx, except that nAlgorithm is written as a third int straight
     * after the key index. Moving it would shift every later field on the reading side.
     */
    public abstract int updateKeyWithAlgorithm(int nKeyType, int nKeyIndex, int nAlgorithm,
                                               byte[] pKey, byte[] pKcv,
                                               boolean isGenKcv, int nKcvLen, byte[] pAlogorithmData,
                                               String strKeyName, int nTusn) throws RemoteException ;

    public abstract int erasePED() throws RemoteException;

    /**
     * The name is written first and the int second. The stub reads that int into its nKeyType
     * local before passing it through.
     */
    public abstract int checkKeyExist(String keyName, int keyIdx) throws RemoteException;

    /**
     * The only call whose result is a String, which the proxy reads back with readString instead
     * of readInt.
     */
    public abstract String pinpadGetTransmitKey() throws  RemoteException;

    public abstract int pinpadUpdateMasterKey(int nTusn, String strRSAKeyName) throws RemoteException;

    /**
     * Every array here is sent with its contents, pszCheckValueResult included. The reply holds
     * only the int result, so no array is filled back on the caller's side.
     */
    public abstract int UpdateWorkingKey(int nKeyType, int nKeyIndex, int nTusn,
                                         byte[] pszMasterKey, byte[] pszMasterKcv, int nMasterKeyLen, int nMasterKcvLen,
                                         byte[] pszWorkingKey, byte[] pszWorkingKcv, int nWorkKeyLen, int nWorkKcvLen,
                                         byte[] pAlogorithmData, byte[] pszCheckValueResult) throws RemoteException;

    /**
     * pAlogorithmData is the one in-out buffer. Only its length is sent, and on return its
     * contents are overwritten from the reply. pszKeyBuf and the other arrays are sent with their
     * contents as inputs.
     */
    public abstract int InjectKTK(int nKeyType, int nKeyIndex, int nTusn, int nKeyAttr, int nAlgorithm,
                                  int nKekId, byte[] pszKek, int nKekLen,byte[] pKey, int nKeyLen,
                                  int nKcvLen,byte[] pKcv, int nTusn1,
                                  byte[] pszKeyBuf, byte[] pAlogorithmData, String keyName) throws RemoteException;

    /**
     * pszKSN is an input and is sent with its contents. Nothing comes back except the int result.
     */
    public abstract int InjectIKSN(String keyName, int nTusn, byte[] pszKSN) throws RemoteException;

    /**
     * pszKSN and nSize must be allocated by the caller at the sizes the service is expected to
     * fill. Only those sizes are sent, and after the call both arrays hold what the service wrote.
     */
    public abstract int GetKSN(String keyName, byte[] pszKSN, int[] nSize) throws RemoteException;

    public abstract int IncreaseKSN(String strKeyName) throws RemoteException;

    /**
     * Its wire order differs from updateKeyEx: the name comes right after the type, and isGenKcv
     * comes after the algorithm data. Proxy and stub must keep exactly this order.
     */
    public abstract int UpdateKeyEx_br(int nKeyType, String strKeyName,int nKeyIndex,
                                       byte[] pKey, byte[] pKcv, int nKcvLen,
                                       byte[] pAlogorithmData, boolean isGenKcv, int nTusn) throws RemoteException;

    /**
     * Like updateKeyEx, but two strings follow the algorithm data: strKeyName first, then
     * strNewKeyName.
     */
    public abstract int updateKeyEx_ByOtherKeyName(int nKeyType, int nKeyIndex, byte[] pKey, byte[] pKcv,
                                                   boolean isGenKcv, int nKcvLen, byte[] pAlogorithmData,
                                                   String strKeyName, String strNewKeyName, int nTusn) throws RemoteException;

    /**
     * Combines the extra nAlgorithm int of updateKeyWithAlgorithm with the two trailing names of
     * updateKeyEx_ByOtherKeyName, written in that same order.
     */
    public abstract int updateKeyWithAlgorithm_ByOtherKeyName(int nKeyType, int nKeyIndex, int nAlgorithm,
                                                              byte[] pKey, byte[] pKcv,
                                                              boolean isGenKcv, int nKcvLen, byte[] pAlogorithmData,
                                                              String strKeyName, String strNewKeyName, int nTusn) throws RemoteException;

    /**
     * pKcv and pdwVersion are output buffers that work like the ones in GetKSN. Only their lengths
     * go out, and their contents come back in the reply.
     */
    public abstract int Get_keyKCV(String strKeyName, int nKeyType, int nKeyIndex, byte[] pKcv, int[] pdwVersion) throws RemoteException;

    /**
     * A service implementation extends Stub and supplies the abstract methods. Binder then
     * delivers incoming transactions to onTransact, which unpacks them and calls those methods on
     * this same object.
     */
    abstract class Stub extends Binder implements IKeyManagerService {

        public Stub() {
            // Registering under the descriptor lets queryLocalInterface return this object to
            // callers in the same process, so their calls skip parceling entirely.
            attachInterface(this, "jalrarix.sdk4.keymanager.IKeyManagerService");
        }

        /**
         * Turns a binder from a service connection into a usable IKeyManagerService. Callers in
         * the same process get the Stub itself; callers in another process get a Proxy wrapping
         * the binder.
         */
        public static IKeyManagerService asInterface(IBinder iBinder) {
            // A null binder, for example from a service that is not yet bound, yields null rather
            // than a Proxy.
            if (iBinder == null)
                return null;
            IInterface iInterface = iBinder.queryLocalInterface("jalrarix.sdk4.keymanager.IKeyManagerService");
            // In-process path: calls go straight to the implementation, so output arrays are
            // filled directly and are not copied through a reply.
            if (iInterface != null && (iInterface instanceof IKeyManagerService))
                return (IKeyManagerService)iInterface;
            // A new Proxy is built on each call, so two calls with the same binder return distinct
            // objects that share one mRemote.
            return new Proxy(iBinder);
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
            // Each case must read fields in exactly the order the matching Proxy method wrote
            // them. A single mismatch misreads every field after it.
            switch (code) {
                // Answers the framework's descriptor query with the same string that
                // attachInterface and the proxy token use.
                case INTERFACE_TRANSACTION:
                    reply.writeString("jalrarix.sdk4.keymanager.IKeyManagerService");
                    return true;
                case TRANSACTION_setPackageName:
                    // Checks the token the proxy wrote with writeInterfaceToken and rejects a
                    // parcel addressed to a different interface before any argument is read.
                    data.enforceInterface("jalrarix.sdk4.keymanager.IKeyManagerService");
                    setPackageName(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_updateKeyEx:
                    data.enforceInterface("jalrarix.sdk4.keymanager.IKeyManagerService");

                    // The locals declared in this case (nKeyType, pKey, res and the rest) stay in
                    // scope for the later cases, which reassign them. Removing or moving these
                    // declarations would leave those cases without them.
                    int nKeyType = data.readInt();
                    int nKeyIndex = data.readInt();
                    byte[] pKey = data.createByteArray();
                    byte[] pKcv = data.createByteArray();
                    // Booleans travel as ints, and any nonzero value counts as true.
                    boolean isGenKcv = data.readInt() != 0;
                    int nKcvLen = data.readInt();
                    byte[] pAlogorithmData = data.createByteArray();
                    String strKeyName = data.readString();
                    int nTusn = data.readInt();

                    int res = updateKeyEx(nKeyType,nKeyIndex,pKey,pKcv,isGenKcv,nKcvLen,pAlogorithmData,strKeyName,nTusn);
                    // The no-exception marker goes before the result because the proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                case TRANSACTION_updateDeviceKeyEx:
                    data.enforceInterface("jalrarix.sdk4.keymanager.IKeyManagerService");

                    // No arguments follow the token, so only the result is written back.
                    res = updateDeviceKeyEx();
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                case TRANSACTION_updateKeyWithAlgorithm:
                    data.enforceInterface("jalrarix.sdk4.keymanager.IKeyManagerService");

                    nKeyType = data.readInt();
                    nKeyIndex = data.readInt();
                    int algorithm = data.readInt();
                    pKey = data.createByteArray();
                    pKcv = data.createByteArray();
                    isGenKcv = data.readInt() != 0;
                    nKcvLen = data.readInt();
                    pAlogorithmData = data.createByteArray();
                    strKeyName = data.readString();
                    nTusn = data.readInt();

                    res = updateKeyWithAlgorithm(nKeyType,nKeyIndex,algorithm,pKey,pKcv,isGenKcv,nKcvLen,pAlogorithmData,strKeyName,nTusn);
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                case TRANSACTION_erasePED:
                    data.enforceInterface("jalrarix.sdk4.keymanager.IKeyManagerService");

                    res = erasePED();
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                case TRANSACTION_checkKeyExist:
                    data.enforceInterface("jalrarix.sdk4.keymanager.IKeyManagerService");

                    // The name comes first, then one int; this is the same order checkKeyExist's
                    // proxy writes keyName and keyIdx.
                    strKeyName = data.readString();
                    nKeyType = data.readInt();
                    res = checkKeyExist(strKeyName,nKeyType);
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                case TRANSACTION_pinpadGetTransmitKey:
                    data.enforceInterface("jalrarix.sdk4.keymanager.IKeyManagerService");

                    // The returned string is written as is, including null, and the proxy reads it
                    // with readString.
                    String keyName = pinpadGetTransmitKey();
                    reply.writeNoException();
                    reply.writeString(keyName);
                    return true;
                case TRANSACTION_pinpadUpdateMasterKey:
                    data.enforceInterface("jalrarix.sdk4.keymanager.IKeyManagerService");

                    nTusn = data.readInt();
                    strKeyName = data.readString();

                    res = pinpadUpdateMasterKey(nTusn,strKeyName);
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                case TRANSACTION_UpdateWorkingKey:
                    data.enforceInterface("jalrarix.sdk4.keymanager.IKeyManagerService");

                    nKeyType = data.readInt();
                    nKeyIndex = data.readInt();
                    nTusn = data.readInt();
                    // createByteArray rebuilds each array from the length-prefixed bytes
                    // writeByteArray sent, and returns null where the caller passed null.
                    byte[] pszMasterKey = data.createByteArray();
                    byte[] pszMasterKcv = data.createByteArray();
                    int nMasterKeyLen = data.readInt();
                    int nMasterKcvLen = data.readInt();
                    byte[] pszWorkingKey = data.createByteArray();
                    byte[] pszWorkingKcv = data.createByteArray();
                    int nWorkKeyLen = data.readInt();
                    int nWorkKcvLen = data.readInt();
                    pAlogorithmData = data.createByteArray();
                    // This array arrives as input content, and the reply below never writes it
                    // back.
                    byte[] pszCheckValueResult = data.createByteArray();

                    res = UpdateWorkingKey(nKeyType,nKeyIndex,nTusn,pszMasterKey,pszMasterKcv,nMasterKeyLen,nMasterKcvLen,
                            pszWorkingKey,pszWorkingKcv,nWorkKeyLen,nWorkKcvLen,
                            pAlogorithmData,pszCheckValueResult);
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                case TRANSACTION_InjectKTK:
                    data.enforceInterface("jalrarix.sdk4.keymanager.IKeyManagerService");

                    // The proxy writes six ints here, in the order type, index, tusn, attr,
                    // algorithm, kek id.
                    nKeyType = data.readInt();
                    nKeyIndex = data.readInt();
                    nTusn = data.readInt();
                    int nKeyAttr = data.readInt();
                    int nAlgorithm = data.readInt();
                    int nKekId = data.readInt();
                    // pszKek, pKey, pKcv and pszKeyBuf come with their contents. Each is followed
                    // or preceded by the separate int the proxy wrote next to it.
                    byte[] pszKek = data.createByteArray();
                    int nKekLen = data.readInt();
                    pKey = data.createByteArray();
                    int nKeyLen = data.readInt();
                    nKcvLen = data.readInt();
                    pKcv = data.createByteArray();
                    int nTusn1 = data.readInt();
                    byte[] pszKeyBuf = data.createByteArray();
                    // Only a length is sent for pAlogorithmData, with -1 meaning the caller passed
                    // null.
                    int nKeyBufLen = data.readInt();
                    // The service receives a new zero-filled array of the caller's length. For
                    // example, a caller's byte[8] arrives as a byte[8] of zeros, which InjectKTK
                    // may fill; -1 gives null.
                    pAlogorithmData = nKeyBufLen < 0 ? null : new byte[nKeyBufLen];
                    strKeyName = data.readString();

                    res = InjectKTK(nKeyType,nKeyIndex,nTusn,nKeyAttr,nAlgorithm,nKekId,pszKek,nKekLen,pKey,nKeyLen,
                            nKcvLen,pKcv,nTusn1,pszKeyBuf,pAlogorithmData,strKeyName);
                    reply.writeNoException();
                    reply.writeInt(res);
                    // Writes the possibly filled array after the result, matching the proxy's
                    // readInt followed by readByteArray.
                    reply.writeByteArray(pAlogorithmData);
                    return true;
                case TRANSACTION_InjectIKSN:
                    data.enforceInterface("jalrarix.sdk4.keymanager.IKeyManagerService");

                    strKeyName = data.readString();
                    nTusn = data.readInt();
                    byte[] pszKSN = data.createByteArray();

                    res = InjectIKSN(strKeyName,nTusn,pszKSN);
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                case TRANSACTION_GetKSN:
                    data.enforceInterface("jalrarix.sdk4.keymanager.IKeyManagerService");

                    strKeyName = data.readString();
                    // First size is the caller's pszKSN length, second is nSize's length; each -1
                    // stands for null. A caller passing byte[10] and int[1] gets byte[10] and
                    // int[1] allocated here.
                    int sz = data.readInt();
                    pszKSN = sz < 0 ? null : new byte[sz];
                    sz = data.readInt();
                    int[] nSize = sz <0 ? null : new int[sz];

                    // GetKSN is expected to fill pszKSN and nSize in place. Their contents, not
                    // the service's own arrays, are what reach the caller.
                    res = GetKSN(strKeyName,pszKSN,nSize);
                    reply.writeNoException();
                    reply.writeInt(res);
                    // The arrays are written after the result in the same order the proxy reads
                    // them back: bytes, then ints.
                    reply.writeByteArray(pszKSN);
                    reply.writeIntArray(nSize);

                    return true;
                case TRANSACTION_IncreaseKSN:
                    data.enforceInterface("jalrarix.sdk4.keymanager.IKeyManagerService");

                    strKeyName = data.readString();

                    res = IncreaseKSN(strKeyName);
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                case TRANSACTION_UpdateKeyEx_br:
                    data.enforceInterface("jalrarix.sdk4.keymanager.IKeyManagerService");
                    // Reads follow UpdateKeyEx_br's own order: type, name, index, key, kcv, kcv
                    // length, algorithm data, flag, tusn.
                    nKeyType = data.readInt();
                    strKeyName = data.readString();
                    nKeyIndex = data.readInt();
                    pKey = data.createByteArray();
                    pKcv = data.createByteArray();
                    nKcvLen = data.readInt();
                    pAlogorithmData = data.createByteArray();
                    isGenKcv = data.readInt() != 0;
                    nTusn = data.readInt();

                    res = UpdateKeyEx_br(nKeyType,strKeyName,nKeyIndex,pKey,pKcv,nKcvLen,pAlogorithmData,isGenKcv,nTusn);
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                case TRANSACTION_updateKeyEx_ByOtherKeyName:
                    data.enforceInterface("jalrarix.sdk4.keymanager.IKeyManagerService");

                    nKeyType = data.readInt();
                    nKeyIndex = data.readInt();
                    pKey = data.createByteArray();
                    pKcv = data.createByteArray();
                    isGenKcv = data.readInt() != 0;
                    nKcvLen = data.readInt();
                    pAlogorithmData = data.createByteArray();
                    strKeyName = data.readString();
                    // strNewKeyName is read after strKeyName because the proxy writes the existing
                    // name first.
                    String strNewKeyName = data.readString();
                    nTusn = data.readInt();

                    res = updateKeyEx_ByOtherKeyName(nKeyType,nKeyIndex,pKey,pKcv,isGenKcv,nKcvLen,pAlogorithmData,strKeyName,strNewKeyName,nTusn);
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                case TRANSACTION_updateKeyWithAlgorithm_ByOtherKeyName:
                    data.enforceInterface("jalrarix.sdk4.keymanager.IKeyManagerService");

                    nKeyType = data.readInt();
                    nKeyIndex = data.readInt();
                    // algorithm is reused from the updateKeyWithAlgorithm case and read third, as
                    // in that call.
                    algorithm = data.readInt();
                    pKey = data.createByteArray();
                    pKcv = data.createByteArray();
                    isGenKcv = data.readInt() != 0;
                    nKcvLen = data.readInt();
                    pAlogorithmData = data.createByteArray();
                    strKeyName = data.readString();
                    strNewKeyName = data.readString();
                    nTusn = data.readInt();

                    res = updateKeyWithAlgorithm_ByOtherKeyName(nKeyType,nKeyIndex,algorithm,pKey,pKcv,isGenKcv,nKcvLen,pAlogorithmData,strKeyName,strNewKeyName,nTusn);
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                case TRANSACTION_Get_keyKCV:
                    data.enforceInterface("jalrarix.sdk4.keymanager.IKeyManagerService");
                    strKeyName = data.readString();
                    nKeyType = data.readInt();
                    nKeyIndex = data.readInt();
                    // Same size-only scheme as GetKSN: the pKcv length, then the pdwVersion
                    // length, with -1 meaning null.
                    sz = data.readInt();
                    pKcv = sz < 0 ? null : new byte[sz];
                    sz = data.readInt();
                    int[] pdwVersion = sz < 0 ? null : new int[sz];

                    res = Get_keyKCV(strKeyName,nKeyType,nKeyIndex,pKcv,pdwVersion);
                    reply.writeNoException();
                    // Result first, then pKcv and pdwVersion, matching the proxy's three reads in
                    // order.
                    reply.writeInt(res);
                    reply.writeByteArray(pKcv);
                    reply.writeIntArray(pdwVersion);

                    return true;
            }
            // Codes with no case here fall through to Binder's default handling, and unknown ones
            // are reported as not handled.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder, so passing it to another process hands over the object
            // that receives the transactions.
            return this;
        }

        /**
         * Runs in the client process and turns each interface call into one synchronous
         * transaction on mRemote.
         */
        private static class Proxy implements IKeyManagerService {
            /**
             * The remote binder every transaction is sent to, set once by the constructor.
             */
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Returns the same descriptor the stub checks with enforceInterface, although nothing
             * in this class calls it.
             */
            public String getInterfaceDescriptor() {
                return "jalrarix.sdk4.keymanager.IKeyManagerService";
            }

            @Override
            public void setPackageName(String pkgName) throws RemoteException {
                // Both parcels come from Android's pool and must be recycled, which the finally
                // block does even when transact or readException throws.
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    // The stub's enforceInterface expects this token before any argument.
                    data.writeInterfaceToken("jalrarix.sdk4.keymanager.IKeyManagerService");
                    data.writeString(pkgName);
                    // Flags 0 makes the call synchronous: transact blocks until the service has
                    // filled the reply.
                    mRemote.transact(TRANSACTION_setPackageName, data, reply, 0);
                    // Rethrows any exception the service side wrote into the reply. The stub
                    // writes the no-exception marker when its method returns normally.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int updateKeyEx(int nKeyType, int nKeyIndex, byte[] pKey, byte[] pKcv,
                                   boolean isGenKcv, int nKcvLen, byte[] pAlogorithmData,
                                   String strKeyName, int nTusn) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.keymanager.IKeyManagerService");
                    data.writeInt(nKeyType);
                    data.writeInt(nKeyIndex);
                    data.writeByteArray(pKey);
                    data.writeByteArray(pKcv);
                    // Encodes the boolean as 1 or 0, which the stub turns back with != 0.
                    data.writeInt(isGenKcv?1:0);
                    data.writeInt(nKcvLen);
                    data.writeByteArray(pAlogorithmData);
                    data.writeString(strKeyName);
                    data.writeInt(nTusn);
                    mRemote.transact(TRANSACTION_updateKeyEx, data, reply, 0);
                    reply.readException();
                    // The result can only be read after readException, because the exception
                    // marker comes first in the reply.
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int updateDeviceKeyEx() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.keymanager.IKeyManagerService");

                    // Only the token is sent, since the call takes no arguments.
                    mRemote.transact(TRANSACTION_updateDeviceKeyEx, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }


            @Override
            public int updateKeyWithAlgorithm(int nKeyType, int nKeyIndex, int nAlgorithm,
                                              byte[] pKey, byte[] pKcv,
                                              boolean isGenKcv, int nKcvLen, byte[] pAlogorithmData,
                                              String strKeyName, int nTusn) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.keymanager.IKeyManagerService");
                    data.writeInt(nKeyType);
                    data.writeInt(nKeyIndex);
                    // nAlgorithm comes third, after type and index, where the stub reads it.
                    data.writeInt(nAlgorithm);
                    data.writeByteArray(pKey);
                    data.writeByteArray(pKcv);
                    data.writeInt(isGenKcv?1:0);
                    data.writeInt(nKcvLen);
                    data.writeByteArray(pAlogorithmData);
                    data.writeString(strKeyName);
                    data.writeInt(nTusn);
                    mRemote.transact(TRANSACTION_updateKeyWithAlgorithm, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }


            @Override
            public int erasePED() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.keymanager.IKeyManagerService");
                    mRemote.transact(TRANSACTION_erasePED, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int checkKeyExist(String keyName, int keyIdx) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.keymanager.IKeyManagerService");
                    // Name then index, the order the stub reads string then int.
                    data.writeString(keyName);
                    data.writeInt(keyIdx);
                    mRemote.transact(TRANSACTION_checkKeyExist, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }


            @Override
            public String pinpadGetTransmitKey() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                String keyName = "";
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.keymanager.IKeyManagerService");
                    mRemote.transact(TRANSACTION_pinpadGetTransmitKey, data, reply, 0);
                    reply.readException();
                    // Whatever string the service wrote replaces the initial value, including a
                    // null.
                    keyName = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return keyName;
            }

            @Override
            public int pinpadUpdateMasterKey(int nTusn, String strRSAKeyName) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.keymanager.IKeyManagerService");
                    data.writeInt(nTusn);
                    data.writeString(strRSAKeyName);
                    mRemote.transact(TRANSACTION_pinpadUpdateMasterKey, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int UpdateWorkingKey(int nKeyType, int nKeyIndex, int nTusn,
                                        byte[] pszMasterKey, byte[] pszMasterKcv, int nMasterKeyLen, int nMasterKcvLen,
                                        byte[] pszWorkingKey, byte[] pszWorkingKcv, int nWorkKeyLen, int nWorkKcvLen,
                                        byte[] pAlogorithmData, byte[] pszCheckValueResult) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.keymanager.IKeyManagerService");
                    data.writeInt(nKeyType);
                    data.writeInt(nKeyIndex);
                    data.writeInt(nTusn);
                    data.writeByteArray(pszMasterKey);
                    data.writeByteArray(pszMasterKcv);
                    data.writeInt(nMasterKeyLen);
                    data.writeInt(nMasterKcvLen);
                    data.writeByteArray(pszWorkingKey);
                    data.writeByteArray(pszWorkingKcv);
                    data.writeInt(nWorkKeyLen);
                    data.writeInt(nWorkKcvLen);
                    data.writeByteArray(pAlogorithmData);
                    // Sent with its contents. The reply read below takes only the int, so this
                    // array is not filled back.
                    data.writeByteArray(pszCheckValueResult);
                    mRemote.transact(TRANSACTION_UpdateWorkingKey, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int InjectKTK(int nKeyType, int nKeyIndex, int nTusn, int nKeyAttr, int nAlgorithm,
                                 int nKekId, byte[] pszKek, int nKekLen, byte[] pKey, int nKeyLen,
                                 int nKcvLen, byte[] pKcv, int nTusn1,
                                 byte[] pszKeyBuf, byte[] pAlogorithmData, String keyName) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.keymanager.IKeyManagerService");
                    data.writeInt(nKeyType);
                    data.writeInt(nKeyIndex);
                    data.writeInt(nTusn);
                    data.writeInt(nKeyAttr);
                    data.writeInt(nAlgorithm);
                    data.writeInt(nKekId);
                    data.writeByteArray(pszKek);
                    data.writeInt(nKekLen);
                    data.writeByteArray(pKey);
                    data.writeInt(nKeyLen);
                    data.writeInt(nKcvLen);
                    data.writeByteArray(pKcv);
                    data.writeInt(nTusn1);
                    data.writeByteArray(pszKeyBuf);
                    // Only the length is sent, -1 for null. The service fills a fresh array of
                    // this size.
                    if (pAlogorithmData == null)
                        data.writeInt(-1);
                    else
                        data.writeInt(pAlogorithmData.length);
                    // keyName goes last, after the length int, where the stub reads strKeyName.
                    data.writeString(keyName);
                    mRemote.transact(TRANSACTION_InjectKTK, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                    // Copies the service's bytes into the caller's own array. Parcel.readByteArray
                    // requires the incoming length to equal that array's length, which holds here
                    // because the stub allocated it from the length sent.
                    reply.readByteArray(pAlogorithmData);

                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int InjectIKSN(String keyName, int nTusn, byte[] pszKSN) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.keymanager.IKeyManagerService");
                    data.writeString(keyName);
                    data.writeInt(nTusn);
                    // Sent as input content only, nothing read back into it.
                    data.writeByteArray(pszKSN);
                    mRemote.transact(TRANSACTION_InjectIKSN, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int GetKSN(String keyName, byte[] pszKSN, int[] nSize) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.keymanager.IKeyManagerService");
                    data.writeString(keyName);
                    // Sends just the capacity of pszKSN, or -1 for null, so the service allocates
                    // a buffer of the same size.
                    if (pszKSN == null)
                        data.writeInt(-1);
                    else
                        data.writeInt(pszKSN.length);

                    // Same for nSize, sent after the pszKSN length.
                    if (nSize == null)
                        data.writeInt(-1);
                    else
                        data.writeInt(nSize.length);

                    mRemote.transact(TRANSACTION_GetKSN, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                    // Fills the caller's arrays in place with what the service wrote, first the
                    // bytes, then the ints. readIntArray has the same equal-length requirement as
                    // readByteArray.
                    reply.readByteArray(pszKSN);
                    reply.readIntArray(nSize);

                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int IncreaseKSN(String strKeyName) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.keymanager.IKeyManagerService");
                    data.writeString(strKeyName);
                    mRemote.transact(TRANSACTION_IncreaseKSN, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int UpdateKeyEx_br(int nKeyType, String strKeyName, int nKeyIndex,
                                      byte[] pKey, byte[] pKcv, int nKcvLen,
                                      byte[] pAlogorithmData, boolean isGenKcv, int nTusn) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.keymanager.IKeyManagerService");
                    data.writeInt(nKeyType);
                    // The name goes second here, unlike the other update calls, because
                    // UpdateKeyEx_br's stub reads it right after the type.
                    data.writeString(strKeyName);
                    data.writeInt(nKeyIndex);
                    data.writeByteArray(pKey);
                    data.writeByteArray(pKcv);
                    data.writeInt(nKcvLen);
                    data.writeByteArray(pAlogorithmData);
                    // The flag comes after the algorithm data in this call only.
                    data.writeInt(isGenKcv ? 1 : 0);
                    data.writeInt(nTusn);
                    mRemote.transact(TRANSACTION_UpdateKeyEx_br, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int updateKeyEx_ByOtherKeyName(int nKeyType, int nKeyIndex, byte[] pKey, byte[] pKcv,
                                                  boolean isGenKcv, int nKcvLen, byte[] pAlogorithmData,
                                                  String strKeyName, String strNewKeyName, int nTusn) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.keymanager.IKeyManagerService");
                    data.writeInt(nKeyType);
                    data.writeInt(nKeyIndex);
                    data.writeByteArray(pKey);
                    data.writeByteArray(pKcv);
                    data.writeInt(isGenKcv ? 1 : 0);
                    data.writeInt(nKcvLen);
                    data.writeByteArray(pAlogorithmData);
                    // Existing name then new name; swapping them would swap the names the service
                    // receives.
                    data.writeString(strKeyName);
                    data.writeString(strNewKeyName);
                    data.writeInt(nTusn);
                    mRemote.transact(TRANSACTION_updateKeyEx_ByOtherKeyName, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int updateKeyWithAlgorithm_ByOtherKeyName(int nKeyType, int nKeyIndex, int nAlgorithm,
                                                             byte[] pKey, byte[] pKcv,
                                                             boolean isGenKcv, int nKcvLen, byte[] pAlogorithmData,
                                                             String strKeyName, String strNewKeyName, int nTusn) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.keymanager.IKeyManagerService");
                    data.writeInt(nKeyType);
                    data.writeInt(nKeyIndex);
                    // nAlgorithm sits between the index and the key, as in updateKeyWithAlgorithm.
                    data.writeInt(nAlgorithm);
                    data.writeByteArray(pKey);
                    data.writeByteArray(pKcv);
                    data.writeInt(isGenKcv ? 1 : 0);
                    data.writeInt(nKcvLen);
                    data.writeByteArray(pAlogorithmData);
                    data.writeString(strKeyName);
                    data.writeString(strNewKeyName);
                    data.writeInt(nTusn);
                    mRemote.transact(TRANSACTION_updateKeyWithAlgorithm_ByOtherKeyName, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int Get_keyKCV(String strKeyName, int nMemId, int nKeyID, byte[] pKCV, int[] pdwVersion) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.keymanager.IKeyManagerService");
                    data.writeString(strKeyName);
                    data.writeInt(nMemId);
                    data.writeInt(nKeyID);

                    // Capacity of pKCV, or -1 for null, from which the stub allocates its own
                    // buffer.
                    if (pKCV == null)
                        data.writeInt(-1);
                    else
                        data.writeInt(pKCV.length);

                    // Capacity of pdwVersion, sent after the pKCV one.
                    if (pdwVersion == null)
                        data.writeInt(-1);
                    else
                        data.writeInt(pdwVersion.length);

                    mRemote.transact(TRANSACTION_Get_keyKCV, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                    // Copies the service's KCV bytes and then the version ints into the caller's
                    // arrays. Each must match the length sent earlier.
                    reply.readByteArray(pKCV);
                    reply.readIntArray(pdwVersion);

                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
        /**
         * Transaction codes are offsets from FIRST_CALL_TRANSACTION, shared by the proxy's
         * transact calls and the stub's switch. A peer built with a different numbering would run
         * a different method for the same code.
         */
        final static int TRANSACTION_setPackageName = FIRST_CALL_TRANSACTION + 0;
        final static int TRANSACTION_updateKeyEx = FIRST_CALL_TRANSACTION + 1;
        final static int TRANSACTION_updateDeviceKeyEx = FIRST_CALL_TRANSACTION + 2;
        final static int TRANSACTION_updateKeyWithAlgorithm = FIRST_CALL_TRANSACTION + 3;
        final static int TRANSACTION_erasePED = FIRST_CALL_TRANSACTION + 4;
        final static int TRANSACTION_checkKeyExist = FIRST_CALL_TRANSACTION + 5;
        final static int TRANSACTION_pinpadGetTransmitKey = FIRST_CALL_TRANSACTION + 6;
        final static int TRANSACTION_pinpadUpdateMasterKey = FIRST_CALL_TRANSACTION + 7;
        final static int TRANSACTION_UpdateWorkingKey = FIRST_CALL_TRANSACTION + 8;
        final static int TRANSACTION_InjectKTK = FIRST_CALL_TRANSACTION + 9;
        final static int TRANSACTION_InjectIKSN = FIRST_CALL_TRANSACTION + 10;
        final static int TRANSACTION_GetKSN = FIRST_CALL_TRANSACTION + 11;
        final static int TRANSACTION_IncreaseKSN = FIRST_CALL_TRANSACTION + 12;
        final static int TRANSACTION_UpdateKeyEx_br = FIRST_CALL_TRANSACTION + 13;
        final static int TRANSACTION_updateKeyEx_ByOtherKeyName = FIRST_CALL_TRANSACTION + 14;
        final static int TRANSACTION_updateKeyWithAlgorithm_ByOtherKeyName = FIRST_CALL_TRANSACTION + 15;
        /**
         * The highest code in use; a new call needs a new case in onTransact and a new Proxy
         * method as well as a code here.
         */
        final static int TRANSACTION_Get_keyKCV = FIRST_CALL_TRANSACTION + 16;
    }
}
