/*
 * Acts as a client for one CAPK record kept in the EMV service. The constructor gets the
 * BINDER_CAPK binder through the inherited EmvBinder helpers. Each getter and setter then makes
 * one call on the ICAPKInterface proxy and returns its result unchanged. This object stores no
 * field values, so each read shows the remote record as it is at call time. Setters return the
 * service's int status, and binder failures come back as RemoteException.
 */
package sdk4.jalrarix.libemvbinder;

import android.content.Context;
import android.os.RemoteException;

import jalrarix.sdk4.emv.ICAPKInterface;

public class CAPK  extends EmvBinder {
	/**
	 * Package-private and set once in the constructor. If getBinder gives a null binder,
	 * asInterface returns null, and every method below then throws NullPointerException instead of
	 * RemoteException.
	 */
	ICAPKInterface capkService ;
	
	public CAPK(Context mContext) {
		super();
		// getInstance must run before getBinder, which is asked for BINDER_CAPK here.
		getInstance(mContext);
		// asInterface wraps the binder returned for BINDER_CAPK; every later call in this class goes
		// through this proxy.
		capkService = ICAPKInterface.Stub.asInterface(this.getBinder(BINDER_CAPK));
	}

	/**
	 * Works with parseByteArray: these two move the whole record as one array, while every other
	 * method moves a single field.
	 */
	public byte[] toByteArray() throws RemoteException {
		return capkService.toByteArray();
	}

	public int parseByteArray(byte[] data) throws RemoteException {
		return capkService.parseByteArray(data);
	}

	public String getRID() throws RemoteException {
		return capkService.getRID();
	}

	public int setRID(String rid) throws RemoteException {
		return capkService.setRID(rid);
	}

	
	public String getKeyID() throws RemoteException {
		return capkService.getKeyID();
	}

	public int setKeyID(String keyid) throws RemoteException {
		return capkService.setKeyID(keyid);
	}

	
	public String getHashInd() throws RemoteException {
		return capkService.getHashInd();
	}

	public int setHashInd(String hashind) throws RemoteException {
		return capkService.setHashInd(hashind);
	}

	
	public String getArithInd() throws RemoteException {
		return capkService.getArithInd();
	}

	public int setArithInd(String arithind) throws RemoteException {
		return capkService.setArithInd(arithind);
	}

	/**
	 * This class has no setter for this length; the value can only be read back from the service.
	 */
	public int getModulLen() throws RemoteException {
		return capkService.getModulLen();
	}

	public String getModul() throws RemoteException {
		return capkService.getModul();
	}

	public int setModul(String modul) throws RemoteException {
		return capkService.setModul(modul);
	}

	/**
	 * Read-only here as well; no setter exists.
	 */
	public int getExponentLen() throws RemoteException {
		return capkService.getExponentLen();
	}

	
	public String getExponent() throws RemoteException {
		return capkService.getExponent();
	}

	public int setExponent(String exponent) throws RemoteException {
		return capkService.setExponent(exponent);
	}

	
	public String getExpDate() throws RemoteException {
		return capkService.getExpDate();
	}

	public int setExpDate(String expiredate) throws RemoteException {
		return capkService.setExpDate(expiredate);
	}

	
	public String getCheckSum() throws RemoteException {
		return capkService.getCheckSum();
	}

	public int setCheckSum(String checksum) throws RemoteException {
		return capkService.setCheckSum(checksum);
	}

	/**
	 * The text is built entirely by the service; nothing is formatted locally.
	 */
	public String print() throws RemoteException {
		return capkService.print();
	}

}
