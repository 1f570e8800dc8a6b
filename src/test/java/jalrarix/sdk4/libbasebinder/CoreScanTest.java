/*
 * Robolectric tests that check a barcode placed with DEVICE.showBarcode reaches the callback given
 * to Core's decode_Init overloads or setScannerCallback, and the buffer filled by
 * Scaner.scanSingle. Each scan call returns 0 after delivering the barcode shown just before it,
 * so the assertions can run at once.
 */
package jalrarix.sdk4.libbasebinder;

import static jalrarix.sdk4.base.service.BinderPoolService.DEVICE;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jalrarix.sdk4.base.IDecodeCallback;
import jalrarix.sdk4.base.IScannerCallback;
import jalrarix.sdk4.base.config.ScanConfig;
import jalrarix.sdk4.base.service.BinderPoolService;

@RunWith(RobolectricTestRunner.class)
public class CoreScanTest {
    private Application app;
    private Core core;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BinderPoolService.register(app);
        core = new Core(app);
    }

    /**
     * Wraps a list in a decode callback that appends every result it receives.
     */
    private static IDecodeCallback decoder(List<String> into) {
        return new IDecodeCallback.Stub() {
            @Override
            public void onDecode(String result) {
                into.add(result);
            }
        };
    }

    @Test
    public void decoderHandsTheShownBarcodeToTheInitialisedCallback() throws RemoteException {
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        List<String> third = new ArrayList<>();
        // Every decode_Init replaces the callback, so each later barcode goes only to the latest
        // list and first, second and third end up with one entry each.
        assertEquals(0, core.decode_Init(decoder(first)));
        DEVICE.showBarcode("6901234567892");
        assertEquals(0, core.decode_StartSingleScan(3000));
        assertEquals(0, core.decode_Init(1, decoder(second)));
        DEVICE.showBarcode("QR:order-77");
        assertEquals(0, core.decode_StartMultiScan(3000));
        assertEquals(0, core.decode_Init(new ScanConfig(), decoder(third)));
        DEVICE.showBarcode("CODE128-ABC");
        assertEquals(0, core.decode_StartContinuousScan(100));
        assertEquals(List.of("6901234567892"), first);
        assertEquals(List.of("QR:order-77"), second);
        assertEquals(List.of("CODE128-ABC"), third);
    }

    @Test
    public void hardwareScannerAndScanSingleHandOverTheShownBarcode() throws RemoteException {
        List<String> scans = new ArrayList<>();
        assertEquals(0, core.setScannerCallback(new IScannerCallback.Stub() {
            @Override
            public void onScanResult(byte[] data) {
                scans.add(new String(data));
            }
        }));
        DEVICE.showBarcode("4006381333931");
        // The result is already in scans when startScan returns, with no wait needed.
        assertEquals(0, core.startScan());
        assertEquals(List.of("4006381333931"), scans);

        DEVICE.showBarcode("PDF417-ticket-9");
        // len[0] reports how many bytes scanSingle wrote, so only that prefix of the 64-byte
        // buffer is turned into text.
        byte[] buf = new byte[64];
        int[] len = new int[1];
        assertEquals(0, new Scaner(app).scanSingle(buf, len));
        assertEquals("PDF417-ticket-9", new String(buf, 0, len[0]));
    }
}
