/*
 * Robolectric tests for the EMV wrappers, which get their services from a binder pool kept in the
 * static EmvBinder.binderPool. One test checks each wrapper's service field by the interface
 * descriptor of its binder. The other resets the pool before building wrappers on the test thread
 * and on the main thread, and checks that they are usable either way.
 */
package sdk4.jalrarix.libemvbinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import jalrarix.sdk4.emv.ICAPKInterface;
import jalrarix.sdk4.emv.ICAPKRevokeInterface;
import jalrarix.sdk4.emv.IEmvAppListInterface;
import jalrarix.sdk4.emv.IEmvCoreInterface;
import jalrarix.sdk4.emv.IEmvParamInterface;
import jalrarix.sdk4.emv.IExceptPANInterface;
import jalrarix.sdk4.emv.service.BinderPoolService;

@RunWith(RobolectricTestRunner.class)
public class EmvBinderTest {

    @Before
    public void register() {
        BinderPoolService.register(RuntimeEnvironment.getApplication());
    }

    @Test
    public void everyWrapperReachesItsRecordOrTheKernelByItsCode() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Each pair checks that a wrapper's service field answers with the descriptor of its own
        // interface class.
        assertEquals(IExceptPANInterface.class.getName(), descriptor(new ExceptPAN(app).service));
        assertEquals(IEmvAppListInterface.class.getName(), descriptor(new EmvAppList(app).appListService));
        assertEquals(ICAPKInterface.class.getName(), descriptor(new CAPK(app).capkService));
        assertEquals(ICAPKRevokeInterface.class.getName(), descriptor(new CAPKRevoke(app).capkRevokeService));
        assertEquals(IEmvParamInterface.class.getName(), descriptor(new EmvParam(app).paramService));
        assertEquals(IEmvCoreInterface.class.getName(), descriptor(new EmvCore(app).coreService));
    }

    /** Each case starts from an unbound pool, as the first wrapper of a process does. */
    @Test
    public void wrappersAreReadyOnceBuiltOnAnyThread() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Clearing the static pool makes the next constructor bind again.
        ReflectionHelpers.setStaticField(EmvBinder.class, "binderPool", null);
        ExceptPAN pan = new ExceptPAN(app);
        // The flag set here is read back unchanged through the same service.
        assertEquals(0, pan.setValidFlag("01"));
        assertEquals("01", pan.getValidFlag());

        ReflectionHelpers.setStaticField(EmvBinder.class, "binderPool", null);
        // A one-element array holds the result because the lambda can only capture effectively
        // final locals.
        EmvCore[] core = new EmvCore[1];
        CountDownLatch built = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(() -> {
            core[0] = new EmvCore(app);
            built.countDown();
        });
        assertTrue("EmvCore built on the main thread", built.await(5, TimeUnit.SECONDS));
        assertEquals(IEmvCoreInterface.class.getName(), descriptor(core[0].coreService));
    }

    /**
     * Asks the service's binder for its interface descriptor; throws RemoteException like any
     * binder call.
     */
    private static String descriptor(IInterface service) throws RemoteException {
        return service.asBinder().getInterfaceDescriptor();
    }
}
