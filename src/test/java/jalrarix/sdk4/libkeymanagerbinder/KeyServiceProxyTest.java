/*
 * Robolectric test that runs IKeyManagerService calls through its generated proxy and stub instead
 * of a local object, so every argument, status and output buffer crosses a Parcel. RemoteBinder
 * reports no local interface, so Stub.asInterface builds a proxy whose transact lands in
 * onTransact, which passes the Parcels to DEVICE.transact. The test then reads key check values,
 * key existence and the KSN back through the same proxy.
 */
package jalrarix.sdk4.libkeymanagerbinder;

import static jalrarix.sdk4.libkeymanagerbinder.KeyTest.AES;
import static jalrarix.sdk4.libkeymanagerbinder.KeyTest.AES_KCV;
import static jalrarix.sdk4.libkeymanagerbinder.KeyTest.AES_KEY;
import static jalrarix.sdk4.libkeymanagerbinder.KeyTest.DES_KCV;
import static jalrarix.sdk4.libkeymanagerbinder.KeyTest.DES_KEY;
import static jalrarix.sdk4.libkeymanagerbinder.KeyTest.TDES_KCV;
import static jalrarix.sdk4.libkeymanagerbinder.KeyTest.TDES_KEY;
import static jalrarix.sdk4.libkeymanagerbinder.KeyTest.hex;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jalrarix.sdk4.keymanager.IKeyManagerService;
import jalrarix.sdk4.keymanager.service.BinderPoolService;

@RunWith(RobolectricTestRunner.class)
public class KeyServiceProxyTest {
    /** The stand-in as seen from another process: no local interface, so calls go through Parcels. */
    static class RemoteBinder extends Binder {
        /**
         * Returning null makes asInterface wrap this binder in the proxy rather than hand back a
         * local implementation.
         */
        @Override
        public IInterface queryLocalInterface(String descriptor) {
            return null;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // DEVICE.transact unmarshals the request and writes the reply, including out arrays.
            return BinderPoolService.DEVICE.transact(code, data, reply, flags);
        }
    }

    /**
     * Built once per test instance, so every call in the test goes through the same proxy.
     */
    private final IKeyManagerService service = IKeyManagerService.Stub.asInterface(new RemoteBinder());

    /**
     * Asserts a three-byte check value, a reported length of 3, and a status of 0.
     */
    private void assertKcv(byte[] expected, String name, int keyType, int keyIndex) throws RemoteException {
        byte[] kcv = new byte[3];
        int[] length = new int[1];
        assertEquals(0, service.Get_keyKCV(name, keyType, keyIndex, kcv, length));
        assertArrayEquals(expected, kcv);
        assertEquals(3, length[0]);
    }

    @Test
    public void proxyAndStubCarryArgumentsStatusAndOutputBuffers() throws RemoteException {
        service.setPackageName("remote.pkg");
        assertEquals("remote.pkg", BinderPoolService.DEVICE.packageName);
        String n = "remote";
        // Each check value below follows the key data argument, not the KCV argument: TDES_KEY
        // here yields TDES_KCV at type 11, index 21.
        service.updateKeyEx(11, 21, TDES_KEY, DES_KCV, true, 1, DES_KEY, n, 2);
        service.UpdateKeyEx_br(12, n, 22, DES_KEY, TDES_KCV, 1, TDES_KEY, true, 2);
        service.updateKeyWithAlgorithm(AES, 13, 23, AES_KEY, DES_KCV, true, 1, DES_KEY, n, 2);
        service.updateKeyEx_ByOtherKeyName(14, 24, DES_KEY, TDES_KCV, true, 1, TDES_KEY, n, "other", 2);
        service.updateKeyWithAlgorithm_ByOtherKeyName(AES, 15, 25, AES_KEY, DES_KCV, true, 1, DES_KEY, n, "other", 2);
        // This call passes no name, and its key is stored under the package name set above.
        service.UpdateWorkingKey(2, 16, 26, TDES_KEY, DES_KCV, 1, 2, DES_KEY, AES_KCV, 3, 4, AES_KEY, TDES_KCV);
        byte[] out = new byte[4];
        assertEquals(0, service.InjectKTK(AES, 17, 27, 1, 2, 16, AES_KEY, 5, DES_KCV, 3, 8, DES_KEY, 6, TDES_KCV, out, n));
        // Only the first three bytes receive AES_KCV; the fourth byte of out keeps its initial 0.
        assertArrayEquals(hex("66E94B00"), out);

        assertKcv(TDES_KCV, n, 11, 21);
        assertKcv(DES_KCV, n, 12, 22);
        assertKcv(AES_KCV, n, 13, 23);
        assertKcv(DES_KCV, n, 14, 24);
        assertKcv(AES_KCV, n, 15, 25);
        assertKcv(TDES_KCV, "remote.pkg", 16, 26);
        assertKcv(AES_KCV, n, 17, 27);
        // checkKeyExist looks up a key type, so type 11 is found while 21, used only as an index,
        // is not.
        assertEquals(0, service.checkKeyExist(n, 11));
        assertEquals(-1, service.checkKeyExist(n, 21));

        assertEquals(0, service.InjectIKSN(n, 3, hex("FFFF9876543210E00000")));
        assertEquals(0, service.IncreaseKSN(n));
        byte[] ksn = new byte[10];
        int[] group = new int[1];
        assertEquals(0, service.GetKSN(n, ksn, group));
        // IncreaseKSN added one to the stored KSN: ...E00000 becomes ...E00001.
        assertArrayEquals(hex("FFFF9876543210E00001"), ksn);
        assertEquals(3, group[0]);
        assertEquals(-1, service.GetKSN("unknown", ksn, group));

        assertEquals(0, service.erasePED());
        // erasePED removes the keys loaded above, so the same check now gives -1.
        assertEquals(-1, service.checkKeyExist(n, 11));
    }
}
