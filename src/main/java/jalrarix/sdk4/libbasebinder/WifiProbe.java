/*
 * Wraps the wifi-probe calls of a remote base service. The constructor calls the inherited
 * getInstance with the context, then turns the binder that queryBinder returns for BINDER_NONE
 * into an IBaseService proxy held in the inherited mService. Each public method forwards one call
 * to that proxy and returns its result unchanged, letting RemoteException pass to the caller.
 */
package jalrarix.sdk4.libbasebinder;

import android.content.Context;
import android.os.RemoteException;

import jalrarix.sdk4.base.IBaseService;
import jalrarix.sdk4.base.IWifiProbeListener;

public class WifiProbe extends BaseBinder {
   private static final String TAG="WifiProbe";
   public WifiProbe(Context context){
	   getInstance(context);
       // BINDER_NONE is the binder code asked of the pool; the pool decides which service binder it
       // returns.
       mService= IBaseService.Stub.asInterface(queryBinder(BINDER_NONE));
   }
   public int open() throws RemoteException{
	   return mService.wifiProbeOpen();
   }
   public int close() throws RemoteException{
	   return mService.wifiProbeClose();
   }
   public int setRate(int rate) throws RemoteException{
	   return mService.wifiProbeSetRate(rate);
   }
   public int startSearch(IWifiProbeListener listener) throws RemoteException{
	   return mService.wifiProbeStartSearch(listener);
   }
   public int stopSearch() throws RemoteException{
	   return mService.wifiProbeStopSearch();
   }
   public String getVersion() throws RemoteException{
	   return mService.wifiProbeGetVersion();
   }
}
