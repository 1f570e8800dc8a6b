/*
 * Robolectric tests that reach the ID-card reader, dock, SP updater, Wi-Fi collector and Wi-Fi
 * probe wrappers once BinderPoolService is registered, checking their return codes and, where the
 * code shows, what DEVICE hands back. The out and outLen fields are shared output buffers that
 * every call overwrites, so no test reads their contents except through return codes.
 */
package jalrarix.sdk4.libbasebinder;

import static jalrarix.sdk4.base.service.BinderPoolService.DEVICE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import jalrarix.sdk4.base.IWifiProbeListener;
import jalrarix.sdk4.base.service.BinderPoolService;

@RunWith(RobolectricTestRunner.class)
public class PeripheralsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A 256-byte buffer, large enough for every read in these tests, with its length passed as
     * out.length where a method asks for one.
     */
    private final byte[] out = new byte[256];
    private final int[] outLen = new int[1];

    @Before
    public void setUp() {
        BinderPoolService.register(app);
    }

    /** With no card in the bank card reader its readCard would time out; readIDCard does not. */
    @Test
    public void idCardReaderIsReached() throws Exception {
        IDCard id = new IDCard(app);
        // Takes any card off the device so that detection and reading run without one.
        DEVICE.removeCard();
        assertEquals(0, id.openCloseIDCardReader(IDCard.CARD_OPER_ON, IDCard.CARD_MODE_IDCARD));
        assertEquals(0, id.idcDetect());
        assertEquals(0, id.readCard((byte) 0, 10, IDCard.CARD_MODE_IDCARD, out, outLen, ""));
        assertEquals(0, id.icsLotPower(1, 10, 3, out, outLen));
        // The APDU array holds five bytes, matching the length argument 5.
        assertEquals(0, id.sendApdu(IDCard.CARD_TYPE_IC, new byte[] {0, (byte) 0x84, 0, 0, 8}, 5,
                out, outLen));
        assertEquals(0, id.openCloseIDCardReader(IDCard.CARD_OPER_OFF, IDCard.CARD_MODE_IDCARD));
    }

    @Test
    public void dockIsReached() throws Exception {
        Dock dock = new Dock(app);
        byte[] data = {0x02, 0x10, 0x03};
        assertFalse(dock.SetConfig_Dock(115200, 8, 1, 0));
        // Returns nothing, so only the absence of an exception is checked; the same holds for the
        // flash LED calls below.
        dock.SetTimeOut_Dock(500, 800);
        assertEquals(0, dock.WriteData_Dock(data, data.length));
        assertEquals(0, dock.ReadData_Dock(out, out.length));
        assertEquals(0, dock.status(out, outLen));
        assertEquals(0, dock.version(out, outLen));
        assertEquals(0, dock.updateStart(data, data.length));
        assertEquals(0, dock.updateResult(out, outLen));
        assertEquals(0, dock.pictureSend(data, 1));
        dock.openFlashLED();
        dock.closeFlashLED();
    }

    @Test
    public void spUpdateNeedsAnExistingFile() throws Exception {
        Updatesp updatesp = new Updatesp(app);
        // A real temporary file with three bytes, since updatesp checks that the path exists.
        File image = File.createTempFile("spfw", ".bin");
        Files.write(image.toPath(), new byte[] {1, 2, 3});
        assertEquals(0, updatesp.updatesp(image.getPath()));
        assertArrayEquals(new String[] {image.getPath(), "updated"}, updatesp.getStatus());
        // Once the file is deleted the same path gives -1, and getStatus reports the path with
        // "file not found".
        image.delete();
        assertEquals(-1, updatesp.updatesp(image.getPath()));
        assertArrayEquals(new String[] {image.getPath(), "file not found"}, updatesp.getStatus());

        int[] state = new int[1];
        assertEquals(0, new Core(app).spUpdate(1, 2, 0, 0, new byte[16], new byte[32], state));
    }

    @Test
    public void wifiCollectsAndProbeReportsWhatItFinds() throws Exception {
        WifiCollection collection = new WifiCollection(app);
        assertEquals(0, collection.CollectionWIFIInfo(out, outLen));
        // Both version getters return null here, and the tests assert exactly that.
        assertNull(collection.GetAtVersion());
        assertEquals(0, collection.SetCollectionCycleTime(30));
        assertEquals(0, collection.StopCollection());

        WifiProbe probe = new WifiProbe(app);
        List<String> seen = new ArrayList<>();
        // probeFinds lives on the static DEVICE, so it is cleared before the two entries are
        // added.
        DEVICE.probeFinds.clear();
        DEVICE.probeFinds.addAll(List.of("a4:5e:60:01:02:03 -48", "3c:22:fb:0a:0b:0c -71"));
        assertEquals(0, probe.open());
        assertEquals(0, probe.setRate(2));
        assertEquals(0, probe.startSearch(new IWifiProbeListener.Stub() {
            @Override
            public void onSearchResult(String result) {
                seen.add(result);
            }
        }));
        // startSearch delivers every entry of probeFinds, in list order, before it returns.
        assertEquals(List.of("a4:5e:60:01:02:03 -48", "3c:22:fb:0a:0b:0c -71"), seen);
        assertEquals(0, probe.stopSearch());
        assertNull(probe.getVersion());
        assertEquals(0, probe.close());
    }
}
