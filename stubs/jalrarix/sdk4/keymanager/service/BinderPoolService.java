/*
 * Stand-in for the terminal's key manager service app (not the real firmware): its binder pool
 * hands out one stand-in IKeyManagerService for the whole process.
 */
package jalrarix.sdk4.keymanager.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import jalrarix.sdk4.keymanager.IBinderPool;

public class BinderPoolService extends Service {
    public static final KeyManagerStandIn DEVICE = new KeyManagerStandIn();

    private static final IBinderPool.Stub POOL = new IBinderPool.Stub() {
        @Override
        public IBinder queryBinder(int binderCode) {
            return binderCode == -1 ? DEVICE : null;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return POOL;
    }

    /** The host's part: lets the library's bindService reach this pool under Robolectric. */
    public static void register(Application app) {
        Intent intent = new Intent("jalrarix.sdk4.keymanager.service.BinderPoolService");
        intent.setPackage("jalrarix.sdk4.keymanager");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("jalrarix.sdk4.keymanager", BinderPoolService.class.getName()), POOL);
    }
}
