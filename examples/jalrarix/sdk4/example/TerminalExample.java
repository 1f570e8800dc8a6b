/*
 * Registers the three binder pool services with one Robolectric Application, then runs four jobs
 * in turn: it prints a receipt, reads a swiped card and splits its tracks, loads a key and reads
 * back its check value, and adds an AID to the EMV kernel and reads it back. Every client is
 * constructed after the registrations. The static DEVICE of the base service is shared state: the
 * card is presented on it before the read, and the printed receipts are read from it.
 */
package jalrarix.sdk4.example;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HexFormat;

import jalrarix.sdk4.libbasebinder.BankCard;
import jalrarix.sdk4.libbasebinder.Printer;
import jalrarix.sdk4.libkeymanagerbinder.Key;
import sdk4.jalrarix.libemvbinder.EmvAppList;
import sdk4.jalrarix.libemvbinder.EmvCore;

/**
 * The SDK as an app on the terminal uses it, against the stand-ins in stubs/ under Robolectric:
 * prints a receipt, reads a swiped card, loads a key and adds an AID to the EMV kernel.
 * Run it with the command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class TerminalExample {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        jalrarix.sdk4.base.service.BinderPoolService.register(app);
        jalrarix.sdk4.keymanager.service.BinderPoolService.register(app);
        jalrarix.sdk4.emv.service.BinderPoolService.register(app);

        Printer printer = new Printer(app);
        // printInit and printFinish bracket the job. The lines printed between them appear in
        // DEVICE.receipts, which is printed just below.
        printer.printInit();
        printer.printString("COFFEE          2.50", 24, Printer.Align.LEFT, false, false);
        printer.printString("TOTAL           2.50", 24, Printer.Align.LEFT, true, false);
        printer.printQRCode("receipt 0001");
        printer.printFinish();
        System.out.println("Receipt: " + jalrarix.sdk4.base.service.BinderPoolService.DEVICE.receipts);

        BankCard card = new BankCard(app);
        // The card is presented before readCard, so the read finds it waiting. The third track is
        // empty.
        jalrarix.sdk4.base.service.BinderPoolService.DEVICE.presentMagCard(
                "B4111111111111111^DOE/JANE^2812", "4111111111111111=2812", "");
        byte[] answer = new byte[512];
        // One-element arrays act as out parameters: each call writes a length into slot 0.
        int[] answerLen = new int[1];
        card.readCard(BankCard.CARD_TYPE_NORMAL, 30, BankCard.CARD_MODE_MAG, answer, answerLen, "");
        byte[] t1 = new byte[80], t2 = new byte[80], t3 = new byte[120];
        int[] l1 = new int[1], l2 = new int[1], l3 = new int[1];
        card.parseMagnetic(answer, answerLen[0], t1, l1, t2, l2, t3, l3);
        // Only the first l1[0] bytes hold the track. The rest of the 80-byte buffer stays zero.
        System.out.println("Track 1: " + new String(t1, 0, l1[0]));
        System.out.println("Track 2: " + new String(t2, 0, l2[0]));

        Key key = new Key(app);
        byte[] tmk = HexFormat.of().parseHex("0123456789ABCDEFFEDCBA9876543210");
        key.updateKeyEx(Key.KEY_REQUEST_TMK, 1, tmk, null, false, 0, null, "example", 0);
        byte[] kcv = new byte[3];
        // This reads back with the same name, key type and index 1 that the update used. The
        // 3-byte value prints as six upper-case hex digits.
        key.getKeyKCV("example", Key.KEY_REQUEST_TMK, 1, kcv, new int[1]);
        System.out.println("TMK check value: " + HexFormat.of().withUpperCase().formatHex(kcv));

        EmvAppList aid = new EmvAppList(app);
        aid.setAppName("VISA CREDIT");
        aid.setAID("A0000000031010");
        EmvCore core = new EmvCore(app);
        // Clearing first makes index 0 in getAID the AID just added.
        core.delAllAID();
        core.addAID(aid.toByteArray());
        byte[] stored = new byte[1024];
        int[] storedLen = new int[1];
        core.getAID(0, stored, storedLen);
        EmvAppList back = new EmvAppList(app);
        // copyOf trims the 1024-byte buffer to storedLen[0], so parseByteArray sees only the
        // stored bytes.
        back.parseByteArray(java.util.Arrays.copyOf(stored, storedLen[0]));
        System.out.println("AID 0 in the kernel: " + back.getAppName() + " " + back.getAID());
    }
}
