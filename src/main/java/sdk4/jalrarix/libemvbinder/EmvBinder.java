/*
 * Keeps one process-wide connection to a remote binder-pool service and returns per-service
 * binders from it by integer index. Building an instance binds the service and blocks the caller
 * on a latch until onServiceConnected stores the pool in a shared static field, which getBinder
 * reads. A death notice clears that field and binds again the same way.
 */
package sdk4.jalrarix.libemvbinder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import jalrarix.sdk4.emv.IBinderPool;

public class EmvBinder {

    private static final String TAG = "EmvBinder";
    protected boolean connected=false;
    private CountDownLatch connectLatch;
    /**
     * Indexes given to getBinder and passed on to the pool's queryBinder to choose which binder
     * comes back.
     */
    public static final int BINDER_EMV_APP_LIST = 0;
    public static final int BINDER_CAPK = 1;
    public static final int BINDER_CAPK_REVOKE = 2;
    public static final int BINDER_EMV_PARAM = 3;
    public static final int BINDER_EXCEPT_PAN = 4;
    public static final int BINDER_CORE = 5;
    public static final int BINDER_NONE = -1;

    private Context context;
    /**
     * Static and volatile so every thread sees the pool set by onServiceConnected or cleared by
     * binderDied; null means not connected.
     */
    private static volatile IBinderPool binderPool = null;
    private static EmvBinder instance = null;
    /**
     * From Android 10 the connection's callbacks run here, so a wrapper built on the main thread
     * can wait for them.
     */
    private static final Executor callbackExecutor = Executors.newSingleThreadExecutor();
    public EmvBinder(){

    }
    private EmvBinder(Context context){

        this.context = context;
        binderPool = null;
        connectService();
    }

    /**
     * The check is on binderPool, not instance: while no pool is connected, each call builds and
     * binds a new EmvBinder and blocks until it connects.
     */
    protected static EmvBinder getInstance(Context context){
        if(binderPool == null){
            synchronized (EmvBinder.class){
                if(binderPool == null){
                    instance = new EmvBinder(context);
                }
            }
        }
        return instance;
    }

    protected static IBinder getBinder(int target){
        IBinder ret = null;
        // Read once into a local so binderDied nulling the field cannot fall between the check and
        // the call; returns null when unconnected or when queryBinder throws.
        IBinderPool pool = binderPool;
        if(pool != null){
            try {
                ret = pool.queryBinder(target);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return  ret;
    }
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e(TAG, "mBinderPoolConnection onServiceConnected start 1 --->>>");
            binderPool = IBinderPool.Stub.asInterface(service);
            Log.e(TAG, "mBinderPoolConnection onServiceConnected start 2 --->>>");

            // 给Binder设置死亡代理
            try {
                Log.e(TAG, "mBinderPoolConnection onServiceConnected start 3 --->>>");
                binderPool.asBinder().linkToDeath(deathRecipient, 0); //设置一个Hook方法
                Log.e(TAG, "mBinderPoolConnection onServiceConnected start 4 --->>>");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Counted down only after binderPool is set, so the woken thread finds it assigned.
            connectLatch.countDown();
            connected=true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            //当Binder死掉时，binderpool设置为空，重新绑定
            binderPool.asBinder().unlinkToDeath(deathRecipient, 0);
            // Nulled before rebinding, so getBinder returns null until the new connection arrives;
            // connectService then blocks this callback's thread until it does.
            binderPool = null;
            connectService();
        }
    };

    //连接远程服务
    private synchronized void connectService(){
        // A counted-down latch cannot be reset, so each bind gets a new one.
        connectLatch = new CountDownLatch(1);
        Intent service = new Intent("jalrarix.sdk4.emv.service.BinderPoolService");
        service.setPackage("jalrarix.sdk4.emv");
        // Before Android 10 callbacks come on the main thread, so a main-thread await here would
        // never be released.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.context.bindService(service, Context.BIND_AUTO_CREATE, callbackExecutor, connection);
        } else {
            this.context.bindService(service, connection, Context.BIND_AUTO_CREATE);
        }
        Log.e(TAG, "mBinderPoolConnection connectBinderPoolService start 1 --->>>");
        try {
            Log.e(TAG, "mBinderPoolConnection connectBinderPoolService start 2 --->>>");
            connectLatch.await();
            Log.e(TAG, "mBinderPoolConnection connectBinderPoolService start 3 --->>>");
        } catch (InterruptedException e) {
            // On interrupt the flag is restored and the method returns with binderPool possibly
            // still null.
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }

    }
}
