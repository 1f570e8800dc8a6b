/*
 * Forwards dock operations to IBaseService: picture sending, status, update and version queries, a
 * serial-style channel (USB support check, configuration, timeouts, reads and writes, connection
 * check, close) and the flash LED. The constructor calls getInstance with the context and then
 * assigns mService from the binder lookup. Every other method passes its arguments through
 * unchanged to the service call of the same name and returns its result. A RemoteException from
 * the service reaches the caller unchanged.
 */
package jalrarix.sdk4.libbasebinder;

import android.content.Context;
import android.os.RemoteException;

import jalrarix.sdk4.base.IBaseService;

public class Dock extends BaseBinder {
    static final String TAG = "Dock";
    public static final int INIT = 1;

    public Dock(Context context) {
        getInstance(context);
        // queryBinder(BINDER_NONE) is the same lookup used by every wrapper in this package, so all of them
        // talk to one base service interface.
        mService = IBaseService.Stub.asInterface(queryBinder(BINDER_NONE));
    }

    public int test() throws RemoteException {
        return mService.test();
    }

    public int pictureSend(byte[] strPic, int picSendType) throws RemoteException {
        return mService.pictureSend(strPic, picSendType);
    }

    /**
     * The caller allocates and sizes both arrays, and the service receives them exactly as given;
     * this wrapper adds no length or null checks, and the same holds for updateResult and version
     * below.
     */
    public int status(byte[] status, int[] statusLen)throws RemoteException {
        return mService.status(status, statusLen);
    }

    public int updateStart(byte[] updateKind, int updateKindLen)throws RemoteException {
        return mService.updateStart(updateKind, updateKindLen);
    }

    public int updateResult(byte[] updateInfo, int[] updateInfoLen)throws RemoteException {
        return mService.updateResult(updateInfo, updateInfoLen);
    }

    public int version(byte[] version, int[] versionLen)throws RemoteException {
        return mService.version(version, versionLen);
    }

    public boolean UsbFeatureSupported_Dock()throws RemoteException {
        return mService.UsbFeatureSupported_Dock();
    }

    public boolean ResumeUsbList_Dock()throws RemoteException {
        return mService.ResumeUsbList_Dock();
    }

    public void CloseDevice_Dock()throws RemoteException {
        mService.CloseDevice_Dock();
    }

    /**
     * Baud rate, data bits, stop bits and parity are not checked here, so any range rules belong
     * to the service, and its boolean answer is returned as is.
     */
    public boolean SetConfig_Dock(int baudrate, int dataBit, int stopBit, int parity)throws RemoteException {
        return mService.SetConfig_Dock(baudrate, dataBit, stopBit, parity);
    }

    public int WriteData_Dock(byte[] buffer, int Size)throws RemoteException {
        return mService.WriteData_Dock(buffer, Size);
    }

    public int ReadData_Dock(byte[] buffer, int Size)throws RemoteException {
        return mService.ReadData_Dock(buffer, Size);
    }

    public boolean isConnected_Dock()throws RemoteException {
        return mService.isConnected_Dock();
    }

    /**
     * No unit conversion happens here, so both timeouts reach the service in whatever unit the
     * caller used.
     */
    public void SetTimeOut_Dock(int writeTimeOut, int readTimeOut)throws RemoteException {
        mService.SetTimeOut_Dock(writeTimeOut, readTimeOut);
    }

    /*led 打开*/
    public void openFlashLED()throws RemoteException {
        mService.openFlashLED();
    }

    /*led 关闭*/
    public void closeFlashLED()throws RemoteException {
        mService.closeFlashLED();
    }
}
