/*
 * Robolectric tests that print through Printer and read back what reached DEVICE: each page from
 * printInit to printFinish becomes one receipt, a list of text lines. Other tests check
 * custom-font switching through DEVICE.customFont and the control codes and callback statuses of
 * Bluetooth and USB printing. Because DEVICE is shared, each test reads the last receipt or clears
 * printerControls before asserting.
 */
package jalrarix.sdk4.libbasebinder;

import static jalrarix.sdk4.base.service.BinderPoolService.DEVICE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import jalrarix.sdk4.base.ICommonCallback;
import jalrarix.sdk4.base.service.BinderPoolService;
import jalrarix.sdk4.libbasebinder.Printer.Align;
import jalrarix.sdk4.libbasebinder.Printer.Font;

@RunWith(RobolectricTestRunner.class)
public class PrinterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        BinderPoolService.register(app);
    }

    /**
     * The page closed by the latest printFinish; throws when no receipt exists.
     */
    private static List<String> lastReceipt() {
        return DEVICE.receipts.get(DEVICE.receipts.size() - 1);
    }

    @Test
    public void printsPageAsReceipt() throws Exception {
        Printer printer = new Printer(app);
        assertEquals(0, printer.printInit());
        // Align.RIGHT shows up as align 2, CENTER as 1 and LEFT as 0.
        printer.printString("TOTAL 12.50", 24, Align.RIGHT, true, false);
        printer.printString("Thank you", 20, Align.CENTER, false, false, true);
        // The font form adds font and linespace fields; MONOSPACE appears as font 1 with linespace
        // 1.0.
        printer.printString("Card 6212", Font.MONOSPACE, 22, Align.LEFT, false, false, false);
        printer.printImage(Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888), 0, Align.CENTER);
        printer.printBarCode("6901234567892", 7, true);
        // CODE_128 arrives as type 4 and BarcodeWidth.NORMAL as width 3.
        printer.printBarCodeBase("AB-17", Printer.BarcodeType.CODE_128,
                Printer.BarcodeWidth.NORMAL, 80, 0);
        // With no encoding or alignment given, a QR code goes as UTF-8 and centred; a PDF417 with
        // no size goes as 384x384.
        printer.printQRCode("https://pay.example/r/42", 200);
        printer.printPDF417("TXN 42");
        assertEquals(0, printer.printPaper(3));
        assertEquals(0, printer.cutPaper());
        assertEquals(0, printer.setGrayLevel(4));
        assertEquals(0, printer.setPrintLineSpacing(6));
        // The receipt is checked only after printFinish, since that call closes the page.
        assertEquals(0, printer.printFinish());

        assertEquals(List.of(
                "text TOTAL 12.50 size 24 align 2",
                "text Thank you size 20 align 1 underline true",
                "text Card 6212 size 22 align 0 font 1 linespace 1.0",
                "image 120x60 align 1",
                "barcode 6901234567892 type 7",
                "barcode AB-17 type 4 width 3 height 80",
                "qr https://pay.example/r/42 UTF-8 size 200 align 1",
                "pdf417 TXN 42 384x384 align 1"), lastReceipt());
        // Starting from -1 shows that getPrinterStatus wrote the 0.
        int[] status = {-1};
        assertEquals(0, printer.getPrinterStatus(status));
        assertEquals(0, status[0]);
    }

    /** Robolectric's Paint measures one unit a character, so n characters measure n. */
    @Test
    public void fontFormSendsMeasuredScaleAndStrCaseSwapsSides() throws Exception {
        Printer printer = new Printer(app);
        printer.printInit();
        // The 768-character line ends up with linespace 2.0 and the 900-character one with 3.5,
        // and SERIF and SONG appear as font 2 and font 5.
        printer.printString("x".repeat(768), Font.SERIF, 24, Align.CENTER, false, false, false);
        printer.printString("y".repeat(900), Font.SONG, 24, Align.CENTER, false, false, false);
        // A trailing true swaps the sides: L goes as align 2 and R as align 0, while C stays at 1.
        printer.printString("L", Font.DEFAULT, 24, Align.LEFT, false, false, false, true);
        printer.printString("R", Font.DEFAULT, 24, Align.RIGHT, false, false, false, true);
        printer.printString("C", Font.DEFAULT, 24, Align.CENTER, false, false, false, true);
        printer.printFinish();

        List<String> page = lastReceipt();
        // endsWith avoids spelling out the long repeated text.
        assertTrue(page.get(0).endsWith(" size 24 align 1 font 2 linespace 2.0"));
        assertTrue(page.get(1).endsWith(" size 24 align 1 font 5 linespace 3.5"));
        assertEquals(List.of("text L size 24 align 2 font 0 linespace 1.0",
                "text R size 24 align 0 font 0 linespace 1.0",
                "text C size 24 align 1 font 0 linespace 1.0"), page.subList(2, 5));
    }

    @Test
    public void codesAreUtf8AndCentredByDefault() throws Exception {
        Printer printer = new Printer(app);
        printer.printInit();
        printer.printQRCode("Q1", 150, Align.LEFT);
        // A single int becomes space; two ints give width and height; a third adds space; the
        // Align overload sets the alignment too.
        printer.printPDF417("P1", 8);
        printer.printPDF417("P2", 300, 120);
        printer.printPDF417("P3", 300, 120, 6);
        printer.printPDF417("P4", 200, 100, Align.RIGHT, 2);
        printer.printFinish();

        assertEquals(List.of("qr Q1 UTF-8 size 150 align 0",
                "pdf417 P1 384x384 align 1 space 8",
                "pdf417 P2 300x120 align 1",
                "pdf417 P3 300x120 align 1 space 6",
                "pdf417 P4 200x100 align 2 space 2"), lastReceipt());
    }

    @Test
    public void customFontCopiesAssetAndSwitches() throws Exception {
        Printer printer = new Printer(app);
        // setPrintFontType copies the asset to /sdcard/FontType.TTF, so the directory has to exist
        // first.
        new File("/sdcard").mkdirs();
        printer.setPrintFontType(app, "fonts/DejaVuSansMono.ttf");
        assertTrue(DEVICE.customFont);
        try (InputStream asset = app.getAssets().open("fonts/DejaVuSansMono.ttf")) {
            assertArrayEquals(asset.readAllBytes(),
                    Files.readAllBytes(new File("/sdcard/FontType.TTF").toPath()));
        }
        // An empty path turns the custom font off again.
        printer.setPrintFontType(app, "");
        assertFalse(DEVICE.customFont);
        printer.enableCustomFont(true);
        assertTrue(DEVICE.customFont);
        printer.enableCustomFont(false);
        assertFalse(DEVICE.customFont);
    }

    @Test
    public void bluetoothAndUsbPrintingSendTheirCodes() throws Exception {
        Printer printer = new Printer(app);
        List<Integer> results = new ArrayList<>();
        ICommonCallback callback = new ICommonCallback.Stub() {
            @Override
            public void onResult(int status) {
                results.add(status);
            }
        };
        // printerControls is shared through DEVICE, so it starts empty so that the list below
        // holds only this test's codes.
        DEVICE.printerControls.clear();
        assertEquals(0, printer.initBlueToothPrint(callback));
        printer.startBlueToothPrint();
        assertEquals(0, printer.escposBlueToothPrint(new byte[] {0x1B, 0x40, 'H', 'i', 0x0A}));
        printer.finishBlueToothPrint();
        printer.CheckBlueToothPrintStatus();
        assertEquals(0, printer.initUSBPrint(callback));
        printer.startUSBPrint();
        printer.finishUSBPrint();
        printer.CheckUSBPrintStatus();

        // These nine calls leave eight control codes, in this order, and the callback gets status
        // 0 twice.
        assertEquals(List.of(1, 2, 10, 12, 4, 2, 10, 12), DEVICE.printerControls);
        assertEquals(List.of(0, 0), results);
    }
}
