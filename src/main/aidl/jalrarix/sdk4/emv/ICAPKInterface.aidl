// Contract of the terminal's EMV service app, used by sdk4.jalrarix.libemvbinder.CAPK.
package jalrarix.sdk4.emv;

interface ICAPKInterface {
    byte[] toByteArray();
    int parseByteArray(in byte[] data);
    String getRID();
    int setRID(String rid);
    String getKeyID();
    int setKeyID(String keyid);
    String getHashInd();
    int setHashInd(String hashind);
    String getArithInd();
    int setArithInd(String arithind);
    int getModulLen();
    String getModul();
    int setModul(String modul);
    int getExponentLen();
    String getExponent();
    int setExponent(String exponent);
    String getExpDate();
    int setExpDate(String expiredate);
    String getCheckSum();
    int setCheckSum(String checksum);
    String print();
}
