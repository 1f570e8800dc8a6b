/*
 * Wraps the scan module on IBaseService: a version query, a single scan and a way to stop that
 * scan. The constructor sets mService through the same lookup as the other wrappers. Each method
 * passes the caller's buffers and length holders straight through and returns the service's int
 * result.
 */
package jalrarix.sdk4.libbasebinder;

import android.content.Context;
import android.os.RemoteException;

import jalrarix.sdk4.base.IBaseService;

public class Scaner extends BaseBinder {
    private static final String TAG = "Scaner";

    public Scaner(Context context) {
        getInstance(context);
        mService = IBaseService.Stub.asInterface(queryBinder(BINDER_NONE));
    }

    public int getScanModuleVersion(byte[] version, int[] versionLen) throws RemoteException {
        return mService.getScanModuleVersion(version, versionLen);
    }


    public int scanSingle(final byte[] scanResult, int[] scanResultLen) throws RemoteException {
        // The result buffer and length holder come from the caller and are not cleared or checked
        // here; stopScanSingle is the separate call for cancelling the scan.
        return mService.scanSingle(scanResult, scanResultLen);
    }

    public int stopScanSingle() throws RemoteException {
        return mService.stopScanSingle();
    }
}
