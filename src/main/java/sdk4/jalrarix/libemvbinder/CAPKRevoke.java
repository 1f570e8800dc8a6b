/*
 * Forwards each call to the ICAPKRevokeInterface proxy built in the constructor and returns its
 * result unchanged, with no field values stored locally. The whole entry moves through toByteArray
 * and parseByteArray. Single fields move through the RID, CAPKI and CERTSerial accessors, whose
 * setters return the service's int status.
 */
package sdk4.jalrarix.libemvbinder;

import android.content.Context;
import android.os.RemoteException;

import jalrarix.sdk4.emv.ICAPKRevokeInterface;

/**
 * Thin client for one CAPK revocation entry kept by the EMV service, reached through
 * BINDER_CAPK_REVOKE.
 */
public class CAPKRevoke extends EmvBinder {
	/**
	 * Set once in the constructor and never reassigned; every method below calls it directly, with
	 * no null check.
	 */
	ICAPKRevokeInterface capkRevokeService ;
	
	public CAPKRevoke(Context mContext) {
		super();
		// Must precede getBinder, since the BINDER_CAPK_REVOKE binder is fetched from the shared
		// instance.
		getInstance(mContext);
		capkRevokeService = ICAPKRevokeInterface.Stub.asInterface(this.getBinder(BINDER_CAPK_REVOKE));
	}

	
	public byte[] toByteArray() throws RemoteException {
		return capkRevokeService.toByteArray();
	}

	public int parseByteArray(byte[] data) throws RemoteException {
		return capkRevokeService.parseByteArray(data);
	}

	public String getRID() throws RemoteException {
		return capkRevokeService.getRID();
	}

	public int setRID(String rid) throws RemoteException {
		return capkRevokeService.setRID(rid);
	}

	

	public String getCAPKI() throws RemoteException {
		return capkRevokeService.getCAPKI();
	}

	public int setCAPKI(String capki) throws RemoteException {
		return capkRevokeService.setCAPKI(capki);
	}

	
	public String getCERTSerial() throws RemoteException {
		return capkRevokeService.getCERTSerial();
	}

	public int setCERTSerial(String sn) throws RemoteException {
		return capkRevokeService.setCERTSerial(sn);
	}

	public String print() throws RemoteException {
		return capkRevokeService.print();
	}

}
