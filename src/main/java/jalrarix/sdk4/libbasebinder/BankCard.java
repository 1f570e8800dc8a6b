/*
 * Gives app code card-reader operations by forwarding each call to the IBaseService held in the
 * static mService that it shares with BaseBinder. The constructor first runs
 * BaseBinder.getInstance, which binds to the pool service and, on first use, blocks until
 * connected. It then asks the pool for the service binder. Most methods pass their arguments
 * through unchanged and return the service's int status. A few supply fixed arguments or scratch
 * buffers that the caller never sees. parseART and parseMagnetic decode reply buffers locally
 * without any remote call.
 */
package jalrarix.sdk4.libbasebinder;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import java.util.List;

import jalrarix.sdk4.base.IBaseService;

public class BankCard extends BaseBinder {
    /**
     * Some values repeat within these status codes: CARD_READ_OPEN and CARD_READ_FAIL are both
     * 0x01, and CARD_READ_MAGENC and CARD_READ_BANKCARD are both 0x00. Which meaning applies
     * depends on the call that returned the value.
     */
    public static final byte CARD_READ_BANKCARD = 0x00;
    public static final byte CARD_READ_FAIL = 0x01;
    public static final byte CARD_READ_CLOSE = 0x02;
    public static final byte CARD_READ_TIMEOUT = 0x03;
    public static final byte CARD_READ_CANCELED = 0x04;
    public static final byte CARD_READ_ICDETACT = 0x05;
    public static final byte CARD_READ_MANUAL = 0x06;
    public static final byte CARD_READ_PICCDETACT = 0x07;
    public static final byte CARD_READ_OPEN = 0x01;
    public static final byte CARD_READ_MAGENC = 0x00;
    public static final byte CARD_READ_MAGENCFAIL = 0x02;
    public static final byte CARD_READ_PSAM1DETACT = 0x45;
    /**
     * The cast is needed because 0x85 is above the byte range, so the stored value is -123.
     * Compare it against a byte, not against the int literal 0x85.
     */
    public static final byte CARD_READ_PSAM2DETACT = (byte) 0x85;
    public final static byte CARD_TYPE_NORMAL = 0x00;
    public final static byte CARD_TYPE_TEST = 0x01;
    /**
     * CARD_TYPE_INDUSTRY has the same value as CARD_TYPE_TEST, so a comparison cannot tell the two
     * apart.
     */
    public final static byte CARD_TYPE_INDUSTRY = 0x01;

    /**
     * CARD_MODE_ICC_APDU and CARD_MODE_PSAM2 are both 0x8100, so a test against one also matches
     * the other.
     */
    public static final int CARD_MODE_NFC = 0x00000011;
    public static final int CARD_MODE_PICC = 0x00000200;
    public static final int CARD_MODE_ICC = 0x00000100;
    public static final int CARD_MODE_MAG = 0x00000400;
    public static final int CARD_MODE_ICC_APDU = 0x00008100;
    public static final int CARD_MODE_PSAM1 = 0x00004100;
    public static final int CARD_MODE_PSAM2 = 0x00008100;

    public static final int CARD_MODE_PSAM1_APDU = 0x00009100;
    public static final int CARD_MODE_PSAM2_APDU = 0x0000a100;

    /**
     * Each of these is a single bit (1, 2 and 4), so they can be combined with | without
     * overlapping.
     */
    public static final int CARD_NMODE_ICC = 0x00000001;
    public static final int CARD_NMODE_PICC = 0x00000002;
    public static final int CARD_NMODE_MAG = 0x00000004;

    public static final int CARD_DETECT_NOTEXIST = 0x00000000;
    public static final int CARD_DETECT_EXIST = 0x00000001;

    final static String TAG = "BankCard";

    /**
     * Calls the static getInstance through super, so this BankCard is not the connected singleton
     * itself. Its own mContext stays null. It relies only on static state: queryBinder reads the
     * static pool, and the result is stored in the static mService, which every BaseBinder user
     * then shares.
     */
    public BankCard(Context context) {
        super.getInstance(context);
        mService = IBaseService.Stub.asInterface(queryBinder(BaseBinder.BINDER_NONE));
    }

    /**
     * Turns the first length bytes of src into lowercase hex, two characters per byte. For
     * example, {0x0A, (byte) 0xFF} with length 2 gives "0aff". Returns null when length is zero or
     * negative. length must not exceed src.length.
     */
    private static String bytesToHexString(byte[] src, int length) {
        Log.v(TAG, "-----bytesToHexString-----");
        StringBuilder stringBuilder = new StringBuilder();
        if (length <= 0) {
            return null;
        }
        for (int i = 0; i < length; i++) {
            // Masking drops the sign extension, so (byte) 0xFF becomes 255 and prints as "ff"
            // rather than "ffffffff".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Values below 16 give a single hex digit, so a leading zero keeps every byte at
            // exactly two characters.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }


    /**
     * Like every remote wrapper below, this uses the static mService, which a reconnect in
     * BaseBinder can replace between calls. It throws RemoteException when the remote call fails.
     */
    public int piccDetect() throws RemoteException {
        return mService.piccDetect();
    }


    public int iccDetect() throws RemoteException {
        return mService.iccDetect();
    }

    /**
     * The caller's arrays and String go to the service exactly as given. Nothing is checked, sized
     * or copied at this layer.
     */
    public int readCard(byte type, int times, int cardmode, byte[] uOutPut, int[] uOutputLen, String IccParam) throws RemoteException {
        return mService.readCard(type, times, cardmode, uOutPut, uOutputLen, IccParam);
    }

    public int readCardIndex(byte type, int times, int cardmode, byte[] uOutPut, int[] uOutputLen, int nid, int secotr, int block) throws RemoteException {
        return mService.readCardIndex(type, times, cardmode, uOutPut, uOutputLen, nid, secotr, block);
    }

    public int sendAPDU(int slot, byte[] apduc, int apducLen, byte[] apdur, int[] apdurLen) throws RemoteException {
        return mService.sendAPDU(slot, apduc, apducLen, apdur, apdurLen);
    }

    public int getCardSNFunction(byte[] snID, int[] snLen) throws RemoteException {
        return mService.getCardSNFunction(snID, snLen);
    }

    public int openCloseCardReader(int cardmode, int open) throws RemoteException {
        return mService.openCloseCardReader(cardmode, open);
    }

    public int cardReaderDetact(int cardMode, int timeout, int option, byte[] outData, int[] outLen, String param) throws RemoteException {
        return mService.cardReaderDetact(cardMode, timeout, option, outData, outLen, param);
    }

    public int readContactlessInfo(byte[] data, int[] len) throws RemoteException {
        return mService.readContactlessInfo(data, len);
    }

    public int breakOffCommand() throws RemoteException{
        return mService.breakOffCommand();
    }

    /**
     * Decodes a reply laid out as [any byte][length][length data bytes]. For buffer {0x00, 0x03,
     * 0x3B, 0x60, 0x00} with receivelen 5, ARTLen[0] becomes 3 and ART receives 3B 60 00. When
     * receivelen is 2 or less it returns -1 and writes nothing. buffer[0] is never read.
     */
    public int parseART(byte[] buffer, int receivelen, byte[] ART, int[] ARTLen) {
        Log.v(TAG, "-----getART-----");
        if (receivelen > 2) {
            // The length byte is signed, so 0x80 and above become negative and arraycopy throws.
            // ART must hold at least ARTLen[0] bytes.
            ARTLen[0] = buffer[1];
            System.arraycopy(buffer, 2, ART, 0, ARTLen[0]);
            return 0;
        }
        return -1;
    }

    /**
     * Splits a reply that holds three lengths at buffer[1], buffer[2] and buffer[3], followed by
     * three data blocks packed back to back from buffer[4]. For lengths 2, 3 and 0, block 1 is
     * buffer[4..5], block 2 is buffer[6..8], and outData3 is left untouched with length 0. Each
     * outData array must be at least as long as its length. Returns 0, or -1 when receivelen is 2
     * or less.
     */
    public int parseMagnetic(byte[] buffer, int receivelen, byte[] outData1,
                             int[] outDataLen1, byte[] outData2, int[] outDataLen2,
                             byte[] outData3, int[] outDataLen3) {
        Log.v(TAG, "-----parseMagnetic-----");
        if (receivelen > 2) {
            outDataLen1[0] = buffer[1];
            outDataLen2[0] = buffer[2];
            outDataLen3[0] = buffer[3];
            int i = 0;
            int m_outDataLen = 0;
            // A zero or negative length skips the copy, but that length is still stored in its
            // holder.
            if (outDataLen1[0] > 0) {
                for (i = 0; i < outDataLen1[0]; i++) {
                    outData1[i] = buffer[4 + i];
                }
            }
            // m_outDataLen is the running offset past the blocks copied so far. Adding block 1's
            // length here places block 2 right after it, and the sum after block 2 places block 3.
            m_outDataLen += outDataLen1[0];
            if (outDataLen2[0] > 0) {
                for (i = 0; i < outDataLen2[0]; i++) {
                    outData2[i] = buffer[4 + m_outDataLen + i];
                }
            }
            m_outDataLen += outDataLen2[0];
            if (outDataLen3[0] > 0) {
                for (i = 0; i < outDataLen3[0]; i++) {
                    outData3[i] = buffer[4 + m_outDataLen + i];
                }
            }
            m_outDataLen += outDataLen3[0];
        } else {
            return -1;
        }
        return 0;
    }

    public int icsLotPower(int CardType, int Option, int VccMode, byte[] RecvBuff, int[] RecvLen) throws RemoteException {
        return mService.icsLotPower(CardType, Option, VccMode, RecvBuff, RecvLen);
    }

    /**
     * Allocates a 255-byte information buffer and a one-element length holder for the service
     * call, then drops both. The caller receives only the int status.
     */
    public int m1CardKeyAuth(int CardType, int KeyType, int BlockNo, byte[] KeyBuff, int KeyLen,
                             byte[] UIDBuff) throws RemoteException {
        byte[] InformationBuff = new byte[255];
        int[] InformationLen = new int[1];
        return mService.m1CardKeyAuth(CardType, KeyType, BlockNo, KeyBuff, KeyLen, UIDBuff, InformationBuff, InformationLen);
    }

    /**
     * Unlike the auth and write wrappers, this hands the caller's own buffer and length holder to
     * the service.
     */
    public int m1CardReadBlockData(int CardType, byte[] OutBuff, int[] OutLen) throws RemoteException {
        return mService.m1CardReadBlockData(CardType, OutBuff, OutLen);
    }

    /**
     * Same pattern as m1CardKeyAuth: a fresh 255-byte scratch buffer per call, discarded
     * afterwards.
     */
    public int m1CardWriteBlockData(int CardType, int AreaType, byte[] InBuff) throws RemoteException {
        byte[] InformationBuff = new byte[255];
        int[] InformationLen = new int[1];
        return mService.m1CardWriteBlockData(CardType, AreaType, InBuff, InformationBuff, InformationLen);
    }

    /**
     * Same discarded 255-byte scratch buffer as m1CardKeyAuth, so the caller sees only the
     * returned status.
     */
    public int m1CardValueOperation(int CardType, int OprType, int OprAreaType, int BlockNo) throws RemoteException {
        byte[] InformationBuff = new byte[255];
        int[] InformationLen = new int[1];
        return mService.m1CardValueOperation(CardType, OprType, OprAreaType, BlockNo, InformationBuff, InformationLen);
    }

    public int ReadLogicCardData(int CardType, int OutType, byte[] InBuff, int[] InLen) throws RemoteException {
        return mService.ReadLogicCardData(CardType, OutType, InBuff, InLen);
    }

    /**
     * Uses a smaller 10-byte scratch buffer. Whatever the service puts there is discarded, leaving
     * only the int result.
     */
    public int WriteLogicCardData(byte[] inData, int offset, int length, byte[] password) throws RemoteException {
        byte[] InformationBuff = new byte[10];
        int[] InformationLen = new int[1];
        return mService.WriteLogicCardData(inData, offset, length, password, InformationBuff, InformationLen);
    }

    public int NFCTagReadBlock(int blockNo, byte[] outData, int[] outLen) throws RemoteException {
        return mService.NFCTagReadBlock(blockNo, outData, outLen);
    }

    public int NFCTagWriteBlock(int blockNo, byte[] inData) throws RemoteException {
        return mService.NFCTagWriteBlock(blockNo, inData);
    }

    public int L1_Contactless_wupa() throws RemoteException {
        return mService.L1_Contactless_wupa();
    }

    public int Felica_Open(int mode, int timeout, int option, int[] status, byte[] outData, int[] outLen) throws RemoteException {
        return mService.Felica_Open(mode, timeout, option, status, outData, outLen);
    }

    public int Felica_Transmit(byte[] cmd, int cmdLen, byte[] resp, int[] respLen) throws RemoteException {
        return mService.Felica_Transmit(cmd, cmdLen, resp, respLen);
    }


    /**
     * Fixes the service's first two arguments at 0 and exposes only the output buffer and its
     * length holder.
     */
    public int CardActivation(byte[] outData, int[] outLen) throws RemoteException {
        return mService.CardActivation(0, 0, outData, outLen);
    }

    /**
     * Same 10-byte discarded scratch buffer as WriteLogicCardData, so a wrong password shows up
     * only in the returned status.
     */
    public int VerifyLogicCardPwd(byte[] password) throws RemoteException {
        byte[] InformationBuff = new byte[10];
        int[] InformationLen = new int[1];
        return mService.VerifyLogicCardPwd(password, InformationBuff, InformationLen);
    }

    public int DesFire_Auth(int keyNo, int authType, int keyLen, byte[] key) throws RemoteException {
        return mService.DesFire_Auth(keyNo, authType, keyLen, key);
    }

    public int DesFire_SelApp(int mode, byte[] appId, byte[] outData, int[] outLen) throws RemoteException {
        return mService.DesFire_SelApp(mode, appId, outData, outLen);
    }

    public int DesFire_DelFile(int mode, byte[] inData, byte[] outData, int[] outLen) throws RemoteException {
        return mService.DesFire_DelFile(mode, inData, outData, outLen);
    }

    public int DesFire_GetCardInfo(int mode, int option, byte[] outData, int[] outLen) throws RemoteException {
        return mService.DesFire_GetCardInfo(mode, option, outData, outLen);
    }

    public int DesFire_ReadFile(int fileNo, int offset, int length, int commMode, byte[] outData, int[] outLen) throws RemoteException {
        return mService.DesFire_ReadFile(fileNo, offset, length, commMode, outData, outLen);
    }

    public int DesFire_WriteFile(int fileNo, int offset, int length, int commMode, byte[] inData, byte[] outData, int[] outLen) throws RemoteException {
        return mService.DesFire_WriteFile(fileNo, offset, length, commMode, inData, outData, outLen);
    }

    public int DesFire_CreatApp(int keySetting, int keyCount, int keyType, byte[] appId, byte[] outData, int[] outLen) throws RemoteException {
        return mService.DesFire_CreatApp(keySetting, keyCount, keyType, appId, outData, outLen);
    }


    public int DesFire_CreatFile(int fileNo, int commMode, int fileType, byte[] accessRights, byte[] fileSize, byte[] outData, int[] outLen) throws RemoteException {
        return mService.DesFire_CreatFile(fileNo, commMode, fileType, accessRights, fileSize, outData, outLen);
    }


    public int DesFire_CreatValueFile(int fileNo, int commMode, int option, byte[] accessRights, byte[] lowerLimit, byte[] upperLimit, byte[] value, int limitedCredit, byte[] outData, int[] outLen) throws RemoteException {
        return mService.DesFire_CreatValueFile(fileNo, commMode, option, accessRights, lowerLimit, upperLimit, value, limitedCredit, outData, outLen);
    }


    public int DesFire_CreatLine_CycleFile(int fileNo, int commMode, int fileType, byte[] accessRights, byte[] recordSize, byte[] maxRecords, byte[] outData, int[] outLen) throws RemoteException {
        return mService.DesFire_CreatLine_CycleFile(fileNo, commMode, fileType, accessRights, recordSize, maxRecords, outData, outLen);
    }


    public int DesFire_Comfirm_Cancel(int mode, byte[] outData, int[] outLen) throws RemoteException {
        return mService.DesFire_Comfirm_Cancel(mode, outData, outLen);
    }


    public int DesFire_ValueFileOpr(int fileNo, int oprType, byte[] value, byte[] outData, int[] outLen) throws RemoteException {
        return mService.DesFire_ValueFileOpr(fileNo, oprType, value, outData, outLen);
    }


    public int DesFire_ISO7816(byte[] apdu, byte[] outData, int[] outLen) throws RemoteException {
        return mService.DesFire_ISO7816(apdu, outData, outLen);
    }

    public  int Logic_ReadPWDegree(byte[] outData) throws RemoteException {
        return mService.Logic_ReadPWDegree(outData);
    }

    public  int Logic_ModifyPW(int mode, byte[] password) throws RemoteException {
        return mService.Logic_ModifyPW(mode, password);
    }


    public int CLGetVersion(byte[] version, int[] versionLen, byte[] info, int[] infoLen) throws RemoteException {
        return mService.CLGetVersion(version, versionLen, info, infoLen);
    }
    
    public int ScrdGetVersion(byte[] version, int[] versionLen, byte[] info, int[] infoLen) throws RemoteException {
        return mService.ScrdGetVersion(version, versionLen, info, infoLen);
    }

    public int M0CardKeyAuth(byte[] key, int keyLen, byte[] outData, int[] outLen) throws RemoteException {
        return mService.M0CardKeyAuth(key, keyLen, outData, outLen);
    }

    public int M0GetSignData(int address, byte[] outData, int[] outLen) throws RemoteException {
        return mService.M0GetSignData(address, outData, outLen);
    }

    public int MifareULCAuthenticate(byte[] key, int keyLen) throws RemoteException {
        return mService.MifareULCAuthenticate(key, keyLen);
    }

    /**
     * Forwards all fifteen arguments in the order received. readBlock1 to readBlock3 line up by
     * position with outLen1/outData1 through outLen3/outData3, so reordering them here would mix
     * up which buffer receives which block.
     */
    public int m1CardKeyAuthAndReadBlockData(int cardType, int keyType, int blockNo, byte[] keyBuff, int keyLen, byte[] uidBuff, int readBlock1, int readBlock2, int readBlock3,
                                             int[] outLen1, byte[] outData1, int[] outLen2, byte[] outData2, int[] outLen3, byte[] outData3) throws RemoteException {
        return mService.m1CardKeyAuthAndReadBlockData(cardType, keyType, blockNo, keyBuff, keyLen, uidBuff, readBlock1, readBlock2, readBlock3, outLen1, outData1, outLen2, outData2, outLen3, outData3);
    }

    public int m1CardWriteAndReadBlockData(int cardType, int blockNo, byte[] inData, byte[] outData, int[] outLen) throws RemoteException {
        return mService.m1CardWriteAndReadBlockData(cardType, blockNo, inData, outData, outLen);
    }

    public int m1CardValueOperationAndReadBlockData(int cardType, int oprType, int value, int blockNo, byte[] outData, int[] outLen) throws RemoteException {
        return mService.m1CardValueOperationAndReadBlockData(cardType, oprType, value, blockNo, outData, outLen);
    }

    public int readCardms(byte type, int times, int cardmode, byte[] uOutPut, int[] uOutputLen, String IccParam) throws RemoteException {
        return mService.readCardms(type, times, cardmode, uOutPut, uOutputLen, IccParam);
    }

    public int emvGuiHalt() throws RemoteException {
        return mService.emvGuiHalt();
    }

    public int rfRequst(int mode, boolean wakeUp, int timeout, byte[] outData, int[] outLen) throws RemoteException {
        return mService.rfRequst(mode, wakeUp, timeout, outData, outLen);
    }

    public int rfAnticoll(int mode, int level, byte[] outData, int[] outLen) throws RemoteException {
        return mService.rfAnticoll(mode, level, outData, outLen);
    }

    public int rfSelect(byte[] uid, int uidLen, byte[] outData, int[] outLen) throws RemoteException {
        return mService.rfSelect(uid, uidLen, outData, outLen);
    }

    /**
     * The only void wrapper, so from this layer a caller learns of failure only through
     * RemoteException.
     */
    public void setCardTypeValidity(int cardtype, int falg) throws RemoteException {
        mService.setCardTypeValidity(cardtype, falg);
    }

    public int getCardTypeValidity(int cardtype) throws RemoteException {
        return mService.getCardTypeValidity(cardtype);
    }

    public int enableAutoCheckCard(int cardMode, int enable) throws RemoteException {
        return mService.enableAutoCheckCard(cardMode, enable);
    }

    public int isMitec() throws RemoteException {
        return mService.isMitec();
    }

    public int waitCard(int cardMode, int timeout, byte[] inData, int inLen, int option, byte[] outData, int[] outLen) throws RemoteException {
        return mService.waitCard(cardMode, timeout, inData, inLen, option, outData, outLen);
    }

    public int openFelica() throws RemoteException {
        return mService.openFelica();
    }

    public int transmitFelicaCmd(byte[] cmd, int cmdLen, int timeout, byte[] resp, int[] respLen) throws RemoteException {
        return mService.transmitFelicaCmd(cmd, cmdLen, timeout, resp, respLen);
    }

    public int closeCard(int cardMode) throws RemoteException {
        return mService.closeCard(cardMode);
    }

    /**
     * The only wrapper that returns a String instead of an int status.
     */
    public String getMagCardTrack2Data() throws RemoteException {
        return mService.getMagCardTrack2Data();
    }

    public int setEnableLog(boolean enableLog) throws RemoteException {
        return mService.setEnableLog(enableLog);
    }
    
    public int testSerialPort(int port, List<String> commands, int count, byte[] outData, int[] outLen) throws RemoteException {
        return mService.testSerialPort(port, commands, outData, outLen);
    }

    /**
     * Same argument list as sendAPDU, sent to a different service method.
     */
    public int sendMultiAPDU(int slot, byte[] apduc, int apducLen, byte[] apdur, int[] apdurLen) throws RemoteException {
        return mService.sendMultiAPDU(slot, apduc, apducLen, apdur, apdurLen);
    }
}
