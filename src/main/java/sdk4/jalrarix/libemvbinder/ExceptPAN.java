package sdk4.jalrarix.libemvbinder;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.RemoteException;

import jalrarix.sdk4.emv.IExceptPANInterface;

/**
 * Thin client for the remote except-PAN record; every call forwards to the service once the
 * background bind has set it.
 */
public class ExceptPAN extends EmvBinder  {
    volatile IExceptPANInterface service;

    public ExceptPAN(Context context) {
        // Binding runs on a new thread because connectService blocks on a latch until
        // onServiceConnected, and before Android 10 that callback arrives on the main thread;
        // waiting there would deadlock. Every other caller waits for the bind to end.
        Thread bind = new Thread(new Runnable() {
            @Override
            public void run() {
                bindToBinderPool();
            }

            private void bindToBinderPool() {
                EmvBinder.getInstance(context);
                // Until this assignment finishes, service is null and every accessor below throws
                // NullPointerException; only a main-thread caller before Android 10 can see that.
                service=IExceptPANInterface.Stub.asInterface(getBinder(BINDER_EXCEPT_PAN));
            }
        });
        bind.start();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || Looper.myLooper() != Looper.getMainLooper()) {
            try {
                bind.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public byte[] toByteArray() throws RemoteException{
        return service.toByteArray();
    }

    public int parseByteArray(byte[] buffer) throws RemoteException{
        return service.parseByteArray(buffer);
    }

    public String getValidFlag() throws RemoteException{
        return service.getValidFlag();
    }

    public int setValidFlag(String value) throws RemoteException{
        return service.setValidFlag(value);
    }

    public int setPANASCII(String value) throws  RemoteException{
        return service.setPANASCII(value);
    }
    public String getPANASCII() throws RemoteException{
        return service.getPANASCII();
    }
    public int getPANASCIILen() throws RemoteException{
        return service.getPANASCIILen();
    }
    public int setPANASCIILen(int value) throws RemoteException{
        return service.setPANASCIILen(value);
    }
    public String getPANSeq() throws RemoteException{
        return service.getPANSeq();
    }
    public int setPANSeq(String value) throws RemoteException{
        return service.setPANSeq(value);
    }
    public String print() throws  RemoteException{
        return service.print();
    }
}
