// Contract of the terminal's EMV service app, used by sdk4.jalrarix.libemvbinder.CAPKRevoke.
package jalrarix.sdk4.emv;

interface ICAPKRevokeInterface {
    byte[] toByteArray();
    int parseByteArray(in byte[] data);
    String getRID();
    int setRID(String rid);
    String getCAPKI();
    int setCAPKI(String capki);
    String getCERTSerial();
    int setCERTSerial(String sn);
    String print();
}
