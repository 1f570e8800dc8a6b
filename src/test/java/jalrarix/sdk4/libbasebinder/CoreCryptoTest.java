/*
 * Checks Core's crypto calls, getDeviceEncryptData and the security-chip record store against the
 * static DEVICE. The sm4 helper recomputes the device's cipher with Bouncy Castle under the shared
 * SM4_KEY constant, so the expected device-encrypt value is derived inside the test rather than
 * written out. DEVICE persists across tests, so the chip test reads its records from the end of
 * the list, and the crypto test restores cryptoAllowed when it is done.
 */
package jalrarix.sdk4.libbasebinder;

import static jalrarix.sdk4.base.service.BinderPoolService.DEVICE;
import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jalrarix.sdk4.base.config.ChipRecordData;
import jalrarix.sdk4.base.service.BaseServiceStandIn;
import jalrarix.sdk4.base.service.BinderPoolService;

@RunWith(RobolectricTestRunner.class)
public class CoreCryptoTest {
    private Core core;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        BinderPoolService.register(app);
        core = new Core(app);
    }

    /**
     * ECB with no padding takes whole 16-byte blocks only. Every call here passes exactly one
     * block.
     */
    private static byte[] sm4(byte[] block) throws Exception {
        Cipher cipher = Cipher.getInstance("SM4/ECB/NoPadding", new BouncyCastleProvider());
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(BaseServiceStandIn.SM4_KEY, "SM4"));
        return cipher.doFinal(block);
    }

    @Test
    public void cryptoCallsReachTheDeviceAndRandomFillsTheAskedLength() throws Exception {
        byte[] data = new byte[16];
        int[] len = new int[1];
        assertEquals(0, core.dataEnDecrypt(data, 16, new byte[16], len));
        assertEquals(0, core.getMac(data, 16, new byte[8], len));
        assertEquals(0, core.dataEnDecryptEx(0, 16, "dek", 0, 16, data, 1, new byte[8], 16, data, len));
        assertEquals(0, core.getMacExIndex(3, 0, 1, new byte[8], 8, data, 16, new byte[8], len));
        assertEquals(0, core.dataEnDecryptForIPEK(0, 16, "ipek", 0, 16, data, 1, new byte[8], 16, data, len));
        assertEquals(0, core.getMacForAesDukpt("pan", 16, 0, data, 2, data, 16, new byte[8], len));

        byte[] random = new byte[24];
        // It asks for 16 bytes in a 24-byte buffer. The first 16 must not all be zero, and the
        // last 8 must stay zero, showing the asked length is kept.
        assertEquals(0, core.genereateRandomNum(16, random));
        assertFalse(Arrays.equals(new byte[16], Arrays.copyOf(random, 16)));
        assertArrayEquals(new byte[8], Arrays.copyOfRange(random, 16, 24));
    }

    @Test
    public void deviceEncryptDataIsTwoRoundsOfDeviceSm4OrEmptyWhenRefused() throws Exception {
        String sn = "JX-P10-2024-07-15-000000421337";
        String stamp = "5F3A9C0D1E";
        // The 30-character serial and the 10-character stamp make 40 ASCII bytes. Padding them
        // with 8 zero bytes gives three 16-byte blocks.
        byte[] blocks = Arrays.copyOf((sn + stamp).getBytes(US_ASCII), 48);
        byte[] folded = new byte[16];
        // Byte i is XORed into folded[i % 16], which folds the three blocks into one.
        for (int i = 0; i < blocks.length; i++) {
            folded[i % 16] ^= blocks[i];
        }
        // The fold becomes 32 lower-case hex characters. The first 16 are encrypted as ASCII, the
        // last 16 are XORed into that result, and the sum is encrypted again. The first 8 hex
        // characters of the final block, which are 4 bytes, are the expected value.
        String hex = HexFormat.of().formatHex(folded);
        byte[] first = sm4(hex.substring(0, 16).getBytes(US_ASCII));
        byte[] second = hex.substring(16).getBytes(US_ASCII);
        for (int i = 0; i < 16; i++) {
            first[i] ^= second[i];
        }
        String expected = HexFormat.of().formatHex(sm4(first)).substring(0, 8);
        assertEquals(expected, core.getDeviceEncryptData(sn, stamp));

        try {
            // With cryptoAllowed at 0, and again at 1, the call returns the empty string instead
            // of a value.
            DEVICE.cryptoAllowed = 0;
            assertEquals("", core.getDeviceEncryptData(sn, stamp));
            DEVICE.cryptoAllowed = 1;
            assertEquals("", core.getDeviceEncryptData(sn, stamp));
        } finally {
            // This restores the value in finally, because DEVICE is static and later tests expect
            // crypto to be allowed.
            DEVICE.cryptoAllowed = Integer.MAX_VALUE;
        }
    }

    @Test
    public void securityChipStoresReadsAndDeletesRecords() throws Exception {
        ChipRecordData a = new ChipRecordData();
        ChipRecordData b = new ChipRecordData();
        // Each write returns an id, and the reads and deletes below address records by that id.
        int idA = core.writeDataToSecurityChip("DF01", false, a);
        int idB = core.writeDataToSecurityChip("DF02", true, b);
        // assertSame shows that the very object written is returned, not a copy made through a
        // Parcel.
        assertSame(b, core.readDataFromSecurityChipByID("DF02", idB, true));
        // The list read under "DF01" ends with a and then b, even though b was written under
        // "DF02". Records from earlier tests may come before them, so the checks count from the
        // end.
        List<ChipRecordData> all = core.readDataFromSecurityChip("DF01", false);
        assertSame(a, all.get(all.size() - 2));
        assertSame(b, all.get(all.size() - 1));

        // Deleting a by id leaves b readable. The call without arguments then empties the whole
        // store.
        assertEquals(0, core.deleteDataFromSecurityChipByID(idA));
        assertNull(core.readDataFromSecurityChipByID("DF01", idA, false));
        assertSame(b, core.readDataFromSecurityChipByID("DF02", idB, true));
        assertEquals(0, core.deleteDataFromSecurityChip());
        assertEquals(List.of(), core.readDataFromSecurityChip("DF01", false));
    }
}
