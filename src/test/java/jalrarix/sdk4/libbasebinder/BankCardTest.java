/*
 * Checks BankCard against the static DEVICE of the base BinderPoolService. The card tests first
 * put a card on DEVICE (presentMagCard, presentChip or removeCard), then read it and split the
 * answer with parseMagnetic or parseART. Every result comes back through caller-owned byte arrays,
 * with one-element int arrays for the lengths. DEVICE outlives each test, so each card test sets
 * the reader state it relies on instead of inheriting it.
 */
package jalrarix.sdk4.libbasebinder;

import static jalrarix.sdk4.base.service.BinderPoolService.DEVICE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

import jalrarix.sdk4.base.service.BinderPoolService;

@RunWith(RobolectricTestRunner.class)
public class BankCardTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This buffer is shared by the calls within one test. JUnit makes a new instance for each
     * test, so these fields start fresh.
     */
    private final byte[] out = new byte[512];
    private final int[] outLen = new int[1];

    @Before
    public void setUp() {
        // Registration runs again before every test, so each test's BankCard and Core find the
        // service.
        BinderPoolService.register(app);
    }

    @Test
    public void readsSwipedCardIntoItsTracks() throws Exception {
        BankCard card = new BankCard(app);
        // Track 2 is left empty and track 3 is set, so the parse below must report a zero length
        // for the missing track.
        DEVICE.presentMagCard("B6212345678901234^CARD/TEST", "", "996212345678901234=99");
        assertEquals(0, card.readCard(BankCard.CARD_TYPE_NORMAL, 30, BankCard.CARD_MODE_MAG,
                out, outLen, ""));
        // The first byte of the answer gives the kind of read. A swipe yields CARD_READ_BANKCARD.
        assertEquals(BankCard.CARD_READ_BANKCARD, out[0]);

        byte[] t1 = new byte[80], t2 = new byte[80], t3 = new byte[120];
        int[] l1 = new int[1], l2 = new int[1], l3 = new int[1];
        assertEquals(0, card.parseMagnetic(out, outLen[0], t1, l1, t2, l2, t3, l3));
        assertEquals("B6212345678901234^CARD/TEST", new String(t1, 0, l1[0]));
        // An empty track is reported with length 0; nothing is decoded from t2.
        assertEquals(0, l2[0]);
        assertEquals("996212345678901234=99", new String(t3, 0, l3[0]));
    }

    @Test
    public void detectsChipAndExchangesApdus() throws Exception {
        BankCard card = new BankCard(app);
        Core core = new Core(app);
        byte[] atr = {0x3B, 0x6E, 0x00, 0x11, (byte) 0x80};
        // The map pairs a command's hex with the card's reply hex. The reader answers a matching
        // APDU with the mapped bytes.
        DEVICE.presentChip(atr, Map.of("00A404000E315041592E5359532E4444463031", "6F0A84089000"));
        assertEquals(BankCard.CARD_DETECT_EXIST, card.iccDetect());
        assertEquals(0, card.cardReaderDetact(BankCard.CARD_MODE_ICC, 30, 0, out, outLen, ""));
        // out[0] marks a chip detection. parseART then pulls from the answer the same five ATR
        // bytes given to presentChip.
        assertEquals(BankCard.CARD_READ_ICDETACT, out[0]);

        byte[] art = new byte[32];
        int[] artLen = new int[1];
        assertEquals(0, card.parseART(out, outLen[0], art, artLen));
        assertArrayEquals(atr, Arrays.copyOf(art, artLen[0]));

        // This is a SELECT by name. The four header bytes are followed by Lc 0x0E, which is 14,
        // and then 14 name bytes, for 19 bytes in all.
        byte[] select = {0x00, (byte) 0xA4, 0x04, 0x00, 0x0E, '1', 'P', 'A', 'Y', '.', 'S', 'Y',
                'S', '.', 'D', 'D', 'F', '0', '1'};
        byte[] resp = new byte[256];
        int[] respLen = new int[1];
        assertEquals(0, card.sendAPDU(0, select, select.length, resp, respLen));
        // The reply is the mapped hex "6F0A84089000" as six bytes.
        assertArrayEquals(new byte[] {0x6F, 0x0A, (byte) 0x84, 0x08, (byte) 0x90, 0x00},
                Arrays.copyOf(resp, respLen[0]));
        // Only the 4 header bytes are sent. That no longer matches the mapped command, and the
        // reply becomes the two bytes 6D 00 while the return code stays 0.
        assertEquals(0, card.sendAPDU(0, select, 4, resp, respLen));
        assertArrayEquals(new byte[] {0x6D, 0x00}, Arrays.copyOf(resp, respLen[0]));
        assertEquals(0, card.sendMultiAPDU(0, select, select.length, resp, respLen));
        assertEquals(0, core.transmitPSAM(1, select, select.length, resp, respLen));
    }

    /** With no card every wait ends in the time-out code. */
    @Test
    public void noCardTimesOut() throws Exception {
        BankCard card = new BankCard(app);
        // A card from an earlier test could still be on the shared DEVICE. Removing it makes every
        // wait below run out.
        DEVICE.removeCard();
        assertEquals(BankCard.CARD_DETECT_NOTEXIST, card.iccDetect());
        // The timeout of 1 keeps the wait short. The two modes are ORed together, and the time-out
        // code is both returned and written into out[0].
        assertEquals(BankCard.CARD_READ_TIMEOUT, card.readCard(BankCard.CARD_TYPE_NORMAL, 1,
                BankCard.CARD_MODE_MAG | BankCard.CARD_MODE_ICC, out, outLen, ""));
        assertEquals(BankCard.CARD_READ_TIMEOUT, out[0]);
        // out[0] is reset between calls so each assertion proves that the next call wrote the code
        // itself.
        out[0] = 0;
        assertEquals(BankCard.CARD_READ_TIMEOUT,
                card.cardReaderDetact(BankCard.CARD_MODE_ICC, 1, 0, out, outLen, ""));
        assertEquals(BankCard.CARD_READ_TIMEOUT, out[0]);
        out[0] = 0;
        assertEquals(BankCard.CARD_READ_TIMEOUT,
                card.waitCard(BankCard.CARD_NMODE_MAG, 1, new byte[0], 0, 0, out, outLen));
        assertEquals(BankCard.CARD_READ_TIMEOUT, out[0]);
    }

    @Test
    public void parsersRejectAnswerOfTwoBytesOrLess() {
        BankCard card = new BankCard(app);
        // The array has four bytes, but a length of 2 is passed, and two bytes or fewer are
        // rejected.
        byte[] answer = {0x05, 0x02, 0x3B, 0x00};
        byte[] a = new byte[4], b = new byte[4], c = new byte[4];
        // The -9 sentinel shows that a rejected parse leaves the length untouched, just as the
        // output array stays all zero.
        int[] la = {-9}, lb = {-9}, lc = {-9};
        assertEquals(-1, card.parseART(answer, 2, a, la));
        assertEquals(-1, card.parseMagnetic(answer, 2, a, la, b, lb, c, lc));
        assertEquals(-9, la[0]);
        assertArrayEquals(new byte[4], a);
    }

    @Test
    public void reachesContactlessAndMemoryCards() throws Exception {
        // No card is presented here. Each contactless and memory-card call is only checked for a
        // return of 0.
        BankCard card = new BankCard(app);
        byte[] key = {1, 2, 3, 4, 5, 6}, uid = {0x11, 0x22, 0x33, 0x44};
        int[] status = new int[1];
        assertEquals(0, card.m1CardKeyAuth(0, 0x60, 4, key, key.length, uid));
        assertEquals(0, card.m1CardReadBlockData(0, out, outLen));
        assertEquals(0, card.m1CardWriteBlockData(0, 4, new byte[16]));
        assertEquals(0, card.DesFire_Auth(0, 0, 16, new byte[16]));
        assertEquals(0, card.DesFire_SelApp(0, new byte[3], out, outLen));
        assertEquals(0, card.Felica_Open(0, 5, 0, status, out, outLen));
        assertEquals(0, card.Felica_Transmit(key, key.length, out, outLen));
        assertEquals(0, card.NFCTagReadBlock(4, out, outLen));
        assertEquals(0, card.ReadLogicCardData(0, 0, out, outLen));
        assertEquals(0, card.WriteLogicCardData(key, 0, key.length, new byte[3]));
        assertEquals(0, card.M0CardKeyAuth(new byte[16], 16, out, outLen));
        assertEquals(0, card.MifareULCAuthenticate(new byte[16], 16));
        assertEquals(0, card.rfAnticoll(0, 1, out, outLen));
        assertEquals(0, card.CardActivation(out, outLen));
        assertEquals(0, card.icsLotPower(1, 0, 1, out, outLen));
    }
}
