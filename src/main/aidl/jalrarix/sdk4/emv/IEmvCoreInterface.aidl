// Contract of the terminal's EMV service app, used by sdk4.jalrarix.libemvbinder.EmvCore.
package jalrarix.sdk4.emv;

import jalrarix.sdk4.emv.ICallbackListener;

interface IEmvCoreInterface {
    int init();
    int addCapk(in byte[] capkArray, int len);
    int addAID(in byte[] aidArray, int len);
    int delAllAID();
    int delCapkAll();
    void setParam(in byte[] param, int len);
    void getParam(out byte[] param, out int[] len);
    int getTLV(int tag, out byte[] value, out int[] len);
    int setTLV(int tag, in byte[] value, int len);
    void transInit();
    int appSel(int flag, int appTotal, ICallbackListener listener);
    int readAppData(ICallbackListener listener);
    int cardAuth();
    int getPath();
    int procTrans(ICallbackListener listener);
    int qPBOCPreProcess(ICallbackListener listener);
    int getScriptResult(out byte[] scriptResult, out int[] len);
    int procQPBOCTrans(ICallbackListener listener);
    int getBalance(out byte[] balance);
    int getAID(int index, out byte[] outbuf, out int[] outlen);
    int getCapk(int index, out byte[] capkData, out int[] dataLen);
    int getCoreTLVMessage(out byte[] outMessage, out int[] outLen);
    int serailDebugPort(int port, int baudrate);
    int readLogRecord(int index);
    int getLogItem(int tag, out byte[] outbuf, out int[] outLen);
    int PayWaveHandle(in byte[] inPayWaveData, int inPayWaveDataLen, out byte[] outPayWaveData, int outPayWaveDataLen);
    int delExceptPANAll();
    int addExceptPAN(in byte[] pan, int panSeq, int status);
    int getExceptPAN(int index, out byte[] pan, out int[] panSeq);
    int L1_PICC_Digital();
    int L1_PICC_TypeALoop();
    int L1_PICC_TypeBLoop();
    int L1_CarrierOnOFF(int onoff);
    int addPID(in byte[] data, int len);
    int getPID(int index, out byte[] data, out int[] len);
    int delAllPID();
}
