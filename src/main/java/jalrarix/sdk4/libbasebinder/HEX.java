package jalrarix.sdk4.libbasebinder;

/**
 * Hex text for Core.getDeviceEncryptData: two lower-case digits a byte, so 16 bytes give 32
 * characters.
 */
public class HEX {
    public static String bytesToHex(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : src) {
            // The mask keeps a negative byte at two digits: (byte) 0xAB gives "ab". An empty array
            // gives "".
            stringBuilder.append(String.format("%02x", b & 0xFF));
        }
        return stringBuilder.toString();
    }
}
