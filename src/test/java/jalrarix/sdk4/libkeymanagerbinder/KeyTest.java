/*
 * Robolectric tests of Key, the key-manager wrapper, calling the BinderPoolService registered in
 * setUp. They load keys of several types and check them by key check value and checkKeyExist,
 * inject a KTK in both its argument and parameter-object forms, test the _br variants and the
 * DUKPT KSN, and check that building a Key registers the app's package name. The constants and hex
 * are shared with KeyServiceProxyTest.
 */
package jalrarix.sdk4.libkeymanagerbinder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.HexFormat;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import jalrarix.sdk4.keymanager.service.BinderPoolService;

@RunWith(RobolectricTestRunner.class)
public class KeyTest {
    /**
     * Passed wherever a method takes an algorithm type, to select AES.
     */
    static final int AES = 4;
    static final byte[] DES_KEY = hex("0123456789ABCDEF");
    static final byte[] TDES_KEY = hex("0123456789ABCDEFFEDCBA9876543210");
    static final byte[] AES_KEY = new byte[16];
    /**
     * Check values expected back from the service for the keys above.
     */
    static final byte[] DES_KCV = hex("D5D44F");
    static final byte[] TDES_KCV = hex("08D7B4");
    static final byte[] AES_KCV = hex("66E94B");

    private Application app;
    private Key key;

    /**
     * Parses hex text to bytes with HexFormat, which throws IllegalArgumentException on odd length
     * or non-hex characters.
     */
    static byte[] hex(String s) {
        return HexFormat.of().parseHex(s);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BinderPoolService.register(app);
        key = new Key(app);
    }

    /**
     * Reads a key's check value and asserts status 0 and length 3.
     */
    private byte[] kcv(String name, int keyType, int keyIndex) throws RemoteException {
        byte[] kcv = new byte[3];
        int[] length = new int[1];
        assertEquals(0, key.getKeyKCV(name, keyType, keyIndex, kcv, length));
        assertEquals(3, length[0]);
        return kcv;
    }

    @Test
    public void connectRegistersPackageName() throws InterruptedException {
        // Clearing the field first proves that the Key built next set it.
        BinderPoolService.DEVICE.packageName = null;
        new Key(app);
        assertEquals("jalrarix.sdk4.testapp", BinderPoolService.DEVICE.packageName);

        // A first Key built on the main thread binds the pool as well.
        ReflectionHelpers.setStaticField(BaseBinder.class, "mBinderPool", null);
        // Same reset for the main-thread case.
        BinderPoolService.DEVICE.packageName = null;
        CountDownLatch built = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(() -> {
            new Key(app);
            built.countDown();
        });
        // The 5-second limit makes a construction that never ends fail the test instead of hanging
        // it.
        assertTrue("Key built on the main thread", built.await(5, TimeUnit.SECONDS));
        assertEquals("jalrarix.sdk4.testapp", BinderPoolService.DEVICE.packageName);
    }

    @Test
    public void loadedKeysExistAndGiveTheirCheckValues() throws RemoteException {
        String n = "load";
        assertEquals(0, key.updateKeyEx(Key.KEY_REQUEST_TMK, 1, TDES_KEY, null, false, 0, null, n, 0));
        // The overload with "tmk" names another key; the check value below still follows this
        // key's data.
        assertEquals(0, key.updateKeyEx(Key.KEY_REQUEST_PEK, 2, DES_KEY, null, false, Key.KEY_PROTECT_TMK, null, n, "tmk", 0));
        assertEquals(0, key.updateKeyWithAlgorithm(AES, Key.KEY_REQUEST_MAK, 3, AES_KEY, null, false, 0, null, n, 0));
        assertEquals(0, key.updateKeyWithAlgorithm(AES, Key.KEY_REQUEST_DEK, 4, AES_KEY, null, false, 0, null, n, "tmk", 0));
        // No name is passed here, and the key is looked up under the app's package name.
        assertEquals(0, key.UpdateWorkingKey(2, Key.KEY_REQUEST_DMAK, 5, TDES_KEY, null, 0, 0, null, null, 0, 0, null, null));
        assertEquals(0, key.pinpadUpdateMasterKey(Key.PMK_UPDATE_KEYINDEX, n));
        assertEquals(0, key.updateDeviceKey());

        assertArrayEquals(TDES_KCV, kcv(n, Key.KEY_REQUEST_TMK, 1));
        assertArrayEquals(DES_KCV, kcv(n, Key.KEY_REQUEST_PEK, 2));
        assertArrayEquals(AES_KCV, kcv(n, Key.KEY_REQUEST_MAK, 3));
        assertArrayEquals(AES_KCV, kcv(n, Key.KEY_REQUEST_DEK, 4));
        assertArrayEquals(TDES_KCV, kcv("jalrarix.sdk4.testapp", Key.KEY_REQUEST_DMAK, 5));
        assertEquals(0, key.checkKeyExist(n, Key.KEY_REQUEST_TMK));
        // No TLK was loaded, so the lookup gives -1.
        assertEquals(-1, key.checkKeyExist(n, Key.KEY_REQUEST_TLK));

        assertEquals(0, key.erasePED());
        assertEquals(-1, key.checkKeyExist(n, Key.KEY_REQUEST_TMK));
    }

    @Test
    public void injectKtkFillsOutputChecksumInBothForms() throws RemoteException {
        byte[] out = new byte[3];
        // The checksum fills out, which is exactly three bytes long.
        assertEquals(0, key.InjectKTK(2, Key.KEY_REQUEST_TLK, 6, 0, 0, 16, TDES_KEY, 0, null, 3, 0, null, 0, null, out, "ktk"));
        assertArrayEquals(TDES_KCV, out);

        // The fields left unset are passed at their defaults.
        InjectKTKParameters p = new InjectKTKParameters();
        p.AlgorithmType = AES;
        p.KeyType = Key.KEY_REQUEST_KBPK;
        p.KeyIndex = 7;
        p.KeyLength = 16;
        p.KeyData = AES_KEY;
        p.OutputChecksumLength = 3;
        p.OutputChecksum = new byte[3];
        p.PackageName = "ktk";
        assertEquals(0, key.InjectKTK(p));
        assertArrayEquals(AES_KCV, p.OutputChecksum);
        assertArrayEquals(AES_KCV, kcv("ktk", Key.KEY_REQUEST_KBPK, 7));
        // A null parameter object gives -1.
        assertEquals(-1, key.InjectKTK(null));
    }

    @Test
    public void updateKeyExBrReachesServiceInItsOrder() throws RemoteException {
        assertEquals(0, key.UpdateKeyEx_br(Key.KEY_REQUEST_TMK, 8, TDES_KEY, DES_KCV, true, 1, DES_KEY, "br", 0));
        assertArrayEquals(TDES_KCV, kcv("br", Key.KEY_REQUEST_TMK, 8));
    }

    @Test
    public void updateKeyWithAlgorithmBrTakesOnlyPekDekDdek() throws RemoteException {
        // PEK, DEK and DDEK are accepted and then found with AES_KCV at index 5.
        for (int type : new int[] {Key.KEY_REQUEST_PEK, Key.KEY_REQUEST_DEK, Key.KEY_REQUEST_DDEK}) {
            assertEquals(0, key.updateKeyWithAlgorithm_br(type, 5, AES, AES_KEY, null, false, 0, null, "algbr", 0));
            assertEquals(0, key.checkKeyExist("algbr", type));
            assertArrayEquals(AES_KCV, kcv("algbr", type, 5));
        }
        for (int type : new int[] {Key.KEY_REQUEST_TLK, Key.KEY_REQUEST_TMK, Key.KEY_REQUEST_MAK}) {
            // Other types give -98 and store nothing, so checkKeyExist reports -1; here the type
            // also serves as the index.
            assertEquals(-98, key.updateKeyWithAlgorithm_br(type, type, AES, AES_KEY, null, false, 0, null, "algbr", 0));
            assertEquals(-1, key.checkKeyExist("algbr", type));
        }
    }

    @Test
    public void dukptKsnIsKeptIncreasedAndReadIntoCallerBuffers() throws RemoteException {
        // The KSN ends in ...E000FF, so adding one carries into the next byte: 0x00FF + 1 =
        // 0x0100.
        assertEquals(0, key.InjectIKSN("dukpt", 2, hex("FFFF9876543210E000FF")));
        assertEquals(0, key.IncreaseKSN("dukpt"));
        byte[] ksn = new byte[10];
        int[] group = new int[1];
        assertEquals(0, key.GetKSN("dukpt", ksn, group));
        assertArrayEquals(hex("FFFF9876543210E00100"), ksn);
        assertEquals(2, group[0]);
    }
}
