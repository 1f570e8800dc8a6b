/*
 * Keeps one process-wide connection to a pool service in another package and hands out binders
 * from it by code. getInstance creates the instance. Its constructor binds and waits on a latch
 * until onServiceConnected stores the pool proxy, links a death recipient and sets the static
 * mService. If the remote process dies, binderDied clears the pool and rebinds. If the connection
 * drops, onServiceDisconnected rebinds from a new thread. queryBinder then asks whichever pool is
 * current.
 */
package jalrarix.sdk4.libbasebinder;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import jalrarix.sdk4.base.IBaseService;
import jalrarix.sdk4.base.IBinderPool;

public class BaseBinder {
    private static final String TAG = "BaseBinder";

    public static final int BINDER_NONE = -1;

    /**
     * Static and volatile because getInstance tests it without a lock and binderDied nulls it from
     * a binder thread.
     */
    private static volatile IBinderPool mBinderPool;//负责Binder连接
    /**
     * Static, so BaseBinder and its subclasses such as BankCard share one proxy. That proxy is
     * whichever onServiceConnected or a subclass constructor assigned last.
     */
    protected static IBaseService mService;
    protected boolean mBinderConnected = false;
    private CountDownLatch mCountDownLatch;//对Service连接做同步

    private Context mContext;
    /**
     * Replaced whenever getInstance finds mBinderPool null, including after binderDied has cleared
     * it.
     */
    private static BaseBinder mInstance;
    /**
     * From Android 10 the connection's callbacks run here, so a caller on the main thread can
     * wait for them.
     */
    private static final Executor mCallbackExecutor = Executors.newSingleThreadExecutor();

    /**
     * Runs on mCallbackExecutor, or before Android 10 on the main thread, so the latch waited on
     * in connectBinderPoolService must not be awaited from that thread or the wait never ends.
     */
    private ServiceConnection mBinderPoolConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e(TAG, "mBinderPoolConnection onServiceConnected start 1 --->>>");
            mBinderPool = IBinderPool.Stub.asInterface(service);
            Log.e(TAG, "mBinderPoolConnection onServiceConnected start 2 --->>>");
            try {
                Log.e(TAG, "mBinderPoolConnection onServiceConnected start 3 --->>>");
                // Once linked, the remote process dying triggers binderDied and a rebind.
                mBinderPool.asBinder().linkToDeath(mBinderPoolDeathRecipient, 0);
                Log.e(TAG, "mBinderPoolConnection onServiceConnected start 4 --->>>");
                mService = IBaseService.Stub.asInterface(queryBinder(BINDER_NONE));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Counted down even when linking or querying threw, so the waiting
            // connectBinderPoolService is released. In that case mService keeps whatever value it
            // had before.
            mCountDownLatch.countDown();
            mBinderConnected = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The reconnect waits for onServiceConnected, which runs on this callback's thread, so
            // it runs on a new thread. If the pool service is still listed as running it rebinds
            // at once; otherwise that thread waits two seconds first.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean running = isServiceWork(mContext, "jalrarix.sdk4.base.service.BinderPoolService");
                    if(running){
                        connectBinderPoolService();
                    }else{
                        try {
                            Thread.sleep( 2 * 1000);
                            connectBinderPoolService();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    };

    private IBinder.DeathRecipient mBinderPoolDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            // Unlinks before dropping the reference. A null mBinderPool also makes the next
            // getInstance build a new instance. The rebind blocks this binder thread until the
            // service connects again.
            mBinderPool.asBinder().unlinkToDeath(mBinderPoolDeathRecipient, 0);
            mBinderPool = null;
            connectBinderPoolService();
        }
    };

    public BaseBinder() {
    }

    private BaseBinder(Context context) {
        mContext = context;
        mBinderPool = null;
        connectBinderPoolService();
    }

    static BaseBinder getInstance(Context context) {
        Version.showPackageName(context);
        // Double-checked on mBinderPool rather than mInstance. A second thread that also saw null
        // enters only after the first constructor has returned with the pool set, so it does not
        // bind again.
        if (null == mBinderPool) {
            synchronized (BaseBinder.class) {
                if (null == mBinderPool) {
                    mInstance = new BaseBinder(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Synchronized, so rebinds started from binderDied and from the disconnect thread run one
     * after the other. Each call makes a fresh latch because a CountDownLatch cannot be reset.
     */
    private synchronized void connectBinderPoolService() {
        mCountDownLatch = new CountDownLatch(1);
        Intent service = new Intent("jalrarix.sdk4.base.service.BinderPoolService");
        service.setPackage("jalrarix.sdk4.base");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mContext.bindService(service, Context.BIND_AUTO_CREATE, mCallbackExecutor, mBinderPoolConnection);
        } else {
            mContext.bindService(service, mBinderPoolConnection, Context.BIND_AUTO_CREATE);
        }
        Log.e(TAG, "mBinderPoolConnection connectBinderPoolService start 1 --->>>");
        try {
            Log.e(TAG, "mBinderPoolConnection connectBinderPoolService start 2 --->>>");
            // Waits with no timeout, so if the service never connects, this thread stays blocked.
            mCountDownLatch.await();
            Log.e(TAG, "mBinderPoolConnection connectBinderPoolService start 3 --->>>");
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag and returns without a connection, leaving mBinderPool
            // unchanged.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Reads the volatile field into a local once, so a concurrent binderDied cannot null it
     * between the check and the call. Returns null when no pool is set or the remote call throws.
     */
    IBinder queryBinder(int binderCode) {
        IBinderPool pool = mBinderPool;
        if (pool == null) {
            return null;
        }
        IBinder binder = null;
        try {
            binder = pool.queryBinder(binderCode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return binder;
    }


    /**
     * 判断服务是否启动
     * @param serviceName 包名和类名全路径
     */
    public boolean isServiceWork(Context mContext, String serviceName) {
        // Checks at most 40 running services and matches only the exact class name. An empty list,
        // or a service beyond those 40, gives false.
        ActivityManager myManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(40);
        if (runningService.size() <= 0) {
            return false;
        }
        boolean isWork = false;
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }
}
