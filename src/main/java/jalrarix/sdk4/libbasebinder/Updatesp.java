/*
 * Forwards an update request for a file path, and a status query returning a string array, to
 * IBaseService after the usual getInstance and mService setup. Paths and results pass through
 * unchanged.
 */
package jalrarix.sdk4.libbasebinder;

import android.content.Context;
import android.os.RemoteException;

import jalrarix.sdk4.base.IBaseService;

public class Updatesp extends BaseBinder {
    static final String TAG = "Updatesp";

    public Updatesp(Context context) {
        getInstance(context);
        mService = IBaseService.Stub.asInterface(queryBinder(BINDER_NONE));
    }

    public int updatesp(String filePath) throws RemoteException {
        return mService.updatesp(filePath);
    }

    public String[] getStatus() throws RemoteException {
        return mService.getStatus();
    }
}
