// Stands in for the terminal's EMV service app (not the real thing): its binder pool, for the tests.
package jalrarix.sdk4.emv.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import jalrarix.sdk4.emv.IBinderPool;
import jalrarix.sdk4.emv.ICAPKInterface;
import jalrarix.sdk4.emv.ICAPKRevokeInterface;
import jalrarix.sdk4.emv.IEmvAppListInterface;
import jalrarix.sdk4.emv.IEmvParamInterface;
import jalrarix.sdk4.emv.IExceptPANInterface;

/** Codes 0, 1, 2 and 4 hand out a fresh record; 3 the terminal's one parameter record; 5 the kernel. */
public class BinderPoolService extends Service {
    public static final Kernel KERNEL = new Kernel();
    private static final IEmvParamInterface PARAM = Record.of(IEmvParamInterface.class);
    private static final IBinderPool.Stub POOL = new IBinderPool.Stub() {
        @Override
        public IBinder queryBinder(int code) {
            switch (code) {
                case 0: return Record.of(IEmvAppListInterface.class).asBinder();
                case 1: return Record.of(ICAPKInterface.class).asBinder();
                case 2: return Record.of(ICAPKRevokeInterface.class).asBinder();
                case 3: return PARAM.asBinder();
                case 4: return Record.of(IExceptPANInterface.class).asBinder();
                case 5: return KERNEL.asBinder();
                default: return null;
            }
        }
    };

    /** Makes bindService with the library's intent deliver this pool. */
    public static void register(Application app) {
        Intent intent = new Intent("jalrarix.sdk4.emv.service.BinderPoolService").setPackage("jalrarix.sdk4.emv");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("jalrarix.sdk4.emv", BinderPoolService.class.getName()), POOL);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return POOL;
    }
}
