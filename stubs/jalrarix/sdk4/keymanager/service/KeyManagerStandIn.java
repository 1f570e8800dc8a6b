/*
 * Stand-in for the terminal's key manager service app (not the real firmware): it keeps every
 * loaded key by package or key name, type and index, answers checkKeyExist (0 if the name has a
 * key of that type, else -1) and Get_keyKCV from them, and keeps one KSN per name. What it has
 * no behaviour for answers like a device that accepted the command.
 */
package jalrarix.sdk4.keymanager.service;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import jalrarix.sdk4.keymanager.IKeyManagerService;

public class KeyManagerStandIn extends IKeyManagerService.Stub {
    /** The terminal's algorithm code for AES; any other code means DES or 3DES by key length. */
    static final int ALGORITHM_AES = 4;

    private record StoredKey(int algorithm, byte[] data) {}
    private record Ksn(int groupIndex, byte[] ksn) {}

    private final Map<String, StoredKey> keys = new HashMap<>();
    private final Map<String, Ksn> ksns = new HashMap<>();
    public volatile String packageName;

    KeyManagerStandIn() {
    }

    private int store(String name, int keyType, int keyIndex, int algorithm, byte[] key) {
        if (key != null)
            keys.put(name + "/" + keyType + "/" + keyIndex, new StoredKey(algorithm, key.clone()));
        return 0;
    }

    /** The key's cipher over a zero block; a 16-byte 3DES key K1K2 is used as K1K2K1. */
    private static byte[] checkValue(StoredKey key) {
        try {
            Cipher cipher;
            if (key.algorithm() == ALGORITHM_AES) {
                cipher = Cipher.getInstance("AES/ECB/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.data(), "AES"));
                return cipher.doFinal(new byte[16]);
            }
            int n = key.data().length;
            if (n != 8 && n != 16 && n != 24)
                return null;
            byte[] k = new byte[24];
            for (int i = 0; i < k.length; i++)
                k[i] = key.data()[i % n];
            cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DESede"));
            return cipher.doFinal(new byte[8]);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void setPackageName(String pkgName) {
        packageName = pkgName;
    }

    @Override
    public int updateKeyEx(int keyType, int keyIndex, byte[] key, byte[] keyCheck, boolean usePEK,
                           int protectKeyType, byte[] protectKey, String name, int pinBlockFormat) {
        return store(name, keyType, keyIndex, 0, key);
    }

    @Override
    public int UpdateKeyEx_br(int keyType, String name, int keyIndex, byte[] key, byte[] keyCheck,
                              int protectKeyIndex, byte[] protectKey, boolean encryptedByTMK, int pinBlockFormat) {
        return store(name, keyType, keyIndex, 0, key);
    }

    @Override
    public int updateKeyWithAlgorithm(int algorithm, int keyType, int keyIndex, byte[] key, byte[] keyCheck,
                                      boolean usePEK, int protectKeyType, byte[] outputCheck, String name,
                                      int pinBlockFormat) {
        return store(name, keyType, keyIndex, algorithm, key);
    }

    @Override
    public int updateKeyEx_ByOtherKeyName(int keyType, int keyIndex, byte[] key, byte[] keyCheck, boolean usePEK,
                                          int protectKeyType, byte[] outputCheck, String name,
                                          String protectKeyName, int pinBlockFormat) {
        return store(name, keyType, keyIndex, 0, key);
    }

    @Override
    public int updateKeyWithAlgorithm_ByOtherKeyName(int algorithm, int keyType, int keyIndex, byte[] key,
                                                     byte[] keyCheck, boolean usePEK, int protectKeyType,
                                                     byte[] outputCheck, String name, String protectKeyName,
                                                     int pinBlockFormat) {
        return store(name, keyType, keyIndex, algorithm, key);
    }

    /** Carries no name: the key is kept under the package name the client registered. */
    @Override
    public int UpdateWorkingKey(int algorithm, int keyType, int keyIndex, byte[] key, byte[] keyCheck,
                                int masterKeyType, int masterKeyIndex, byte[] masterKey, byte[] masterKeyCheck,
                                int workingKeyUsed, int workingKeyAlgorithm, byte[] workingKey,
                                byte[] workingKeyCheck) {
        return store(packageName, keyType, keyIndex, algorithm, key);
    }

    /**
     * Arguments in the order of Key.InjectKTK: the KTK is the first keyLength bytes of key, and the
     * output checksum is the first outputChecksumLength bytes of its check value.
     */
    @Override
    public int InjectKTK(int algorithm, int keyType, int keyIndex, int protectKeyType, int protectKeyIndex,
                         int keyLength, byte[] key, int inputChecksumLength, byte[] inputChecksum,
                         int outputChecksumLength, int ktkLength, byte[] ktk, int ktkChecksumLength,
                         byte[] ktkChecksum, byte[] outputChecksum, String name) {
        byte[] plain = key == null ? null : Arrays.copyOf(key, keyLength);
        store(name, keyType, keyIndex, algorithm, plain);
        byte[] kcv = plain == null ? null : checkValue(new StoredKey(algorithm, plain));
        if (kcv != null && outputChecksum != null)
            System.arraycopy(kcv, 0, outputChecksum, 0,
                    Math.min(outputChecksumLength, Math.min(kcv.length, outputChecksum.length)));
        return 0;
    }

    @Override
    public int checkKeyExist(String name, int keyType) {
        String prefix = name + "/" + keyType + "/";
        return keys.keySet().stream().anyMatch(k -> k.startsWith(prefix)) ? 0 : -1;
    }

    @Override
    public int Get_keyKCV(String name, int keyType, int keyIndex, byte[] kcvOut, int[] kcvLength) {
        StoredKey key = keys.get(name + "/" + keyType + "/" + keyIndex);
        byte[] kcv = key == null ? null : checkValue(key);
        if (kcv == null || kcvOut == null || kcvLength == null)
            return -1;
        kcvLength[0] = Math.min(kcv.length, kcvOut.length);
        System.arraycopy(kcv, 0, kcvOut, 0, kcvLength[0]);
        return 0;
    }

    @Override
    public int erasePED() {
        keys.clear();
        return 0;
    }

    @Override
    public int InjectIKSN(String name, int groupIndex, byte[] ksn) {
        if (ksn != null)
            ksns.put(name, new Ksn(groupIndex, ksn.clone()));
        return 0;
    }

    /** Fills the caller's buffers with the KSN and its group index. */
    @Override
    public int GetKSN(String name, byte[] ksnOut, int[] groupIndex) {
        Ksn k = ksns.get(name);
        if (k == null || ksnOut == null || groupIndex == null)
            return -1;
        System.arraycopy(k.ksn(), 0, ksnOut, 0, Math.min(k.ksn().length, ksnOut.length));
        groupIndex[0] = k.groupIndex();
        return 0;
    }

    /** Adds one to the transaction counter, the KSN's rightmost 21 bits. */
    @Override
    public int IncreaseKSN(String name) {
        Ksn k = ksns.get(name);
        if (k == null || k.ksn().length < 3)
            return -1;
        byte[] b = k.ksn();
        int n = b.length;
        int counter = ((b[n - 3] & 0x1F) << 16 | (b[n - 2] & 0xFF) << 8 | (b[n - 1] & 0xFF)) + 1;
        b[n - 3] = (byte) (b[n - 3] & 0xE0 | (counter >> 16) & 0x1F);
        b[n - 2] = (byte) (counter >> 8);
        b[n - 1] = (byte) counter;
        return 0;
    }

    @Override
    public int updateDeviceKeyEx() {
        return 0;
    }

    @Override
    public String pinpadGetTransmitKey() {
        return null;
    }

    @Override
    public int pinpadUpdateMasterKey(int keyIndex, String name) {
        return 0;
    }
}
