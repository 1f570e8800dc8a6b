/*
 * Stand-in for the terminal's base service app (not the real firmware): its binder pool hands
 * out one stand-in IBaseService for the whole process.
 */
package jalrarix.sdk4.base.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import jalrarix.sdk4.base.IBinderPool;

public class BinderPoolService extends Service {
    public static final BaseServiceStandIn DEVICE = new BaseServiceStandIn();

    private static final IBinderPool.Stub POOL = new IBinderPool.Stub() {
        @Override
        public IBinder queryBinder(int binderCode) {
            return binderCode == -1 ? DEVICE.asBinder() : null;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return POOL;
    }

    /** The host's part: lets the library's bindService reach this pool under Robolectric. */
    public static void register(Application app) {
        Intent intent = new Intent("jalrarix.sdk4.base.service.BinderPoolService");
        intent.setPackage("jalrarix.sdk4.base");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("jalrarix.sdk4.base", BinderPoolService.class.getName()), POOL);
    }
}
