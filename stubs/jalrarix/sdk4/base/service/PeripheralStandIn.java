/*
 * Stand-in for the terminal's base service app (not the real firmware): the card readers,
 * printer, ID card reader, dock, SP update and Wi-Fi. What it has no behaviour for answers like
 * a device that accepted the command.
 */
package jalrarix.sdk4.base.service;

import android.graphics.Bitmap;
import android.os.RemoteException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jalrarix.sdk4.base.IBaseService;
import jalrarix.sdk4.base.ICommonCallback;
import jalrarix.sdk4.base.IWifiProbeListener;

class PeripheralStandIn extends IBaseService.Default {
    /** First byte of a card answer, as BankCard names them: swipe, chip, time-out. */
    static final byte SWIPED = 0x00, CHIP = 0x05, TIMED_OUT = 0x03;
    static final int CARD_ABSENT = 0, CARD_PRESENT = 1, PRINTER_READY = 0;

    /** Lines of the page being printed; printFinish moves it to receipts. */
    private List<String> page = new ArrayList<>();
    public final List<List<String>> receipts = new ArrayList<>();
    public boolean customFont;
    /** Opcodes of blueToothPrintControl, in call order. */
    public final List<Integer> printerControls = new ArrayList<>();
    /** What the Wi-Fi probe finds on a search. */
    public final List<String> probeFinds = new ArrayList<>();

    private byte[][] tracks;
    private byte[] atr;
    private Map<String, String> chipAnswers;
    private String[] spStatus = {};

    public void presentMagCard(String track1, String track2, String track3) {
        removeCard();
        tracks = new byte[][] {track1.getBytes(), track2.getBytes(), track3.getBytes()};
    }

    /** chipAnswers maps a command to the chip's response, both in upper-case hex. */
    public void presentChip(byte[] atr, Map<String, String> chipAnswers) {
        removeCard();
        this.atr = atr;
        this.chipAnswers = chipAnswers;
    }

    public void removeCard() {
        tracks = null;
        atr = null;
    }

    /** Swipe: code, three track lengths, tracks; chip: code, ATR length, ATR; else time-out. */
    private int answerCard(byte[] out, int[] outLen) {
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        if (tracks != null) {
            answer.write(SWIPED);
            for (byte[] t : tracks) answer.write(t.length);
            for (byte[] t : tracks) answer.writeBytes(t);
        } else if (atr != null) {
            answer.write(CHIP);
            answer.write(atr.length);
            answer.writeBytes(atr);
        } else {
            out[0] = TIMED_OUT;
            outLen[0] = 1;
            return TIMED_OUT;
        }
        byte[] a = answer.toByteArray();
        System.arraycopy(a, 0, out, 0, a.length);
        outLen[0] = a.length;
        return 0;
    }

    @Override
    public int iccDetect() {
        return atr != null ? CARD_PRESENT : CARD_ABSENT;
    }

    @Override
    public int readCard(byte type, int times, int cardmode, byte[] out, int[] outLen,
                        String iccParam) {
        return answerCard(out, outLen);
    }

    @Override
    public int cardReaderDetact(int cardMode, int timeout, int option, byte[] out, int[] outLen,
                                String param) {
        return answerCard(out, outLen);
    }

    @Override
    public int waitCard(int cardMode, int timeout, byte[] inData, int inLen, int option,
                        byte[] out, int[] outLen) {
        return answerCard(out, outLen);
    }

    /** Unknown commands get 6D00 (instruction not supported); no chip fails. */
    @Override
    public int sendAPDU(int slot, byte[] apduc, int apducLen, byte[] apdur, int[] apdurLen) {
        if (atr == null) {
            return -1;
        }
        StringBuilder cmd = new StringBuilder();
        for (int i = 0; i < apducLen; i++) cmd.append(String.format("%02X", apduc[i]));
        String r = chipAnswers.getOrDefault(cmd.toString(), "6D00");
        for (int i = 0; i < r.length() / 2; i++) {
            apdur[i] = (byte) Integer.parseInt(r.substring(2 * i, 2 * i + 2), 16);
        }
        apdurLen[0] = r.length() / 2;
        return 0;
    }

    private int print(String line) {
        page.add(line);
        return 0;
    }

    private static String text(String s, int size, int align) {
        return "text " + s + " size " + size + " align " + align;
    }

    @Override
    public int printInit() {
        page = new ArrayList<>();
        return 0;
    }

    @Override
    public int printFinish() {
        receipts.add(page);
        page = new ArrayList<>();
        return 0;
    }

    @Override
    public int getPrinterStatus(int[] returnData) {
        returnData[0] = PRINTER_READY;
        return 0;
    }

    @Override
    public int printString(String s, int size, int align, boolean bold, boolean scale) {
        return print(text(s, size, align));
    }

    @Override
    public int printStringExtBTW(String s, int size, int align, boolean bold, boolean scale,
                                 boolean unline) {
        return print(text(s, size, align) + " underline " + unline);
    }

    @Override
    public int printStringExt(String s, int someid, float linespace, float wordSpacing, int font,
                              int size, int align, boolean bold, boolean scale, boolean unline) {
        return print(text(s, size, align) + " font " + font + " linespace " + linespace);
    }

    @Override
    public int printImage(Bitmap bitmap, int modeType, int align) {
        return print("image " + bitmap.getWidth() + "x" + bitmap.getHeight() + " align " + align);
    }

    @Override
    public int printBarCode(String content, int type, boolean txtPos) {
        return print("barcode " + content + " type " + type);
    }

    @Override
    public int printBarCodeBase(String content, int type, int width, int height, int txtPos) {
        return print("barcode " + content + " type " + type + " width " + width
                + " height " + height);
    }

    @Override
    public int printQRCode(String content) {
        return print("qr " + content);
    }

    @Override
    public int printQRCodeByWH(String content, String charset, int size, int align) {
        return print("qr " + content + " " + charset + " size " + size + " align " + align);
    }

    private static String pdf417(String content, int width, int height, int align) {
        return "pdf417 " + content + " " + width + "x" + height + " align " + align;
    }

    @Override
    public int printPDF417(String content, int width, int height, int align) {
        return print(pdf417(content, width, height, align));
    }

    @Override
    public int printPDF417WithSpace(String content, int width, int height, int align, int hSpace) {
        return print(pdf417(content, width, height, align) + " space " + hSpace);
    }

    @Override
    public void printString_TypeFace(byte[] rv) {
        customFont = rv[0] == 1;
    }

    @Override
    public int blueToothPrintControl(int opcode, ICommonCallback callback) throws RemoteException {
        printerControls.add(opcode);
        if (callback != null) {
            callback.onResult(0);
        }
        return 0;
    }

    @Override
    public int wifiProbeStartSearch(IWifiProbeListener listener) throws RemoteException {
        for (String found : probeFinds) listener.onSearchResult(found);
        return 0;
    }

    /** Takes the update only from a file that exists; getStatus tells the path and outcome. */
    @Override
    public int updatesp(String filePath) {
        boolean found = new File(filePath).isFile();
        spStatus = new String[] {filePath, found ? "updated" : "file not found"};
        return found ? 0 : -1;
    }

    @Override
    public String[] getStatus() {
        return spStatus;
    }
}
