/*
 * Drives the EMV kernel in the service through the IEmvCoreInterface proxy. Most methods forward
 * their arguments unchanged and return the service's int result. The exceptions are addCAPK,
 * addAID, setParam and setTLV, which each take one byte array, supply its full length themselves,
 * and return FAILURE or do nothing when the array is null. Calls that return data take
 * caller-allocated buffers. Some wrapper names differ from the interface methods they call, such
 * as delAllCAPK, getCAPK and payWaveHandle.
 */
package sdk4.jalrarix.libemvbinder;

import android.content.Context;
import android.os.RemoteException;

import jalrarix.sdk4.emv.ICallbackListener;
import jalrarix.sdk4.emv.IEmvCoreInterface;

/**
 * Entry point to the EMV kernel through BINDER_CORE. It loads AIDs and CAPKs and runs the
 * transaction steps. Output arrays are filled by the service, and length arrays carry the count
 * back to the caller.
 */
public class EmvCore extends EmvBinder {
	/**
	 * Returned locally, without any binder call, when a required input array is null.
	 */
	private static final int FAILURE = -1;
	IEmvCoreInterface coreService;

	public EmvCore(Context mContext) {
		super();
		getInstance(mContext);
		// getBinder(BINDER_CORE) relies on getInstance having run just above.
		coreService = IEmvCoreInterface.Stub.asInterface(this.getBinder(BINDER_CORE));
	}

	public int init() throws RemoteException {
		return coreService.init();
	}

	/**
	 * The length sent is always the whole array: a 300-byte array sends 300. Callers must
	 * therefore pass an array trimmed to exactly the record.
	 */
	public int addCAPK(byte[] capkArray) throws RemoteException {	
		if(capkArray == null) return FAILURE;
		return coreService.addCapk(capkArray, capkArray.length);
	}

	public int addAID(byte[] aidArray) throws RemoteException {
		if(aidArray == null) return FAILURE;
		return coreService.addAID(aidArray, aidArray.length);
	}

	public int delAllAID() throws RemoteException {
		return coreService.delAllAID();
	}

	public int delAllCAPK() throws RemoteException {
		return coreService.delCapkAll();
	}

	/**
	 * A null array is ignored without any signal, since the method is void and has no status to
	 * return.
	 */
	public void setParam(byte[] param) throws RemoteException {
		if(param == null) return;
		coreService.setParam(param, param.length);
	}

	/**
	 * There is no null check here, unlike setParam; both arrays go to the proxy as given.
	 */
	public void getParam(byte[] param, int[] len) throws RemoteException {
		coreService.getParam(param, len);
	}

	public int getTLV(int tag, byte[] value, int[] len) throws RemoteException {
		return coreService.getTLV(tag, value, len);
	}

	/**
	 * A 4-byte value is sent with length 4. A null value returns FAILURE and the service is not
	 * called.
	 */
	public int setTLV(int tag, byte[] value) throws RemoteException {
		if(value == null) return FAILURE;
		return coreService.setTLV(tag, value, value.length);
	}

	public void transInit() throws RemoteException {
		coreService.transInit(); 
	}

	public int appSel(int flag, int appTotal, ICallbackListener listener) throws RemoteException {
		return coreService.appSel(flag, appTotal, listener);
	}

	public int readAppData(ICallbackListener listener) throws RemoteException {
		return coreService.readAppData(listener);
	}

	public int cardAuth() throws RemoteException {
		return coreService.cardAuth();
	}

	public int getPath() throws RemoteException {
		return coreService.getPath();
	}

	public int procTrans(ICallbackListener listener) throws RemoteException {
		return coreService.procTrans(listener);
	}
	  
	public int qPBOCPreProcess(ICallbackListener listener) throws RemoteException {
		return coreService.qPBOCPreProcess(listener);
	}
	
	public int getScriptResult(byte[] scriptResult, int[] len) throws RemoteException {
		return coreService.getScriptResult(scriptResult, len);
	}
	
	 
	public int procQPBOCTrans(ICallbackListener listener) throws RemoteException {
		return coreService.procQPBOCTrans(listener);
	}
	 
	public int getBalance(byte[] balance) throws RemoteException {
		return coreService.getBalance(balance);
	}

	public int getAID(int index, byte[] outbuf, int[] outlen) throws RemoteException {
		return coreService.getAID(index, outbuf, outlen);
	}

	public int getCAPK(int index, byte[] capkData, int[] dataLen) throws RemoteException {
		return coreService.getCapk(index, capkData, dataLen);
	}

	public int getCoreTLVMessage(byte[] outMessage, int[] outLen) throws RemoteException {
		return coreService.getCoreTLVMessage(outMessage, outLen);
	}
   
	public int serailDebugPort(int port, int baudrate) throws RemoteException {
		return coreService.serailDebugPort(port, baudrate);
	}
 
	public int readLogRecord(int index) throws RemoteException {
		return coreService.readLogRecord(index);
	}
	 
	public int getLogItem(int tag, byte[] outbuf, int[] outLen) throws RemoteException {
		return coreService.getLogItem(tag, outbuf, outLen);
	}

	/**
	 * Both lengths are plain ints passed by value, so no updated output length can come back
	 * through outPayWaveDataLen.
	 */
	public int payWaveHandle(byte[] inPayWaveData, int inPayWaveDataLen,
			byte[] outPayWaveData, int outPayWaveDataLen) throws RemoteException {
		return coreService.PayWaveHandle(inPayWaveData, inPayWaveDataLen, outPayWaveData, outPayWaveDataLen);
	}
	
   
	public int delExceptPANAll() throws RemoteException {
		return coreService.delExceptPANAll();   
	}

	 
	/**
	 * pan is passed with no null check and no explicit length, unlike addAID.
	 */
	public int addExceptPAN(byte[] pan, int panSeq, int status) throws RemoteException {
		return coreService.addExceptPAN(pan, panSeq, status);     
	}

	 
	public int getExceptPAN(int index, byte[]pan, int[] panSeq) throws RemoteException {
		return coreService.getExceptPAN(index, pan, panSeq);	 
	}
	
	 
	public int L1_PICC_Digital() throws RemoteException {
		return coreService.L1_PICC_Digital();
	}

	 
	public int L1_PICC_TypeALoop() throws RemoteException {
		return coreService.L1_PICC_TypeALoop();
	}

	 
	public int L1_PICC_TypeBLoop() throws RemoteException {
		return coreService.L1_PICC_TypeBLoop();
	}

	 
	public int L1_CarrierOnOFF(int onoff) throws RemoteException {
		return coreService.L1_CarrierOnOFF(onoff);
	}

	/**
	 * Unlike addAID, the caller supplies len separately, so it need not equal data.length.
	 */
	public int addPID(byte[] data, int len) throws RemoteException {
		return coreService.addPID(data, len);
	}

	  
	public int getPID(int index, byte[] data, int[] len) throws RemoteException {
		return coreService.getPID(index, data, len);
	}

	public int delAllPID() throws RemoteException {
		return coreService.delAllPID();
	}

}
