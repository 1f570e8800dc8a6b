/*
 * Binds to a binder pool service in another package and hands out service binders from it.
 * getInstance builds the shared instance, whose constructor binds the service and blocks on a
 * CountDownLatch. That latch is released by onServiceConnected, which stores the IBinderPool proxy
 * in the static mBinderPool and links a death recipient. Subclasses then call queryBinder to fetch
 * a binder by code. When the pool process dies, the death recipient clears mBinderPool and binds
 * again, blocking its thread the same way.
 */
package jalrarix.sdk4.libkeymanagerbinder;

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

import jalrarix.sdk4.keymanager.IBinderPool;

public class BaseBinder {
	public static final int BINDER_NONE = -1;
	private static final String TAG = "BaseBinder";
	protected  boolean mBinderConnected = false ;
	private Context mContext ;
	/**
	 * Volatile so the unlocked null check in getInstance and the read in queryBinder see the proxy
	 * written on the callback thread.
	 */
	private static volatile IBinderPool mBinderPool = null;
	private  static  BaseBinder mInstance;
	/**
	 * From Android 10 the connection's callbacks run here, so a caller on the main thread can wait
	 * for them.
	 */
	private static final Executor mCallbackExecutor = Executors.newSingleThreadExecutor();

	private CountDownLatch mCountDownLatch ;
	public BaseBinder(){
	}
	
	/**
	 * The constructor blocks until the pool connects, so before Android 10 it must not run on the
	 * main thread, where the connected callback is then delivered.
	 */
	private BaseBinder(Context context){
		mContext = context ;
		mBinderPool = null;
		connectBinderPoolService();
	}

	/**
	 * The check is on mBinderPool, not mInstance, so a call made while the pool is null, for
	 * example after the wait was interrupted or a death cleared it, builds a new instance and
	 * binds again.
	 */
	static BaseBinder getInstance(Context context){
		 if (mBinderPool == null){
			 synchronized (BaseBinder.class){
				 if (mBinderPool == null){
					 mInstance = new BaseBinder(context);
				 }
			 }
		 }
		return mInstance;
	}
	
	
	private ServiceConnection mBinderPoolConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.e(TAG,"mBinderPoolConnection onServiceConnected start 1 --->>>");
			mBinderPool = IBinderPool.Stub.asInterface(service);
			Log.e(TAG,"mBinderPoolConnection onServiceConnected start 2 --->>>");
			try {
				Log.e(TAG,"mBinderPoolConnection onServiceConnected start 3 --->>>");
				// If linking fails the exception is only printed and the latch is still released,
				// so callers proceed without a death recipient.
				mBinderPool.asBinder().linkToDeath(mBinderPoolDeathRecipient, 0);
				Log.e(TAG,"mBinderPoolConnection onServiceConnected start 4 --->>>");
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			// This releases the thread waiting in connectBinderPoolService; mBinderConnected is
			// set only after that release.
			mCountDownLatch.countDown();
			mBinderConnected = true ;
		}
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}
	};

	// reconnects to the binder pool service when it dies
	private IBinder.DeathRecipient mBinderPoolDeathRecipient = new  IBinder.DeathRecipient() {

		@Override
		public void binderDied() {
			mBinderPool.asBinder().unlinkToDeath(mBinderPoolDeathRecipient, 0);
			mBinderPool = null;
			connectBinderPoolService();
		}
	};

	/**
	 * A fresh latch of one is made per bind, so a reconnect from binderDied waits for its own
	 * callback. If the wait is interrupted, the interrupt flag is restored and the method returns
	 * with mBinderPool possibly still null.
	 */
	private 		synchronized void connectBinderPoolService(){
		mCountDownLatch = new CountDownLatch(1);
		Intent service = new Intent("jalrarix.sdk4.keymanager.service.BinderPoolService");
		service.setPackage("jalrarix.sdk4.keymanager");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			mContext.bindService(service, Context.BIND_AUTO_CREATE, mCallbackExecutor, mBinderPoolConnection);
		} else {
			mContext.bindService(service, mBinderPoolConnection, Context.BIND_AUTO_CREATE);
		}
		Log.e(TAG,"mBinderPoolConnection connectBinderPoolService start 1 --->>>");
		try {
			Log.e(TAG,"mBinderPoolConnection connectBinderPoolService start 2 --->>>");
			mCountDownLatch.await();
			Log.e(TAG,"mBinderPoolConnection connectBinderPoolService start 3 --->>>");
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}
	}

	IBinder queryBinder(int binderCode){
		// Read once into a local so a binderDied clearing the field between the check and the call
		// cannot cause a null dereference; null is returned when the pool is absent or the call
		// fails.
		IBinderPool pool = mBinderPool;
		if (pool != null){
			try {
				return pool.queryBinder(binderCode);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
		
}
