/*
 * Holds one fixed-layout record of fourteen byte-array fields and converts it to and from a
 * 51-byte array. fieldLengths gives each field's slot width in declaration order. toByteArray
 * writes the fields back to back at those widths into a freshly allocated buffer, and
 * parseByteArray cuts an input array at the same offsets. Fields are read and set as hex strings
 * through bytesToHex and hexToBytes, and a setter stores whatever length its string decodes to.
 */
package sdk4.jalrarix.libemvbinder;

public class PID {

    // fields definition
    byte[]  proId = null;
    byte[]  proIdLen = null;
    byte[]  enableFlag = null;
    byte[]  statusCheckFlag = null;
    byte[]  amtZeroCheckFlag = null;
    byte[]  amtZeroCheckOption = null;
    byte[]  rctlCheckFlag = null;
    byte[]  cvmLimitCheckFlag = null;
    byte[]  floorLimitCheckFlag = null;
    byte[]  paywaveTransLimit = null;
    byte[]  paywaveCvmLimit = null;
    byte[]  paywaveFloorLimit =null;
    byte[]  termQualiByte2 = null;
    byte[]  clNotAllowFlag = null;

    /**
     * Slot widths in byte order: 17 + eight 1s + three 8s + two 1s = 51. Offsets run proId 0–16,
     * proIdLen 17, the seven one-byte fields enableFlag through floorLimitCheckFlag 18–24, the
     * three 8-byte fields at 25, 33 and 41, then 49 and 50; changing a width shifts every later
     * offset in both toByteArray and parseByteArray.
     */
    int[] fieldLengths = new int[] { 17,1,1,1,1,1,1,1,1,8,8,8,1,1 };
    /**
     * Replaced by init on every toByteArray call, so an array returned earlier is not changed by
     * later calls.
     */
    private byte[] buffer = null;
    /**
     * Every field starts as a zeroed array of its slot width, so a new record serializes to 51
     * zero bytes and getmProID returns 34 '0' characters.
     */
    public PID(){
        proId               = new byte[fieldLengths[0]];
        proIdLen            = new byte[fieldLengths[1]];
        enableFlag          = new byte[fieldLengths[2]];
        statusCheckFlag     = new byte[fieldLengths[3]];
        amtZeroCheckFlag    = new byte[fieldLengths[4]];
        amtZeroCheckOption  = new byte[fieldLengths[5]];
        rctlCheckFlag       = new byte[fieldLengths[6]];
        cvmLimitCheckFlag   = new byte[fieldLengths[7]];
        floorLimitCheckFlag = new byte[fieldLengths[8]];
        paywaveTransLimit   = new byte[fieldLengths[9]];
        paywaveCvmLimit     = new byte[fieldLengths[10]];
        paywaveFloorLimit   = new byte[fieldLengths[11]];
        termQualiByte2      = new byte[fieldLengths[12]];
        clNotAllowFlag      = new byte[fieldLengths[13]];
        this.init();
    }
    public byte[] toByteArray(){
        this.init();
        int offset = 0;
        // Offsets advance by the slot width, not the field's own length: a shorter field leaves
        // zeros at its slot's end, and a longer one runs into the next slot, where later writes
        // overwrite it only as far as they reach; clNotAllowFlag longer than one byte throws
        // ArrayIndexOutOfBoundsException.
        this.writeAt(proId,offset);
        offset += fieldLengths[0];
        this.writeAt(proIdLen,offset);
        offset += fieldLengths[1];
        this.writeAt(enableFlag,offset);
        offset += fieldLengths[2];
        this.writeAt(statusCheckFlag,offset);
        offset += fieldLengths[3];
        this.writeAt(amtZeroCheckFlag,offset);
        offset += fieldLengths[4];
        this.writeAt(amtZeroCheckOption,offset);
        offset += fieldLengths[5];
        this.writeAt(rctlCheckFlag,offset);
        offset += fieldLengths[6];
        this.writeAt(cvmLimitCheckFlag,offset);
        offset += fieldLengths[7];
        this.writeAt(floorLimitCheckFlag,offset);
        offset += fieldLengths[8];
        this.writeAt(paywaveTransLimit,offset);
        offset += fieldLengths[9];
        this.writeAt(paywaveCvmLimit,offset);
        offset += fieldLengths[10];
        this.writeAt(paywaveFloorLimit,offset);
        offset += fieldLengths[11];
        this.writeAt(termQualiByte2,offset);
        offset += fieldLengths[12];
        this.writeAt(clNotAllowFlag,offset);
        return buffer;
    }
    /**
     * Sums fieldLengths to 51 to size the buffer; the new array is all zeros, so no bytes from a
     * previous call carry over.
     */
    public void init(){
        int size = 0;
        for(int i=0;i<fieldLengths.length;i++){
            size += fieldLengths[i];
        }
        buffer = new byte[size];
    }
    /**
     * The parameter shadows the buffer field, which stays untouched. Input needs at least 51 bytes
     * or copyRange throws ArrayIndexOutOfBoundsException; bytes past index 50 are ignored. Each
     * field becomes a new array of exactly its slot width, and the result is always 0.
     */
    public int parseByteArray(byte[] buffer){
        int offset = 0;
        this.proId = this.copyRange(buffer,offset,fieldLengths[0]);
        offset += fieldLengths[0];
        this.proIdLen = this.copyRange(buffer,offset,fieldLengths[1]);
        offset += fieldLengths[1];
        this.enableFlag = this.copyRange(buffer,offset,fieldLengths[2]);
        offset += fieldLengths[2];
        this.statusCheckFlag = this.copyRange(buffer,offset,fieldLengths[3]);
        offset += fieldLengths[3];
        this.amtZeroCheckFlag = this.copyRange(buffer,offset,fieldLengths[4]);
        offset += fieldLengths[4];
        this.amtZeroCheckOption = this.copyRange(buffer,offset,fieldLengths[5]);
        offset += fieldLengths[5];
        this.rctlCheckFlag = this.copyRange(buffer,offset,fieldLengths[6]);
        offset += fieldLengths[6];
        this.cvmLimitCheckFlag = this.copyRange(buffer,offset,fieldLengths[7]);
        offset += fieldLengths[7];
        this.floorLimitCheckFlag = this.copyRange(buffer,offset,fieldLengths[8]);
        offset += fieldLengths[8];
        // Bytes 25–32, which getmPaywaveTransLimit then returns as 16 hex characters.
        this.paywaveTransLimit = this.copyRange(buffer,offset,fieldLengths[9]);
        offset += fieldLengths[9];
        this.paywaveCvmLimit = this.copyRange(buffer,offset,fieldLengths[10]);
        offset += fieldLengths[10];
        this.paywaveFloorLimit = this.copyRange(buffer,offset,fieldLengths[11]);
        offset += fieldLengths[11];
        this.termQualiByte2 = this.copyRange(buffer,offset,fieldLengths[12]);
        offset += fieldLengths[12];
        this.clNotAllowFlag = this.copyRange(buffer,offset,fieldLengths[13]);
        return 0;
    }
    // proId field getter and setter
    public String getmProID() {
        // Converts the whole array, two lowercase hex digits per byte: 34 characters after
        // parsing, or as many as the stored array needs after setmProID.
        return this.bytesToHex(this.proId,proId.length);
    }

    public void setmProID(String mValue) {
        // Stores the decoded array at its own length, neither padded nor cut to 17 bytes.
        proId = this.hexToBytes(mValue);
    }
    // proIdLen field getter and setter
    public String getmProIDLen() {
        return this.bytesToHex(this.proIdLen,proIdLen.length);
    }

    public void setmProIDLen(String mValue) {
        proIdLen = this.hexToBytes(mValue);
    }
    // enableFlag field getter and setter
    public String getmEnableFlag() {
        return this.bytesToHex(this.enableFlag,enableFlag.length);
    }

    public void setmEnableFlag(String mValue) {
        enableFlag = this.hexToBytes(mValue);
    }
    // statusCheckFlag field getter and setter
    public String getmStatusCheckFlag() {
        return this.bytesToHex(this.statusCheckFlag,statusCheckFlag.length);
    }

    public void setmStatusCheckFlag(String mValue) {
        statusCheckFlag = this.hexToBytes(mValue);
    }
    // amtZeroCheckFlag field getter and setter
    public String getmAmtZeroCheckFlag() {
        return this.bytesToHex(this.amtZeroCheckFlag,amtZeroCheckFlag.length);
    }

    public void setmAmtZeroCheckFlag(String mValue) {
        amtZeroCheckFlag = this.hexToBytes(mValue);
    }
    // amtZeroCheckOption field getter and setter
    public String getmAmtZeroCheckOption() {
        return this.bytesToHex(this.amtZeroCheckOption,amtZeroCheckOption.length);
    }

    public void setmAmtZeroCheckOption(String mValue) {
        amtZeroCheckOption = this.hexToBytes(mValue);
    }
    // rctlCheckFlag field getter and setter
    public String getmRCTLCheckFlag() {
        return this.bytesToHex(this.rctlCheckFlag,rctlCheckFlag.length);
    }

    public void setmRCTLCheckFlag(String mValue) {
        rctlCheckFlag = this.hexToBytes(mValue);
    }
    // cvmLimitCheckFlag field getter and setter
    public String getmCVMlimitCheckFlag() {
        return this.bytesToHex(this.cvmLimitCheckFlag, cvmLimitCheckFlag.length);
    }

    public void setmCVMlimitCheckFlag(String mValue) {
        cvmLimitCheckFlag = this.hexToBytes(mValue);
    }
    // floorLimitCheckFlag field getter and setter
    public String getmFloorLimitCheckFlag() {
        return this.bytesToHex(this.floorLimitCheckFlag, floorLimitCheckFlag.length);
    }

    public void setmFloorLimitCheckFlag(String mValue) {
        floorLimitCheckFlag = this.hexToBytes(mValue);
    }
    // paywaveTransLimit field getter and setter
    public String getmPaywaveTransLimit() {
        return this.bytesToHex(this.paywaveTransLimit, paywaveTransLimit.length);
    }

    public void setmPaywaveTransLimit(String mValue) {
        // A value such as "1000" decodes to {0x10, 0x00}, which toByteArray writes at offsets 25
        // and 26, leaving bytes 27–32 zero.
        paywaveTransLimit = this.hexToBytes(mValue);
    }
    // paywaveCvmLimit field getter and setter
    public String getmPaywaveCVMLimit() {
        return this.bytesToHex(this.paywaveCvmLimit, paywaveCvmLimit.length);
    }

    public void setmPaywaveCVMLimit(String mValue) {
        paywaveCvmLimit = this.hexToBytes(mValue);
    }
    // paywaveFloorLimit field getter and setter
    public String getmPaywaveFloorLimit() {
        return this.bytesToHex(this.paywaveFloorLimit, paywaveFloorLimit.length);
    }

    public void setmPaywaveFloorLimit(String mValue) {
        paywaveFloorLimit = this.hexToBytes(mValue);
    }
    // termQualiByte2 field getter and setter
    public String getmTermQuali_byte2() {
        return this.bytesToHex(this.termQualiByte2, termQualiByte2.length);
    }

    public void setmTermQuali_byte2(String mValue) {
        termQualiByte2 = this.hexToBytes(mValue);
    }
    // clNotAllowFlag field getter and setter
    public String getmCLNotAllowFlag() {
        return this.bytesToHex(this.clNotAllowFlag, clNotAllowFlag.length);
    }

    public void setmCLNotAllowFlag(String mValue) {
        // An empty string stores a zero-length array: toByteArray leaves byte 50 zero and the
        // getter returns an empty string.
        clNotAllowFlag = this.hexToBytes(mValue);
    }

    private int writeAt(byte[] field, int start){
        for(int j=0;j<field.length;j++){
            // start is a local copy, so post-incrementing it walks the buffer without moving the
            // caller's offset.
            this.buffer[(start++)] = field[j];
        }
        return 0;
    }
    /**
     * Throws ArrayIndexOutOfBoundsException when start + size exceeds buffer.length.
     */
    private static byte[] copyRange(byte[] buffer, int start, int size) {
        byte[] ret = new byte[size];
        int i,j=0;
        for(i=start;i<start+size;i++){
            ret[j++] = buffer[i];
        }
        return ret;
    }

    private static  String bytesToHex(byte[] bytes,int size) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < size; i++) {
            // Masking with 0xf0 before shifting keeps a negative byte's sign bits out: byte 0xA5
            // (-91) gives 0xA0 >> 4 = 10, "a", then 0x05, "5", for "a5".
            stringBuffer.append( Integer.toHexString( (0xf0 & bytes[i]) >> 4));
            stringBuffer.append( Integer.toHexString( 0x0f & bytes[i]));
        }
        return stringBuffer.toString();
    }

    private static byte[] hexToBytes(String hexStr) {
        int length = hexStr.length();
        // An odd-length string gets one leading '0', so "123" becomes "0123" and decodes to {0x01,
        // 0x23}.
        if (length % 2 != 0) length++;
        while (hexStr.length() < length) hexStr = "0" + hexStr;
        byte[] raw = new byte[hexStr.length() / 2];
        char[] hexChars = hexStr.toCharArray();
        int ret = 0;
        for (int i = 0; i < hexChars.length; i += 2) {
            // Digits map by subtracting '0'; lowercase a–f is shifted to uppercase first; any
            // other character goes through the uppercase formula unchecked. So 'A' gives 0x41 -
            // 0x41 + 0xA = 10, and "A5" gives (10 << 4) + 5 = 165, cast to byte 0xA5.
            if (hexChars[i] >= 0x30 && hexChars[i] <= 0x39) {
                ret = (hexChars[i] - 0x30) << 4;
            } else if (hexChars[i] >= 0x61 && hexChars[i] <= 0x66) {
                hexChars[i] -= 0x20;
                ret = (hexChars[i] - 0x41 + 0xA) << 4;
            } else ret = (hexChars[i] - 0x41 + 0xA) << 4;

            if (hexChars[i + 1] >= 0x30 && hexChars[i + 1] <= 0x39) {
                ret += hexChars[i + 1] - 0x30;
            } else if (hexChars[i + 1] >= 0x61 && hexChars[i + 1] <= 0x66) {
                hexChars[i + 1] -= 0x20;
                ret += hexChars[i + 1] - 0x41 + 0xA;
            } else ret += hexChars[i + 1] - 0x41 + 0xA;

            raw[i / 2] = (byte) ret;
        }
        return raw;
    }

    /**
     * Left-pads with '0' to len digits, an odd len rounded up first: ("5", 3) pads to "0005" and
     * gives {0x00, 0x05}; a string already len long or longer is not padded.
     */
    private static byte[] hexToBytesPadded(String hexStr,int len) {
        if (len % 2 != 0) len++;
        while (hexStr.length() < len) hexStr = "0" + hexStr;
        byte[] raw = new byte[hexStr.length() / 2];
        char[] hexChars = hexStr.toCharArray();
        int ret = 0;
        for (int i = 0; i < hexChars.length; i += 2) {
            if (hexChars[i] >= 0x30 && hexChars[i] <= 0x39) {
                ret = (hexChars[i] - 0x30) << 4;
            } else if (hexChars[i] >= 0x61 && hexChars[i] <= 0x66) {
                hexChars[i] -= 0x20;
                ret = (hexChars[i] - 0x41 + 0xA) << 4;
            } else ret = (hexChars[i] - 0x41 + 0xA) << 4;

            if (hexChars[i + 1] >= 0x30 && hexChars[i + 1] <= 0x39) {
                ret += hexChars[i + 1] - 0x30;
            } else if (hexChars[i + 1] >= 0x61 && hexChars[i + 1] <= 0x66) {
                hexChars[i + 1] -= 0x20;
                ret += hexChars[i + 1] - 0x41 + 0xA;
            } else ret += hexChars[i + 1] - 0x41 + 0xA;

            raw[i / 2] = (byte) ret;
        }
        return raw;
    }
}
