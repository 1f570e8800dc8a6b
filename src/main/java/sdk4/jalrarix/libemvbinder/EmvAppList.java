/*
 * Exposes one EMV application entry held by the service as single-field calls on the
 * IEmvAppListInterface proxy built in the constructor. Nothing is cached in this object, so each
 * getter asks the service, and a setter's effect shows only through later getters, toByteArray or
 * print. Values pass through unchanged: codes and data-object lists travel as Strings, most flags
 * and percentages as int, and amounts and limits as long. Several fields here, such as the
 * merchant, terminal and currency settings, also appear on EmvParam, which reaches a different
 * binder.
 */
package sdk4.jalrarix.libemvbinder;

import android.content.Context;
import android.os.RemoteException;

import jalrarix.sdk4.emv.IEmvAppListInterface;

/**
 * Remote view of one EMV application entry, using BINDER_EMV_APP_LIST. Some setters return a status
 * code and others return void, so callers cannot check every write.
 */
public class EmvAppList  extends EmvBinder {
	/**
	 * Package-private and assigned once in the constructor. If asInterface returned null, every
	 * method below fails with NullPointerException before any binder call is made.
	 */
	IEmvAppListInterface appListService ;
	
	public EmvAppList(Context mContext) {
		super();
		// getInstance has to run before getBinder(BINDER_EMV_APP_LIST) so that the binder is available.
		getInstance(mContext);
		appListService = IEmvAppListInterface.Stub.asInterface(this.getBinder(BINDER_EMV_APP_LIST));
	}

	/**
	 * Works with parseByteArray, so one call can copy or restore every field instead of many
	 * individual setters.
	 */
	public byte[] toByteArray() throws RemoteException {
		return appListService.toByteArray();
	}

	/**
	 * The array is passed as given, with no null or length check on this side; the service decides
	 * the returned status.
	 */
	public int parseByteArray(byte[] data) throws RemoteException {
		return appListService.parseByteArray(data);
	}

	public String getAppName() throws RemoteException {
		return appListService.getAppName();
	}

	/**
	 * One of the void setters: the only way to see whether the name was accepted is to read it
	 * back with getAppName.
	 */
	public void setAppName(String appname) throws RemoteException {
		appListService.setAppName(appname);
	}

	 
	public String getAID() throws RemoteException {
		return appListService.getAID();
	}

	public int setAID(String aid) throws RemoteException {
		return appListService.setAID(aid);
	}

	 
	/**
	 * This class has no setter for this length; the value is only read back from the service.
	 */
	public int getAIDLen() throws RemoteException {
		return appListService.getAIDLen();
	}

	public String getSelFlag() throws RemoteException {
		return appListService.getSelFlag();
	}

	/**
	 * Void like setAppName; confirm the write with getSelFlag.
	 */
	public void setSelFlag(String selflag) throws RemoteException {
		appListService.setSelFlag(selflag);
	}

	public String getVersion() throws RemoteException {
		return appListService.getVersion();
	}

	public int setVersion(String version) throws RemoteException {
		return appListService.setVersion(version);
	}

	 
	public int getPriority() throws RemoteException {
		return appListService.getPriority();
	}

	/**
	 * Priority is an int and its setter returns nothing, unlike setVersion just above, which
	 * reports a status.
	 */
	public void setPriority(int priority) throws RemoteException {
		appListService.setPriority(priority);
	}

	 
	public int getFloorLimitCheck() throws RemoteException {
		return appListService.getFloorLimitCheck();
	}

	public void setFloorLimitCheck(int checkflag) throws RemoteException {
		appListService.setFloorLimitCheck(checkflag);
	}

	 
	/**
	 * The floor limit and its check flag are separate fields: the amount is a long and the check
	 * is an int, and neither setter reports a status.
	 */
	public long getFloorLimit() throws RemoteException {
		return appListService.getFloorLimit();
	}

	public void setFloorLimit(long mFloorLimit) throws RemoteException {
		appListService.setFloorLimit(mFloorLimit);
	}

	 
	public int getRandTransSel() throws RemoteException {
		return appListService.getRandTransSel();
	}

	/**
	 * The RandTransSel, TargetPer, MaxTargetPer and VelocityCheck setters each return the
	 * service's int status, while the Threshold setter between them is void.
	 */
	public int setRandTransSel(int flag) throws RemoteException {
		return appListService.setRandTransSel(flag);
	}

	 
	/**
	 * A long, like the other amount fields in this class, passed with no range check on this side.
	 */
	public long getThreshold() throws RemoteException {
		return appListService.getThreshold();
	}

	public void setThreshold(long threshholdValue) throws RemoteException {
		appListService.setThreshold(threshholdValue);
	}

	 
	public int getTargetPer() throws RemoteException {
		return appListService.getTargetPer();
	}

	public int setTargetPer(int per) throws RemoteException {
		return appListService.setTargetPer(per);
	}

	 
	public int getMaxTargetPer() throws RemoteException {
		return appListService.getMaxTargetPer();
	}

	public int setMaxTargetPer(int maxper) throws RemoteException {
		return appListService.setMaxTargetPer(maxper);
	}

	 
	public int getVelocityCheck() throws RemoteException {
		return appListService.getVelocityCheck();
	}

	public int setVelocityCheck(int velocityCheck) throws RemoteException {
		return appListService.setVelocityCheck(velocityCheck);
	}

	/**
	 * The three TAC values (Denial, Online, Default) are separate String fields, each with its own
	 * void setter, so each has to be set separately.
	 */
	public String getTACDenial() throws RemoteException {
		return appListService.getTACDenial();
	}

	public void setTACDenial(String strTACDenial) throws RemoteException {
		appListService.setTACDenial(strTACDenial);
	}

	public String getTACOnline() throws RemoteException {
		return appListService.getTACOnline();
	}

	public void setTACOnline(String strTACOnline) throws RemoteException {
		appListService.setTACOnline(strTACOnline);
	}

	public String getTACDefault() throws RemoteException {
		return appListService.getTACDefault();
	}

	public void setTACDefault(String strTACDefault) throws RemoteException {
		appListService.setTACDefault(strTACDefault);
	}

	/**
	 * DDOL and TDOL are held as Strings and passed unchanged; this side does not check any format
	 * the service expects.
	 */
	public String getDDOL() throws RemoteException {
		return appListService.getDDOL();
	}

	public void setDDOL(String ddol) throws RemoteException {
		appListService.setDDOL(ddol);
	}

	public String getTDOL() throws RemoteException {
		return appListService.getTDOL();
	}

	public void setTDOL(String tdol) throws RemoteException {
		appListService.setTDOL(tdol);
	}

	public String getRiskManData() throws RemoteException {
		return appListService.getRiskManData();
	}

	public void setRiskManData(String riskmandata) throws RemoteException {
		appListService.setRiskManData(riskmandata);
	}

	public String getAcquierId() throws RemoteException {
		return appListService.getAcquierId();
	}

	public void setAcquierId(String acquierId) throws RemoteException {
		appListService.setAcquierId(acquierId);
	}

	
	/**
	 * An int flag whose setter returns nothing; read it back with getBOnlinePin to confirm.
	 */
	public int getBOnlinePin() throws RemoteException {
		return appListService.getBOnlinePin();
	}

	public void setBOnlinePin(int bOnlinePin) throws RemoteException {
		appListService.setBOnlinePin(bOnlinePin);
	}

	
	/**
	 * The EC pair keeps an int check flag apart from a long limit, and both are written through
	 * void calls.
	 */
	public int getEC_bTermLimitCheck() throws RemoteException {
		return appListService.getEC_bTermLimitCheck();
	}

	public void setEC_bTermLimitCheck(int bECTL) throws RemoteException {
		appListService.setEC_bTermLimitCheck(bECTL);
	}

	public long getEC_TermLimit() throws RemoteException {
		return appListService.getEC_TermLimit();
	}

	public void setEC_TermLimit(long ECTlvalues) throws RemoteException {
		appListService.setEC_TermLimit(ECTlvalues);
	}

	
	/**
	 * This status check is an int and its setter returns a status. The CL_b checks near the end of
	 * the class are Strings with void setters.
	 */
	public int getCL_bStatusCheck() throws RemoteException {
		return appListService.getCL_bStatusCheck();
	}

	public int setCL_bStatusCheck(int status) throws RemoteException {
		return appListService.setCL_bStatusCheck(status);
	}

	 
	/**
	 * The three contactless limits (floor, transaction, CVM) are longs with void setters. Each has
	 * a String check field with a matching name among the CL_b methods near the end.
	 */
	public long getCL_FloorLimit() throws RemoteException {
		return appListService.getCL_FloorLimit();
	}

	public void setCL_FloorLimit(long floorLimit) throws RemoteException {
		appListService.setCL_FloorLimit(floorLimit);
	}

	public long getCL_TransLimit() throws RemoteException {
		return appListService.getCL_TransLimit();
	}

	public void setCL_TransLimit(long TransLimit) throws RemoteException {
		appListService.setCL_TransLimit(TransLimit);
	}
	
	public long getCL_CVMLimit() throws RemoteException {
		return appListService.getCL_CVMLimit();
	}

	public void setCL_CVMLimit(long CVMLimit) throws RemoteException {
		appListService.setCL_CVMLimit(CVMLimit);
	}

	/**
	 * Stored as a single int; the setter is void.
	 */
	public int getTermQuali_byte2() throws RemoteException {
		return appListService.getTermQuali_byte2();
	}

	public void setTermQuali_byte2(int termq) throws RemoteException {
		appListService.setTermQuali_byte2(termq);
	}

	public int getTermInfoEnableFlag() throws RemoteException {
		return appListService.getTermInfoEnableFlag();
	}

	/**
	 * Returns the service's status, unlike the merchant and terminal setters that follow.
	 */
	public int setTermInfoEnableFlag(int flag) throws RemoteException {
		return appListService.setTermInfoEnableFlag(flag);
	}

	/**
	 * These share their names with EmvParam's merchant and terminal accessors, but they go through
	 * BINDER_EMV_APP_LIST and their setters return void rather than a status.
	 */
	public String getMerchId() throws RemoteException {
		return appListService.getMerchId();
	}

	public void setMerchId(String merchId) throws RemoteException {
		appListService.setMerchId(merchId);
	}

	public String getTermId() throws RemoteException {
		return appListService.getTermId();
	}

	public void setTermId(String termId) throws RemoteException {
		appListService.setTermId(termId);
	}

	public String getMerchName() throws RemoteException {
		return appListService.getMerchName();
	}

	public void setMerchName(String merchName) throws RemoteException {
		appListService.setMerchName(merchName);
	}

	public String getMerchCateCode() throws RemoteException {
		return appListService.getMerchCateCode();
	}

	public void setMerchCateCode(String merchCateCode) throws RemoteException {
		appListService.setMerchCateCode(merchCateCode);
	}

	 
	/**
	 * The currency code and exponent are Strings here, as in EmvParam; the reference-currency pair
	 * below follows the same pattern.
	 */
	public String getTransCurrCode() throws RemoteException {
		return appListService.getTransCurrCode();
	}

	public void setTransCurrCode(String transCurrCode) throws RemoteException {
		appListService.setTransCurrCode(transCurrCode);
	}
	
	 
	
	public String getTransCurrExp() throws RemoteException {
		return appListService.getTransCurrExp();
	}

	public void setTransCurrExp(String exp) throws RemoteException {
		appListService.setTransCurrExp(exp);
	}

	 
	public String getReferCurrCode() throws RemoteException {
		return appListService.getReferCurrCode();
	}

	public void setReferCurrCode(String code) throws RemoteException {
		appListService.setReferCurrCode(code);
	}

	 
	public String getReferCurrExp() throws RemoteException {
		return appListService.getReferCurrExp();
	}

	public void setReferCurrExp(String exp) throws RemoteException {
		appListService.setReferCurrExp(exp);
	}

	 
	/**
	 * The text comes entirely from the service; nothing is formatted locally.
	 */
	public String print() throws RemoteException {
		return appListService.print();
	}

	/**
	 * From here on, the CL_b checks are String fields with void setters, so a rejected value shows
	 * only when it is read back.
	 */
	public String getCL_bAmount0Check() throws RemoteException {
		return appListService.getCL_bAmount0Check();
	}

	public void setCL_bAmount0Check(String check) throws RemoteException {
		appListService.setCL_bAmount0Check(check);
	}

	public String getCL_bAmount0Option() throws RemoteException {
		return appListService.getCL_bAmount0Option();
	}

	public void setCL_bAmount0Option(String option) throws RemoteException {
		appListService.setCL_bAmount0Option(option);
	}

	public String getCL_bFloorLimitCheck() throws RemoteException {
		return appListService.getCL_bFloorLimitCheck();
	}

	public void setCL_bFloorLimitCheck(String check) throws RemoteException {
		appListService.setCL_bFloorLimitCheck(check);
	}

	public String getCL_bTransLimitCheck() throws RemoteException {
		return appListService.getCL_bTransLimitCheck();
	}

	public void setCL_bTransLimitCheck(String check) throws RemoteException {
		appListService.setCL_bTransLimitCheck(check);
	}

	public String getCL_bCVMLimitCheck() throws RemoteException {
		return appListService.getCL_bCVMLimitCheck();
	}

	public void setCL_bCVMLimitCheck(String check) throws RemoteException {
		appListService.setCL_bCVMLimitCheck(check);
	}

	/**
	 * As with the checks above, the flag is a String and the setter reports no status.
	 */
	public String getCLNotAllowFlag() throws RemoteException {
		return appListService.getCLNotAllowFlag();
	}

	public void setCLNotAllowFlag(String flag) throws RemoteException {
		appListService.setCLNotAllowFlag(flag);
	}

}
