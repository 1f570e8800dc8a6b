/*
 * Exposes WiFi information collection through IBaseService: collecting into a caller-supplied
 * buffer, reading a version string, setting a cycle time and stopping collection. The constructor
 * performs the same getInstance and mService setup as the other wrappers, and each method forwards
 * its arguments unchanged and returns the service result.
 */
package jalrarix.sdk4.libbasebinder;

import android.content.Context;
import android.os.RemoteException;

import jalrarix.sdk4.base.IBaseService;

public class WifiCollection extends BaseBinder {
    private static final String TAG = "WifiCollection";
    public WifiCollection(Context context){
        getInstance(context);
        mService = IBaseService.Stub.asInterface(queryBinder(BINDER_NONE));
    }

    public int CollectionWIFIInfo(byte[] Info,int[] InfoLen)throws RemoteException{
        return mService.CollectionWIFIInfo(Info,InfoLen);
    }

    public String GetAtVersion()throws RemoteException{
        return mService.GetAtVersion();
    }

    /**
     * The cycle time is not checked or converted here; its unit and valid range are whatever the
     * service accepts.
     */
    public int SetCollectionCycleTime(int CycleTime)throws RemoteException{
        return mService.SetCollectionCycleTime(CycleTime);
    }

    public int StopCollection() throws RemoteException{
        return mService.StopCollection();
    }

}
