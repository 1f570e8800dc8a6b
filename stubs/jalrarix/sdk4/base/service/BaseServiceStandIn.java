/*
 * Stand-in for the terminal's base service app (not the real firmware): package name, clock,
 * serial, PIN entry, crypto, scanners, speech, security chip and SP parameters. What it has no
 * behaviour for answers like a device that accepted the command.
 */
package jalrarix.sdk4.base.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import jalrarix.sdk4.base.ICallbackListener;
import jalrarix.sdk4.base.ICommonCallback;
import jalrarix.sdk4.base.IDecodeCallback;
import jalrarix.sdk4.base.IScannerCallback;
import jalrarix.sdk4.base.config.ChipRecordData;
import jalrarix.sdk4.base.config.ScanConfig;

public class BaseServiceStandIn extends PeripheralStandIn {
    /** The device key that dataEnDecryptDeviceEx encrypts under with SM4/ECB. */
    public static final byte[] SM4_KEY = "base-standin-key".getBytes();
    /** Command code the PIN entry calls use when they call their listener back. */
    public static final int PIN_RESULT = 2823;

    private final Binder binder = new Binder();

    public String packageName;
    public int breakOffs;
    /** dataEnDecryptDeviceEx calls still accepted; at 0 the device refuses with status -1. */
    public int cryptoAllowed = Integer.MAX_VALUE;
    /** The last PIN entry call (or getDelayPinBlock) and its in arguments, listener aside. */
    public String pinCall;
    public Object[] pinArgs;
    /** Every record that setSPParam and config8BINsSupport got, in order. */
    public final List<byte[]> spRecords = new ArrayList<>();

    private byte[] dateTime = new byte[0];
    private byte[] serial = new byte[0];
    private String barcode;
    private IDecodeCallback decodeCallback;
    private IScannerCallback scannerCallback;
    private final Map<Integer, ChipRecordData> chip = new TreeMap<>();
    private int lastChipId;

    BaseServiceStandIn() {
        binder.attachInterface(this, "jalrarix.sdk4.base.IBaseService");
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    /** Holds a barcode in front of the camera decoder and the hardware scanner. */
    public void showBarcode(String code) {
        barcode = code;
    }

    @Override
    public void setPackageName(String name) {
        packageName = name;
    }

    @Override
    public int breakOffCommand() {
        breakOffs++;
        return 0;
    }

    @Override
    public int setDateTime(byte[] pBuf) {
        dateTime = pBuf.clone();
        return 0;
    }

    @Override
    public int getDateTime(byte[] pBuffer) {
        System.arraycopy(dateTime, 0, pBuffer, 0, dateTime.length);
        return 0;
    }

    @Override
    public int writeSN(byte[] buf, int iSnlen) {
        serial = Arrays.copyOf(buf, iSnlen);
        return 0;
    }

    @Override
    public int readSN(byte[] oSerial, int[] oSerialLen) {
        System.arraycopy(serial, 0, oSerial, 0, serial.length);
        oSerialLen[0] = serial.length;
        return 0;
    }

    private int pin(ICallbackListener listener, String call, Object... args) throws RemoteException {
        pinCall = call;
        pinArgs = args;
        if (listener != null) {
            listener.emvCoreCallback(PIN_RESULT, (call + Arrays.deepToString(args)).getBytes(),
                    new byte[16], new int[1]);
        }
        return 0;
    }

    @Override
    public int startPinInput(int kcp, String disp, int timeout, int type, int optTimeout, int flag,
            byte[] keyPara, int keyPara_len, byte[] pan, ICallbackListener l) throws RemoteException {
        return pin(l, "startPinInput", kcp, disp, timeout, type, optTimeout, flag, keyPara, keyPara_len, pan);
    }

    @Override
    public int startPinInputForIPEK(int nPinTimeout, String sPanBlock, int kcp, int cardPinKeyID,
            int keyLen, int keyCipher, byte[] pszKeyPara, int dwKeyParaLen, byte[] pbIv,
            ICallbackListener l) throws RemoteException {
        return pin(l, "startPinInputForIPEK", nPinTimeout, sPanBlock, kcp, cardPinKeyID, keyLen,
                keyCipher, pszKeyPara, dwKeyParaLen, pbIv);
    }

    @Override
    public int startPinInputOff(int dwTimeout, int kcp, int type, int cardPinKeyIdx, int reserved,
            byte[] initVector, ICallbackListener l, int keyindex, byte[] strPinBlock, byte[] strKsn)
            throws RemoteException {
        return pin(l, "startPinInputOff", dwTimeout, kcp, type, cardPinKeyIdx, reserved, initVector,
                keyindex);
    }

    @Override
    public int startPinInputOffForPinBlock(int timeOut, int pinMode, int encAlgor, int intype,
            int format, byte[] cardPwd, int keyIndex, byte[] cardNum, int[] cardNumLen,
            ICallbackListener l) throws RemoteException {
        return pin(l, "startPinInputOffForPinBlock", timeOut, pinMode, encAlgor, intype, format,
                keyIndex, cardNum);
    }

    @Override
    public int startPinInputDelay(int kcp, int type, int timeout, int optTimeout, int flag,
            byte[] keyPara, int keyPara_len, byte[] pan, int isQuickMode, ICallbackListener l)
            throws RemoteException {
        return pin(l, "startPinInputDelay", kcp, type, timeout, optTimeout, flag, keyPara,
                keyPara_len, pan, isQuickMode);
    }

    @Override
    public int startPanOrDataInput(int iMode, int iMinLen, int iMaxLen, int iTimeout,
            ICallbackListener l) throws RemoteException {
        return pin(l, "startPanOrDataInput", iMode, iMinLen, iMaxLen, iTimeout);
    }

    @Override
    public int startPinInputInAccessibilityMode(int flag, String pan, int minPinLen, int maxPinLen,
            int pinshowLen, int inputTimeout, byte[] keyPara, int dwKeyParaLen, byte[] pbIv,
            ICallbackListener l) throws RemoteException {
        return pin(l, "startPinInputInAccessibilityMode", flag, pan, minPinLen, maxPinLen,
                pinshowLen, inputTimeout, keyPara, dwKeyParaLen, pbIv);
    }

    @Override
    public int startPinInputForIPEKEx(int pinActionType, int timeout, int maxPinLen, int minPinLen,
            int encAlgor, int algorIndex, byte[] inKeyBlock, int inKeyBlockLen, byte[] pbIv,
            ICallbackListener l) throws RemoteException {
        return pin(l, "startPinInputForIPEKEx", pinActionType, timeout, maxPinLen, minPinLen,
                encAlgor, algorIndex, inKeyBlock, inKeyBlockLen, pbIv);
    }

    @Override
    public int getDelayPinBlock(String pin, int reserved, byte[] pinBlock) throws RemoteException {
        return pin(null, "getDelayPinBlock", pin, reserved);
    }

    @Override
    public int setSPParam(byte[] inData) {
        spRecords.add(inData.clone());
        return 0;
    }

    @Override
    public void config8BINsSupport(byte[] iBins) {
        spRecords.add(iBins.clone());
    }

    @Override
    public int dataEnDecryptDeviceEx(byte enDecryptType, int keyCipher, int keylen, int padType,
            int datatype, byte[] iv, int inLen, byte[] inData, int reserved, byte[] outData,
            int[] outLen) {
        if (cryptoAllowed-- <= 0) {
            return -1;
        }
        try {
            Cipher sm4 = Cipher.getInstance("SM4/ECB/NoPadding", new BouncyCastleProvider());
            sm4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(SM4_KEY, "SM4"));
            byte[] out = sm4.doFinal(inData, 0, inLen);
            System.arraycopy(out, 0, outData, 0, out.length);
            outLen[0] = out.length;
            return 0;
        } catch (GeneralSecurityException e) {
            return -1;
        }
    }

    @Override
    public int genereateRandomNum(int length, byte[] buf) {
        byte[] random = new byte[length];
        new SecureRandom().nextBytes(random);
        System.arraycopy(random, 0, buf, 0, length);
        return 0;
    }

    @Override
    public int mini_decodeInit(IDecodeCallback callback) {
        decodeCallback = callback;
        return 0;
    }

    @Override
    public int decodeInit(ScanConfig scanConfig, IDecodeCallback callback) {
        decodeCallback = callback;
        return 0;
    }

    private int decode() throws RemoteException {
        if (barcode != null && decodeCallback != null) {
            decodeCallback.onDecode(barcode);
        }
        return 0;
    }

    @Override
    public int mini_decodeStartSingleScan(int dwTimeout) throws RemoteException {
        return decode();
    }

    @Override
    public int mini_decodeStartMultiScan(int dwTimeout) throws RemoteException {
        return decode();
    }

    @Override
    public int mini_decodeStartContinuousScan(int dwDelayTime) throws RemoteException {
        return decode();
    }

    @Override
    public int setScannerCallback(IScannerCallback ic) {
        scannerCallback = ic;
        return 0;
    }

    @Override
    public int startScan() throws RemoteException {
        if (barcode != null && scannerCallback != null) {
            scannerCallback.onScanResult(barcode.getBytes());
        }
        return 0;
    }

    @Override
    public int scanSingle(byte[] scanResult, int[] scanResultLen) {
        byte[] code = barcode == null ? new byte[0] : barcode.getBytes();
        System.arraycopy(code, 0, scanResult, 0, code.length);
        scanResultLen[0] = code.length;
        return 0;
    }

    @Override
    public int speech(String content, ICommonCallback iCallback) throws RemoteException {
        iCallback.onResult(0);
        return 0;
    }

    /** Answers the new record's id, by which it can be read and deleted. */
    @Override
    public int writeDataToSecurityChip(String tagTLV, boolean overlay, ChipRecordData record) {
        chip.put(++lastChipId, record);
        return lastChipId;
    }

    @Override
    public List<ChipRecordData> readDataFromSecurityChip(String tagTLV, boolean overlay) {
        return new ArrayList<>(chip.values());
    }

    @Override
    public ChipRecordData readDataFromSecurityChipByID(String tagTLV, int objId, boolean overlay) {
        return chip.get(objId);
    }

    @Override
    public int deleteDataFromSecurityChip() {
        chip.clear();
        return 0;
    }

    @Override
    public int deleteDataFromSecurityChipByID(int objId) {
        chip.remove(objId);
        return 0;
    }
}
