/*
 * Sets every PID field from hex strings and checks the exact byte layout that toByteArray
 * produces. It then parses those bytes into a new PID and rebuilds the same hex from its getters.
 */
package sdk4.jalrarix.libemvbinder;

import static org.junit.Assert.assertEquals;

import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PIDTest {

    @Test
    public void fieldsAreLaidOutInOrderAndReadBackAsLowerCaseHex() {
        PID pid = new PID();
        // 34 hex digits make a 17-byte ID, which is the value the "11" length field holds in hex.
        pid.setmProID("A0000000031010A1A2A3A4A5A6A7A8A9AA");
        pid.setmProIDLen("11");
        // Single-digit values such as "1" and "F" come out as one byte each, "01" and "0f", and
        // upper-case input is read back in lower case.
        pid.setmEnableFlag("1");
        pid.setmStatusCheckFlag("02");
        pid.setmAmtZeroCheckFlag("03");
        pid.setmAmtZeroCheckOption("04");
        pid.setmRCTLCheckFlag("05");
        pid.setmCVMlimitCheckFlag("06");
        pid.setmFloorLimitCheckFlag("07");
        pid.setmPaywaveTransLimit("0000000000100000");
        pid.setmPaywaveCVMLimit("0000000000050000");
        pid.setmPaywaveFloorLimit("0000000000020000");
        pid.setmTermQuali_byte2("C0");
        pid.setmCLNotAllowFlag("F");
        // The layout is 17 ID bytes, the length byte, seven one-byte flags, three 8-byte limits,
        // then two single bytes, 51 bytes in all.
        String hex = "a0000000031010a1a2a3a4a5a6a7a8a9aa" + "11" + "01020304050607"
                + "0000000000100000" + "0000000000050000" + "0000000000020000" + "c0" + "0f";
        assertEquals("0f", pid.getmCLNotAllowFlag());
        assertEquals(hex, Hex.toHexString(pid.toByteArray()));

        PID back = new PID();
        assertEquals(0, back.parseByteArray(pid.toByteArray()));
        assertEquals(hex, back.getmProID() + back.getmProIDLen() + back.getmEnableFlag() + back.getmStatusCheckFlag()
                + back.getmAmtZeroCheckFlag() + back.getmAmtZeroCheckOption() + back.getmRCTLCheckFlag()
                + back.getmCVMlimitCheckFlag() + back.getmFloorLimitCheckFlag() + back.getmPaywaveTransLimit()
                + back.getmPaywaveCVMLimit() + back.getmPaywaveFloorLimit() + back.getmTermQuali_byte2()
                + back.getmCLNotAllowFlag());
    }
}
