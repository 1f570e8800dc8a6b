package sdk4.jalrarix.libemvbinder;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.IInterface;
import android.os.RemoteException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    /** ExceptPAN binds on its own thread; wait for it as an app would. */
    static ExceptPAN exceptPAN(Context context) throws InterruptedException {
        ExceptPAN pan = new ExceptPAN(context);
        for (int i = 0; i < 250 && pan.service == null; i++) Thread.sleep(20);
        return pan;
    }

    @Test
    public void everyWrapperReachesItsRecordOrTheKernelByItsCode() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(IExceptPANInterface.class.getName(), descriptor(exceptPAN(app).service));
        assertEquals(IEmvAppListInterface.class.getName(), descriptor(new EmvAppList(app).appListService));
        assertEquals(ICAPKInterface.class.getName(), descriptor(new CAPK(app).capkService));
        assertEquals(ICAPKRevokeInterface.class.getName(), descriptor(new CAPKRevoke(app).capkRevokeService));
        assertEquals(IEmvParamInterface.class.getName(), descriptor(new EmvParam(app).paramService));
        assertEquals(IEmvCoreInterface.class.getName(), descriptor(new EmvCore(app).coreService));
    }

    private static String descriptor(IInterface service) throws RemoteException {
        return service.asBinder().getInterfaceDescriptor();
    }
}
