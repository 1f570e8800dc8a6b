/*
 * Robolectric tests that drive Core's PIN-entry and SP-parameter calls and check what reaches
 * BinderPoolService.DEVICE or a callback listener. Each test registers the service with the
 * application before it builds a new Core, so every Core call lands in DEVICE. DEVICE is static
 * and shared between tests, so each assertion reads its latest fields straight after the call it
 * checks.
 */
package jalrarix.sdk4.libbasebinder;

import static jalrarix.sdk4.base.service.BinderPoolService.DEVICE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jalrarix.sdk4.base.ICallbackListener;
import jalrarix.sdk4.base.service.BinderPoolService;

@RunWith(RobolectricTestRunner.class)
public class CorePinTest {
    private Core core;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        BinderPoolService.register(app);
        core = new Core(app);
    }

    /**
     * Gives the first count arguments of the latest PIN call as a fixed-size list over
     * DEVICE.pinArgs, so List.equals can compare it with List.of; a count above the array length
     * throws IndexOutOfBoundsException.
     */
    private static List<Object> sent(int count) {
        return Arrays.asList(DEVICE.pinArgs).subList(0, count);
    }

    /**
     * Latest SP record; with none recorded the index is -1 and get throws.
     */
    private static byte[] lastSpRecord() {
        return DEVICE.spRecords.get(DEVICE.spRecords.size() - 1);
    }

    @Test
    public void pinEntryCallsReachTheListener() throws RemoteException {
        List<String> calls = new ArrayList<>();
        // Stores each callback's data as text, so the order of calls equals the order in which
        // Core forwarded the requests.
        ICallbackListener l = new ICallbackListener.Stub() {
            @Override
            public int emvCoreCallback(int command, byte[] data, byte[] result, int[] resultLen) {
                calls.add(new String(data));
                return 0;
            }
        };
        byte[] key = {1, 7};
        byte[] pan = {6, 2};
        // 0x14 shows as 20 in the expected text because the data prints decimals; 0x15, 0x16 and
        // 0x17 likewise show as 21, 22 and 23.
        core.startPinInput(0x14, "Enter PIN", 30, 1, 5, 0, key, 2, pan, l);
        core.startPinInputForIPEK(31, "pan1", 0x15, 2, 16, 0, key, 2, new byte[1], l);
        // The 9 and the four-byte buffer come back as 0, eight zero bytes and a trailing 9, so the
        // listener data does not mirror the passed order.
        core.startPinInputOff(32, 0x16, 1, 3, 9, new byte[4], l);
        // Reported under the name startPinInputOffForPinBlock, and neither the 8-byte buffer nor
        // the int[] appears in its data.
        core.startPinInputOffLineForSingle(33, 1, 2, 3, 4, new byte[8], 5, pan, new int[1], l);
        core.startPinInputDelay(0x17, 1, 34, 5, 0, key, 2, pan, 1, l);
        core.startPanOrDataInput(1, 4, 19, 35, l);
        core.startPinInputInAccessibilityMode(1, "pan2", 4, 6, 6, 36000, key, 2, new byte[1], l);
        core.startPinInputForIPEKEx(2, 37, 12, 4, 16, 3, key, 2, new byte[1], l);
        // List equality needs each of the eight calls reported exactly once, in the order made.
        assertEquals(List.of(
                "startPinInput[20, Enter PIN, 30, 1, 5, 0, [1, 7], 2, [6, 2]]",
                "startPinInputForIPEK[31, pan1, 21, 2, 16, 0, [1, 7], 2, [0]]",
                "startPinInputOff[32, 22, 1, 3, 0, [0, 0, 0, 0, 0, 0, 0, 0], 9]",
                "startPinInputOffForPinBlock[33, 1, 2, 3, 4, 5, [6, 2]]",
                "startPinInputDelay[23, 1, 34, 5, 0, [1, 7], 2, [6, 2], 1]",
                "startPanOrDataInput[1, 4, 19, 35]",
                "startPinInputInAccessibilityMode[1, pan2, 4, 6, 6, 36000, [1, 7], 2, [0]]",
                "startPinInputForIPEKEx[2, 37, 12, 4, 16, 3, [1, 7], 2, [0]]"), calls);
    }

    @Test
    public void configEmvPinSettingPacksLengthsTimeoutAndPicksTheCall() {
        // A timeout of 0 arrives as 60, while the 45 in the next call arrives unchanged.
        assertEquals(0, core.configEMVPINSetting("6222", 0, 12, 4, 7, false,
                false, false, false, false, false));
        assertEquals("startPinInput", DEVICE.pinCall);
        // Lengths go in as kcp and the timeout as timeout: first and third here, the other way
        // round for startPinInputForIPEK.
        assertEquals(List.of(0x04, "6222", 60, 12, 4, 7), sent(6));

        assertEquals(0, core.configEMVPINSetting("6223", 45, 10, 5, 8, false,
                false, true, false, true, false));
        assertEquals(List.of(0x54, "6223", 45, 10, 5, 8), sent(6));

        assertEquals(0, core.configEMVPINSetting("6224", 20, 9, 5, 1, false,
                true, false, true, false, false));
        // Only the packed first argument is checked; with the second and fourth flags set and 5
        // passed it becomes 0x25.
        assertEquals(0x25, sent(1).get(0));

        assertEquals(0, core.configEMVPINSetting("6225", 50, 12, 6, 2, true,
                true, true, true, true, true));
        // With every flag true the call switches to startPinInputForIPEK, and the timeout and
        // packed value trade places.
        assertEquals("startPinInputForIPEK", DEVICE.pinCall);
        assertEquals(List.of(50, "6225", 0xF5, 12, 6, 2), sent(6));
    }

    @Test
    public void spParameterRecordsCarryTheirBytes() throws RemoteException {
        // Only the low byte of 300 is sent: 300 & 0xFF = 44, which closes a four-byte record.
        assertEquals(0, core.setStartPinpadCallbackTimeout(300));
        assertArrayEquals(new byte[] {0x01, 0x0B, 0x01, 44}, lastSpRecord());
        // The boolean becomes the last byte of the record, 0x01 for true and 0x00 for false.
        assertEquals(0, core.setDelayPin(true));
        assertArrayEquals(new byte[] {0x01, 0x0F, 0x01, 0x01}, lastSpRecord());
        assertEquals(0, core.setDelayPin(false));
        assertArrayEquals(new byte[] {0x01, 0x0F, 0x01, 0x00}, lastSpRecord());
        // 256 leaves 0x00 as its low byte, and this record is three bytes long, with 0x7F in
        // second place.
        core.config8BINsSupport(1, 0x7F, 256);
        assertArrayEquals(new byte[] {0x01, 0x7F, 0x00}, lastSpRecord());

        // getDelayPinBlock takes the PIN path, so it sets pinCall and pinArgs rather than adding
        // an SP record.
        assertEquals(0, core.getDelayPinBlock("1234", new byte[8]));
        assertEquals("getDelayPinBlock", DEVICE.pinCall);
        assertEquals(List.of("1234", 0), sent(2));
    }
}
