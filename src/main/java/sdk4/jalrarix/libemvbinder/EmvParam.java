/*
 * Reads and writes the terminal-wide EMV parameters held by the service, one field per call on the
 * IEmvParamInterface proxy, with no values kept in this object. Besides the field accessors,
 * toByteArray and parseByteArray move the whole set at once, and print returns the service's text
 * form. Several names match EmvAppList accessors, such as the merchant, terminal and currency
 * fields. These, however, reach BINDER_EMV_PARAM, and their setters return a status where
 * EmvAppList's return void. The last four pairs break the pattern: their setters are void and take
 * Strings.
 */
package sdk4.jalrarix.libemvbinder;

import android.content.Context;
import android.os.RemoteException;

import jalrarix.sdk4.emv.IEmvParamInterface;

/**
 * Remote view of the terminal-wide parameter set, using BINDER_EMV_PARAM. Most setters return the
 * service's status.
 */
public class EmvParam  extends EmvBinder {
	/**
	 * Assigned once in the constructor; every method below calls it directly, with no null check.
	 */
	IEmvParamInterface paramService;
	
	public EmvParam(Context mContext) {
		super();
		// getInstance has to run before the BINDER_EMV_PARAM binder is fetched.
		getInstance(mContext);
		paramService = IEmvParamInterface.Stub.asInterface(this.getBinder(BINDER_EMV_PARAM));
	}

	/**
	 * Works with parseByteArray to copy the full parameter set in a single call each way; neither
	 * does any check on this side.
	 */
	public byte[] toByteArray() throws RemoteException {
		return paramService.toByteArray();
	}
	
	/**
	 * A null or short array is passed straight to the service, which decides the returned status.
	 */
	public int parseByteArray(byte[] data) throws RemoteException {
		return paramService.parseByteArray(data);
	}  
	
	public String print() throws RemoteException {
		return paramService.print();
	}
	
	 
	public int setMerchCateCode(String code) throws RemoteException {
		return paramService.setMerchCateCode(code);
	}

	public String getMerchCateCode() throws RemoteException {
		return paramService.getMerchCateCode();
	}

	/**
	 * Has the same name as EmvAppList.setMerchId but reports an int status, so a failed write can
	 * be checked here.
	 */
	public int setMerchId(String id) throws RemoteException {
		return paramService.setMerchId(id);
	}

	public String getMerchId() throws RemoteException {
		return paramService.getMerchId();
	}

	public int setTermId(String id) throws RemoteException {
		return paramService.setTermId(id);
	}
	 
	public String getTermId() throws RemoteException {
		return paramService.getTermId();
	}

	 
	public int setMerchName(String Name) throws RemoteException {
		return paramService.setMerchName(Name);
	}
	 
	public String getMerchName() throws RemoteException {
		return paramService.getMerchName();
	}
	 
	/**
	 * Terminal type and capabilities are ints, while the extended capabilities below are a String;
	 * pass the type each setter declares.
	 */
	public int setTerminalType(int type) throws RemoteException {
		return paramService.setTerminalType(type);
	}

	 
	public int getTerminalType() throws RemoteException {
		return paramService.getTerminalType();
	}
	 
	public int setTermCapab(int capab) throws RemoteException {
		return paramService.setTermCapab(capab);
	}

	 
	public int getTermCapab() throws RemoteException {
		return paramService.getTermCapab();
	}

	 
	public int setExTermCapab(String capab) throws RemoteException {
		return paramService.setExTermCapab(capab);
	}
	 
	public String getExTermCapab() throws RemoteException {
		return paramService.getExTermCapab();
	}
	 
	/**
	 * Country, currency and exponent codes all travel as Strings, unchanged.
	 */
	public int setCountryCode(String code) throws RemoteException {
		return paramService.setCountryCode(code);
	}
	
	public String getCountryCode() throws RemoteException {
		return paramService.getCountryCode();
	}
	 
	public int setTransCurrCode(String code) throws RemoteException {
		return paramService.setTransCurrCode(code);
	}
	 
	public String getTransCurrCode() throws RemoteException {
		return paramService.getTransCurrCode();
	}

	public int setTransCurrExp(String exp) throws RemoteException {
		return paramService.setTransCurrExp(exp);
	}
	 
	public String getTransCurrExp() throws RemoteException {
		return paramService.getTransCurrExp();
	}

	 
	public int setReferCurrCode(String rcode) throws RemoteException {
		return paramService.setReferCurrCode(rcode);
	}
	 
	public String getReferCurrCode() throws RemoteException {
		return paramService.getReferCurrCode();
	}
	 
	public int setReferCurrExp(String exp) throws RemoteException {
		return paramService.setReferCurrExp(exp);
	}
	 
	public String getReferCurrExp() throws RemoteException {
		return paramService.getReferCurrExp();
	}
	 
	/**
	 * The conversion value is an int, unlike the String code and exponent around it.
	 */
	public int setReferCurrCon(int rcon) throws RemoteException {
		return paramService.setReferCurrCon(rcon);
	}
	 
	public int getReferCurrCon() throws RemoteException {
		return paramService.getReferCurrCon();
	}
	 
	/**
	 * TransType is a long, the same width as the fixed amounts further down.
	 */
	public int setTransType(long val) throws RemoteException {
		return paramService.setTransType(val);
	}
	 
	public long getTransType() throws RemoteException {
		return paramService.getTransType();
	}  
	
	/**
	 * These int options (GetDataPIN, ForceOnline, default TDOL and DDOL, PSESel and ECTSI) each
	 * return the service's status when set.
	 */
	public int setGetDataPIN(int pin) throws RemoteException {
		return paramService.setGetDataPIN(pin);
	}
	 
	public int getGetDataPIN() throws RemoteException {
		return paramService.getGetDataPIN();
	}
	 
	public int setForceOnline(int online) throws RemoteException {
		return paramService.setForceOnline(online);
	}
	 
	public int getForceOnline() throws RemoteException {
		return paramService.getForceOnline();
	}
	 
	public int setSupportDefaultTDOL(int tdol) throws RemoteException {
		return paramService.setSupportDefaultTDOL(tdol);
	}
	 
	public int getSupportDefaultTDOL() throws RemoteException {
		return paramService.getSupportDefaultTDOL();
	}
	 
	public int setSupportDefaultDDOL(int ddol) throws RemoteException {
		return paramService.setSupportDefaultDDOL(ddol);
	}
	 
	public int getSupportDefaultDDOL() throws RemoteException {
		return paramService.getSupportDefaultDDOL();
	}
	 
	public int setSupportPSESel(int pse) throws RemoteException {
		return paramService.setSupportPSESel(pse);
	}
	 
	public int getSupportPSESel() throws RemoteException {
		return paramService.getSupportPSESel();
	}
	 
	public int setECTSI(int tsi) throws RemoteException {
		return paramService.setECTSI(tsi);
	}
	 
	public int getECTSI() throws RemoteException {
		return paramService.getECTSI();
	}
	 
	/**
	 * Held as a String, unlike the int capability fields above.
	 */
	public int setTermTransQuali(String quali) throws RemoteException {
		return paramService.setTermTransQuali(quali);
	}
	 
	public String getTermTransQuali() throws RemoteException {
		return paramService.getTermTransQuali();
	}

	 
	/**
	 * The fixed transaction and cashback amounts are longs passed with no range check.
	 */
	public int setFixedTransAmount( long transamt) throws RemoteException {
		return paramService.setFixedTransAmount(transamt);
	}
	 
	public long getFixedTransAmount() throws RemoteException {
		return paramService.getFixedTransAmount();
	}

	 
	public int setFixedCashBackAmount( long cashamt) throws RemoteException {
		return paramService.setFixedCashBackAmount(cashamt);
	}
	 
	public long getFixedCashBackAmount() throws RemoteException {
		return paramService.getFixedCashBackAmount();
	}

	 
	/**
	 * The password goes to the service as a String, and getFixedPasswd returns it in the same
	 * form.
	 */
	public int setFixedPasswd(String passwd) throws RemoteException {
		return paramService.setFixedPasswd(passwd);
	}
	 
	public String getFixedPasswd() throws RemoteException {
		return paramService.getFixedPasswd();
	}

	 
	/**
	 * An int flag with a status-returning setter, the last of that kind before the void setters
	 * below.
	 */
	public int setUcDataCaptureFlag(int flag) throws RemoteException {
		return paramService.setUcDataCaptureFlag(flag);
	}
	 
	public int getUcDataCaptureFlag() throws RemoteException {
		return paramService.getUcDataCaptureFlag();
	}

	 
	/**
	 * The first of the void setters: nothing reports whether the flag was accepted, so read it
	 * back with getDRLSupportFlag.
	 */
	public void setDRLSupportFlag( String flag) throws RemoteException {
		paramService.setDRLSupportFlag(flag);
	}
	 
	public String getDRLSupportFlag() throws RemoteException {
		return paramService.getDRLSupportFlag();
	}

	 
	/**
	 * The CL_b checks take and return Strings, and their setters give no status.
	 */
	public void  setCL_bCashAUCCheck(String check) throws RemoteException {
		paramService.setCL_bCashAUCCheck(check);
	}
	 
	public String getCL_bCashAUCCheck() throws RemoteException{
		return paramService.getCL_bCashAUCCheck();
	}

	 
	public void setCL_bCashBackAUCCheck(String check) throws RemoteException{
		paramService.setCL_bCashBackAUCCheck(check);
	}
	public String getCL_bCashBackAUCCheck() throws RemoteException{
		return paramService.getCL_bCashBackAUCCheck();
	}
	 
	/**
	 * The last void setter; as with the others, confirm the write with its getter.
	 */
	public void setCL_bExceptionFileCheck(String check) throws RemoteException{
		paramService.setCL_bExceptionFileCheck(check);
	}
	 
	public String getCL_bExceptionFileCheck() throws RemoteException{
		return paramService.getCL_bExceptionFileCheck();
	}		
}
