// Contract of the terminal's EMV service app, used by sdk4.jalrarix.libemvbinder.ExceptPAN.
package jalrarix.sdk4.emv;

interface IExceptPANInterface {
    byte[] toByteArray();
    int parseByteArray(in byte[] buffer);
    String getValidFlag();
    int setValidFlag(String value);
    int setPANASCII(String value);
    String getPANASCII();
    int getPANASCIILen();
    int setPANASCIILen(int value);
    String getPANSeq();
    int setPANSeq(String value);
    String print();
}
