/*
 * Drives the EMV kernel through EmvCore over the binder that BinderPoolService.register exposes
 * under Robolectric, then checks what the kernel stores and returns. The first test empties each
 * kernel list before filling it, so indexes start at 0 whatever earlier runs left behind. It reads
 * entries back into the shared buf and len through stored(), and it expects -1 once a list is
 * empty. The second test compares the kernel's state before and after calls with null arrays
 * instead of assuming the kernel starts empty.
 */
package sdk4.jalrarix.libemvbinder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jalrarix.sdk4.emv.ICallbackListener;
import jalrarix.sdk4.emv.service.BinderPoolService;
import jalrarix.sdk4.emv.service.Kernel;

@RunWith(RobolectricTestRunner.class)
public class EmvCoreTest {
    /**
     * Output buffer and length slot shared by every getter call. stored() keeps only the first
     * len[0] bytes, so bytes left past that point by an earlier, longer answer do not matter.
     */
    private final byte[] buf = new byte[4096];
    private final int[] len = new int[1];

    /**
     * Runs before each test so that binding to the EMV service reaches the pool whose code 5
     * returns the static KERNEL.
     */
    @Before
    public void register() {
        BinderPoolService.register(RuntimeEnvironment.getApplication());
    }

    @Test
    public void kernelKeepsWhatIsLoadedAndRunsTheSteps() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        EmvCore core = new EmvCore(app);
        assertEquals(0, core.init());

        EmvAppList list = new EmvAppList(app);
        core.delAllAID();
        // The same EmvAppList is reused, and toByteArray is taken after each setAID, so each add
        // carries the AID just set.
        for (String aid : new String[] {"A0000000031010", "A0000000041010"}) {
            list.setAID(aid);
            assertEquals(0, core.addAID(list.toByteArray()));
        }
        EmvAppList aidBack = new EmvAppList(app);
        // Index 1 is the second add, so the expected AID shows that entries keep insertion order.
        aidBack.parseByteArray(stored(core.getAID(1, buf, len)));
        assertEquals("A0000000041010", aidBack.getAID());

        CAPK capk = new CAPK(app);
        core.delAllCAPK();
        for (String rid : new String[] {"A000000003", "A000000004"}) {
            capk.setRID(rid);
            assertEquals(0, core.addCAPK(capk.toByteArray()));
        }
        CAPK capkBack = new CAPK(app);
        capkBack.parseByteArray(stored(core.getCAPK(1, buf, len)));
        assertEquals("A000000004", capkBack.getRID());

        PID pid = new PID();
        pid.setmProID("A1B2C3");
        byte[] pidBytes = pid.toByteArray();
        core.delAllPID();
        // A one-byte filler at index 0 puts pidBytes at index 1, so the read-back checks index
        // handling and the explicit length argument together.
        core.addPID(new byte[] {1}, 1);
        core.addPID(pidBytes, pidBytes.length);
        assertArrayEquals(pidBytes, stored(core.getPID(1, buf, len)));

        byte[] pan = "5413330089010434".getBytes();
        int[] panSeq = new int[1];
        core.delExceptPANAll();
        core.addExceptPAN(new byte[] {1}, 0, 0);
        core.addExceptPAN(pan, 7, 1);
        // getExceptPAN reports the sequence number (7 here) in panSeq instead of a length, so the
        // PAN is compared against the first pan.length bytes of buf.
        assertEquals(0, core.getExceptPAN(1, buf, panSeq));
        assertEquals(7, panSeq[0]);
        assertArrayEquals(pan, Arrays.copyOf(buf, pan.length));

        core.delAllAID();
        core.delAllCAPK();
        core.delAllPID();
        core.delExceptPANAll();
        // With all four lists cleared, even index 0 answers -1.
        assertEquals(-1, core.getAID(0, buf, len));
        assertEquals(-1, core.getCAPK(0, buf, len));
        assertEquals(-1, core.getPID(0, buf, len));
        assertEquals(-1, core.getExceptPAN(0, buf, panSeq));

        byte[] param = new EmvParam(app).toByteArray();
        core.setParam(param);
        core.getParam(buf, len);
        assertArrayEquals(param, Arrays.copyOf(buf, len[0]));

        assertEquals(0, core.setTLV(0x9F1A, new byte[] {0x08, 0x40}));
        assertArrayEquals(new byte[] {0x08, 0x40}, stored(core.getTLV(0x9F1A, buf, len)));

        int[] calls = {0};
        ICallbackListener listener = new ICallbackListener.Stub() {
            @Override
            public int emvCoreCallback(int command, byte[] data, byte[] result, int[] resultLen) {
                return ++calls[0];
            }
        };
        // calls lives in an array so that the anonymous listener can change it. Each callback
        // returns the new count, so 1 to 5 only come out if each step calls the listener exactly
        // once, in this order, and returns the listener's answer.
        assertEquals(1, core.appSel(0, 2, listener));
        assertEquals(2, core.readAppData(listener));
        assertEquals(3, core.procTrans(listener));
        assertEquals(4, core.qPBOCPreProcess(listener));
        assertEquals(5, core.procQPBOCTrans(listener));

        // These remaining calls are only expected to answer 0.
        assertEquals(0, core.getCoreTLVMessage(buf, len));
        assertEquals(0, core.readLogRecord(0));
        assertEquals(0, core.getLogItem(0x9F02, buf, len));
        assertEquals(0, core.payWaveHandle(new byte[] {1, 2}, 2, buf, buf.length));
        assertEquals(0, core.L1_PICC_Digital());
        assertEquals(0, core.L1_PICC_TypeALoop());
        assertEquals(0, core.L1_PICC_TypeBLoop());
        assertEquals(0, core.L1_CarrierOnOFF(1));
    }

    /** A null array gives -1 and leaves the kernel as it was. */
    @Test
    public void nullArraysAreRefusedWithoutACall() throws Exception {
        EmvCore core = new EmvCore(RuntimeEnvironment.getApplication());
        // KERNEL is the same object that EmvCore reaches through the binder, so its fields can be
        // read directly.
        Kernel kernel = BinderPoolService.KERNEL;
        // The sizes and the param reference are taken first because other tests may already have
        // filled the kernel.
        int aids = kernel.aids.size(), capks = kernel.capks.size(), tlvs = kernel.tlvs.size();
        byte[] param = kernel.param;

        assertEquals(-1, core.addAID(null));
        assertEquals(-1, core.addCAPK(null));
        assertEquals(-1, core.setTLV(0x9F02, null));
        core.setParam(null);

        assertEquals(aids, kernel.aids.size());
        assertEquals(capks, kernel.capks.size());
        assertEquals(tlvs, kernel.tlvs.size());
        // assertSame rather than assertArrayEquals: setParam(null) must not even replace the array
        // with an equal one.
        assertSame(param, kernel.param);
    }

    /**
     * Asserts the return code first, so a failing getter fails here rather than comparing stale
     * buffer contents.
     */
    private byte[] stored(int rc) {
        assertEquals(0, rc);
        return Arrays.copyOf(buf, len[0]);
    }
}
