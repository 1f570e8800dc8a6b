/*
 * Drives printing through IBaseService: setup and status, text, images, barcodes, QR and PDF417
 * codes, Bluetooth and USB print sessions, paper handling and custom fonts. Most methods forward
 * to one service call and turn the Align, Font, BarcodeType and BarcodeWidth enums into the int
 * codes they hold. The Font-based printString measures the text locally to derive a horizontal
 * scale before forwarding. setPrintFontType copies a font asset to external storage before
 * switching the service to it. The service is reached through mService, which the static
 * printMultiseriateString proves is static, so the most recently constructed wrapper sets it for
 * all.
 */
package jalrarix.sdk4.libbasebinder;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.RemoteException;
import android.text.TextPaint;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jalrarix.sdk4.base.IBaseService;
import jalrarix.sdk4.base.ICommonCallback;

public class Printer extends BaseBinder {
    static final String TAG = "Printer";

    private String pkgName = "";

    public Printer(Context context) {
        getInstance(context);
        mService = IBaseService.Stub.asInterface(queryBinder(BINDER_NONE));
    }

    /**
     * Codes sent as the align argument are LEFT 0, CENTER 1 and RIGHT 2; only mAlign crosses to
     * the service.
     */
    public enum Align {
        /* 左对齐 */
        LEFT(0),
        /* 居中 */
        CENTER(1),
        /* 右对齐 */
        RIGHT(2);

        private int mAlign;

        Align(int align) {
            mAlign = align;
        }
    }

    /*纸张宽度（像素）*/
    public static final int PAPER_WIDTH = 384;

    /**
     * 针对的font，具体的一些特性
     */
    public enum Font {
        /* 默认 */
        DEFAULT(0),
        /* 每个字符宽度固定 */
        MONOSPACE(1),
        /* 笔画有装饰性 */
        SERIF(2),
        /* 笔画没有装饰性 */
        SANS_SERIF(3),
        /* 加粗 */
        DEFAULT_BOLD(4),


        /* 宋体 */
        SONG(5);
        private final int mFont;

        Font(int font) {
            mFont = font;
        }
    }

    /**
     * Codes run 0 to 16 in declaration order and are sent as the type argument of
     * printBarCodeBase.
     */
    public enum BarcodeType {
        AZTEC(0),
        CODABAR(1),

        CODE_39(2),
        CODE_93(3),
        CODE_128(4),

        DATA_MATRIX(5),

        EAN_8(6),
        EAN_13(7),

        ITF(8),

        MAXICODE(9),

        PDF_417(10),
        QR_CODE(11),

        RSS_14(12),
        RSS_EXPANDED(13),

        UPC_A(14),
        UPC_E(15),

        UPC_EAN_EXTENSION(16);

        private int mType;

        BarcodeType(int type) {
            mType = type;
        }
    }

    /**
     * Codes start at 2 rather than 0, so the ordinal cannot stand in for mValue.
     */
    public enum BarcodeWidth {
        /* 小 */
        SMALL(2),
        /* 中等 */
        NORMAL(3),
        /* 大 */
        LARGE(4),
        /*特大*/
        HUGE(5);


        private final int mValue;

        BarcodeWidth(int value) {
            mValue = value;
        }
    }

    public int getPrinterStatus(int[] returnData) throws RemoteException {
        return mService.getPrinterStatus(returnData);
    }

    public int clearPrintDataCache() throws RemoteException {
        return mService.clearPrintDataCache();
    }

    public int printInit() throws RemoteException {
        return mService.printInit();
    }

    public int bluetoothPrintInit(BluetoothDevice device) throws RemoteException {
        return mService.bluetoothPrintInit(device);
    }

    public int printPaper(int printMode) throws RemoteException {
        return mService.printPaper(printMode);
    }

    public int printFinish() throws RemoteException {
        return mService.printFinish();
    }

    /**
     * This overload and the next differ in more than the underline flag: without that flag the
     * text goes to the service's printString, and with it to printStringExtBTW.
     */
    public int printString(String printStr,
                           int fontSize,
                           Align align,
                           boolean bold,
                           boolean scale) throws RemoteException {
        return mService.printString(printStr, fontSize, align.mAlign, bold, scale);
    }

    public int printString(String printStr,
                           int fontSize,
                           Align align,
                           boolean bold,
                           boolean scale,
                           boolean unline) throws RemoteException {
        return mService.printStringExtBTW(printStr, fontSize, align.mAlign, bold, scale, unline);
    }

    public int printString(String printStr,
                           Font font,
                           int fontSize,
                           Align align,
                           boolean bold,
                           boolean scale,
                           boolean unline) throws RemoteException {
        // The paint copies the requested size, bold, skew and underline only so that measureText
        // sees the same styling; the paint itself never reaches the service.
        TextPaint mPaint = new TextPaint();
        /* 字体大小 */
        mPaint.setTextSize(fontSize);
        if (bold) {
            /* 加粗 */
            mPaint.setFakeBoldText(true);
        }
        if (scale) {
            /* 倾斜 */
            mPaint.setTextSkewX(-0.5f);
        }
        if (unline) {
            /* 设置下划线 */
            mPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }

        Typeface typeface = Typeface.DEFAULT;
        switch (font.mFont) {
            case 1:
                typeface = Typeface.MONOSPACE;
                break;
            case 2:
                typeface = Typeface.SERIF;
                break;
            case 3:
                typeface = Typeface.SANS_SERIF;
                break;
            case 4:
                typeface = Typeface.DEFAULT_BOLD;
                break;
        }

        mPaint.setTypeface(typeface);
        /* 获取文字长度，用于计算字体放大比例 */
        float length = mPaint.measureText(printStr);

        /* 如果没有超出384像素，就不放大
         * 如果超过384像素，就根据超出的比例计算放大倍数，并多留1.5的余量，不然边缘会被截断
         * */
        float scaleX;
        // The cast binds to length before the division, so the quotient is an integer. For
        // example, 900 px gives 2 with a 132 px remainder, which adds 1.5 for a scale of 3.5. A
        // width of 768 px divides evenly and stays at 2.0, 400 px gives 2.5, and anything up to
        // 384 px keeps 1.0.
        if (length <= PAPER_WIDTH) {
            scaleX = 1.0f;
        } else {
            scaleX = (int) length / PAPER_WIDTH;
            if (length % PAPER_WIDTH > 0) {
                scaleX += 1.5;
            }
        }
        Log.d("send--BasePrint", "fontSize==" + fontSize + "\n"
                + "contentSize==" + length + "\n"
                + "lineSpacing==" + scaleX + "\n"
                + "align==" + align + "\n"
                + "isBold==" + bold + "\n"
                + "isItalic==" + scale);
        // scaleX travels in the third position, the one printStringExt below calls linespace, with
        // 0 for the id and for word spacing.
        return mService.printStringExt(printStr, 0, scaleX, 0, font.mFont, fontSize, align.mAlign, bold, scale, unline);
    }

    public int printString(String printStr,
                           Font font,
                           int fontSize,
                           Align align,
                           boolean bold,
                           boolean scale,
                           boolean unline,
                           boolean strCase) throws RemoteException {
        // With strCase set, LEFT and RIGHT swap while CENTER stays as it is, and the Font-based
        // overload then measures and sends as usual.
        if (strCase) {
            if (Align.RIGHT == align) {
                align = Align.LEFT;
            } else if (Align.LEFT == align) {
                align = Align.RIGHT;
            }
        }
        return printString(printStr, font, fontSize, align, bold, scale, unline);
    }

    public int printStringBase(String printStr,
                               int someid,
                               float linespace,
                               float word_spacing,
                               int fontSize,
                               Align align,
                               boolean bold,
                               boolean scale,
                               boolean unline) throws RemoteException {
        return mService.printStringBase(printStr, someid, linespace, word_spacing, fontSize, align.mAlign, bold, scale, unline);
    }

    public int printStringExt(String printStr,
                              int someid,
                              float linespace,
                              float word_spacing,
                              Font font,
                              int fontSize,
                              Align align,
                              boolean bold,
                              boolean scale,
                              boolean unline) throws RemoteException {
        // Unlike the Font-based printString, this does no local measuring, so spacing and scale
        // come entirely from the caller.
        return mService.printStringExt(printStr, someid, linespace, word_spacing, font.mFont, fontSize, align.mAlign, bold, scale, unline);
    }


    public int print2StringInLine(String str1,
                                  String str2,
                                  float wordSpace,
                                  Font font,
                                  int fontSize,
                                  Align align,
                                  boolean bold,
                                  boolean scale,
                                  boolean unline) throws RemoteException {
        return mService.print2StringInLine(str1, str2, wordSpace, font.mFont, fontSize, align.mAlign, bold, scale, unline);
    }

    public int printStringWithScaleX(String str,
                                     int someid,
                                     float lineSpace,
                                     float wordSpace,
                                     float scaleX,
                                     Font font,
                                     int fontSize,
                                     Align align,
                                     boolean bold,
                                     boolean scale,
                                     boolean unline) throws RemoteException {
        return mService.printStringWithScaleX(str, someid, lineSpace, wordSpace, scaleX, font.mFont, fontSize, align.mAlign, bold, scale, unline);
    }

    public int printImage(Bitmap bitmap,
                          int modeType,
                          Align align) throws RemoteException {
        return mService.printImage(bitmap, modeType, align.mAlign);
    }

    public int printImageBase(Bitmap bitmap,
                              int modeType,
                              int modeType1,
                              Align align,
                              int ysae) throws RemoteException {
        return mService.printImageBase(bitmap, modeType, modeType1, align.mAlign, ysae);
    }

    public int printPhoto(Bitmap bitmap,
                          int modeType,
                          int modeType1,
                          Align align,
                          int ysae) throws RemoteException {
        return mService.printPhoto(bitmap, modeType, modeType1, align.mAlign, ysae);
    }

    /*将内容编码成条形码，打印，具体字符内容参照item_type含义设置
     * */
    public int printBarCode(String content,
                            int item_type,
                            boolean txt_pos) throws RemoteException {
        return mService.printBarCode(content, item_type, txt_pos);
    }

    public int printBarCodeBase(String content,
                                BarcodeType type,
                                BarcodeWidth width,
                                int hieght,
                                int txt_pos) throws RemoteException {
        return mService.printBarCodeBase(content, type.mType, width.mValue, hieght, txt_pos);
    }


    /*将内容编码成二维码，打印*/
    public int printQRCode(String content) throws RemoteException {
        return mService.printQRCode(content);
    }

    /*将内容编码成二维码，居中打印*/
    public int printQRCode(String content,
                           int item_hiegth) throws RemoteException {
        // The charset defaults to UTF-8 and the alignment to CENTER; the next overload differs
        // only in letting the caller choose the alignment.
        return mService.printQRCodeByWH(content, "UTF-8", item_hiegth, Align.CENTER.mAlign);
    }

    public int printQRCode(String content,
                           int item_hiegth,
                           Align align) throws RemoteException {
        return mService.printQRCodeByWH(content, "UTF-8", item_hiegth, align.mAlign);
    }


    /*
     * 将内容编码成PDF417，打印
     * */
    public int printPDF417(String content) throws RemoteException {
        // Width and height both default to PAPER_WIDTH (384) with CENTER alignment. The overloads
        // below vary size, alignment and hSpace, and each one that takes hSpace goes to
        // printPDF417WithSpace instead.
        return mService.printPDF417(content, PAPER_WIDTH, PAPER_WIDTH, Align.CENTER.mAlign);
    }

    public int printPDF417(String content, int hSpace) throws RemoteException {
        return mService.printPDF417WithSpace(content, PAPER_WIDTH, PAPER_WIDTH, Align.CENTER.mAlign, hSpace);
    }


    public int printPDF417(final String content,
                           final int Width,
                           final int Height) throws RemoteException {
        return mService.printPDF417(content, Width, Height, Align.CENTER.mAlign);
    }

    public int printPDF417(final String content,
                           int Width,
                           int Height,
                           Align align,
                           int hSpace) throws RemoteException {
        return mService.printPDF417WithSpace(content, Width, Height, align.mAlign, hSpace);
    }

    public int printPDF417(final String content,
                           int Width,
                           int Height,
                           Align align) throws RemoteException {
        return mService.printPDF417(content, Width, Height, align.mAlign);
    }

    public int printPDF417(final String content,
                           int Width,
                           int Height,
                           int hSpace) throws RemoteException {
        return mService.printPDF417WithSpace(content, Width, Height, Align.CENTER.mAlign, hSpace);
    }

    public int setGrayLevel(int grayLevel) throws RemoteException {
        return mService.SetGrayLevel(grayLevel);
    }

    public int SDK_Printer_Test() throws RemoteException {
        return mService.SDK_Printer_Test();
    }


    public int initBlueToothPrint(ICommonCallback callback) throws RemoteException {
        // Bluetooth and USB sessions share one service call keyed by an int. Initialisation sends
        // 1 for Bluetooth or 4 for USB together with the callback. Start, finish and status check
        // send 2, 10 and 12 with a null callback for both transports, so those three behave the
        // same whichever way the session was opened.
        return mService.blueToothPrintControl(1, callback);
    }

    public int startBlueToothPrint() throws RemoteException {
        return mService.blueToothPrintControl(2, null);
    }

    public int finishBlueToothPrint() throws RemoteException {
        return mService.blueToothPrintControl(10, null);
    }

    /*查看蓝牙打印状态*/
    public void CheckBlueToothPrintStatus() throws RemoteException {
        // The service's return value is dropped, so callers get nothing back from this check; the
        // same goes for CheckUSBPrintStatus.
        mService.blueToothPrintControl(12, null);
    }


    public int initUSBPrint(ICommonCallback callback) throws RemoteException {
        return mService.blueToothPrintControl(4, callback);
    }

    public int startUSBPrint() throws RemoteException {
        return mService.blueToothPrintControl(2, null);
    }

    public int finishUSBPrint() throws RemoteException {
        return mService.blueToothPrintControl(10, null);
    }

    /*查看USB打印状态*/
    public void CheckUSBPrintStatus() throws RemoteException {
        mService.blueToothPrintControl(12, null);
    }


    /*用于直接发送指令给蓝牙打印机*/
    public int escposBlueToothPrint(byte[] strData) throws RemoteException {
        return mService.BTPrintESCPOS(strData);
    }

    public int Get_ClearPrinterMileage(int lockFlag, byte[] strData) throws RemoteException {
        return mService.Get_ClearPrinterMileage(lockFlag, strData);
    }

    public int printPaper_trade(int modeLen, int nSpaceMode) throws RemoteException {
        return mService.printPaper_trade(modeLen, nSpaceMode);
    }

    /**
     * 自定义字体打印内容（字体文件放在assets目录下）
     * @param context         调用打印内容的上下文
     * @param fontFolderPath  字体文件在assets中的路径，传空字符串则关闭自定义字体
     * @throws IOException
     * @throws RemoteException
     */
    public void setPrintFontType(Context context, String fontFolderPath) throws IOException, RemoteException {
        // An empty path sends a single 0 byte, and any other path has its asset copied to external
        // storage before a 1 is sent. A null path throws at new File(null) before anything is
        // sent.
        byte[] rv = new byte[1];
        if ("".equals(fontFolderPath)) {
            rv[0] = 0;
            mService.printString_TypeFace(rv);
        } else {
            // The target is fixed, so each call with a non-empty path overwrites the same file.
            File file = new File("/sdcard/FontType.TTF");
            // try-with-resources closes both streams before the service is notified; if opening or
            // copying throws, the IOException propagates and printString_TypeFace is never called.
            try (InputStream is = context.getAssets().open(new File(fontFolderPath).getPath());
                 OutputStream os = new FileOutputStream(file)) {
                byte[] buffer = new byte[1024];
                int length;
                // Copies in 1024-byte chunks until read returns -1 at end of stream, writing
                // exactly the count each read reports.
                while ((length = is.read(buffer)) != -1) {
                    if (length != 0) {
                        os.write(buffer, 0, length);
                    } else {
                        int b = is.read();
                        if (b < 0) {
                            break;
                        }
                        os.write(b);
                    }
                }
            }
            rv[0] = 1;
            mService.printString_TypeFace(rv);
        }
    }

    /**
     * 开启或关闭自定义字体
     * @param useTTF  true:开启   false:关闭
     * @throws RemoteException
     */
    public void enableCustomFont(boolean useTTF) throws RemoteException {
        // A new byte array starts at 0, so false sends 0 and true sends 1; no font file is copied
        // here, unlike setPrintFontType.
        byte rv[] = new byte[1];
        if (useTTF) {
            rv[0] = 1;
        }
        mService.printString_TypeFace(rv);
    }


    /**
     * @param nMode 打印方式
     */
    public int setPrintType(int nMode) throws RemoteException {
        return mService.setPrintType(nMode);
    }

    /**
     * @param mode 纸张类型
     */
    public int setPrintPaperType(int mode) throws RemoteException {
        return mService.setPrintPaperType(mode);
    }

    /**
     * 将内容编码成2维码(QRCode)，打印
     * @param content 需要打印的内容
     * @param h       二维码的大小
     * @param align   需要对其的位置
     * @param print   是否打印
     * @return
     * @throws RemoteException
     */
    public int printQRCode(String content, int h, Align align, boolean print) throws RemoteException {
        // This overload goes to printQRCodeEx with "utf-8" and the print flag; none of the other
        // QR overloads pass that flag.
        return mService.printQRCodeEx(content, "utf-8", h, align.mAlign, print);
    }

    public int setPrintLineSpacing(int spacing) throws RemoteException {
        return mService.setPrintLineSpacing(spacing);
    }


    /**
     * 切纸
     */
    public int cutPaper() throws RemoteException {
        return mService.cutPaper();
    }


    public static int printMultiseriateString(int[] fontsize, String[] PrintString, int iLen, Align align, boolean Blob, boolean Italic) throws RemoteException {
        // Because this method is static it can only reach mService as a static field, shared by
        // every wrapper instance, so whichever wrapper was constructed last supplies the service
        // for this call too.
        return mService.printMultiseriateString(fontsize, PrintString, iLen, align.mAlign, Blob, Italic);
    }

    public int setPrintPaperWide(int mode) throws RemoteException {
        return mService.setPrintPaperWide(mode);
    }
}
