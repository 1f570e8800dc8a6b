/*
 * Checks Core's device upkeep calls for serial, clock, battery, tamper, logs and kernel, along
 * with the buzzer, the LEDs and speech. It also checks how Core connects: the package name it
 * registers, the break-off count raised by its two-argument constructor, and whether building a
 * Core on the main thread or losing the pool holds up the main looper. State lives in the static
 * DEVICE, in BaseBinder's static fields and in Build.SERIAL, so the tests clear or restore what
 * they depend on.
 */
package jalrarix.sdk4.libbasebinder;

import static jalrarix.sdk4.base.service.BinderPoolService.DEVICE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import jalrarix.sdk4.base.ICommonCallback;
import jalrarix.sdk4.base.service.BinderPoolService;

@RunWith(RobolectricTestRunner.class)
public class CoreDeviceTest {
    private Application app;
    private Core core;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BinderPoolService.register(app);
        core = new Core(app);
    }

    @Test
    public void connectRegistersPackageNameAndBreaksOffOnRequest() {
        // packageName is cleared first so the assertion proves the constructor wrote it. breakOffs
        // is counted so that false leaves it unchanged and true adds exactly one.
        DEVICE.packageName = null;
        int breakOffs = DEVICE.breakOffs;
        new Core(app, false);
        assertEquals("jalrarix.sdk4.testapp", DEVICE.packageName);
        assertEquals(breakOffs, DEVICE.breakOffs);
        DEVICE.packageName = null;
        new Core(app, true);
        assertEquals("jalrarix.sdk4.testapp", DEVICE.packageName);
        assertEquals(breakOffs + 1, DEVICE.breakOffs);
    }

    @Test
    public void theMainThreadNeverWaitsForThePool() throws InterruptedException {
        // Clearing the static pool forces the Core built below to connect afresh, from the main
        // thread.
        ReflectionHelpers.setStaticField(BaseBinder.class, "mBinderPool", null);
        CountDownLatch built = new CountDownLatch(1);
        // The Core is built inside a main-looper task. If the constructor waited for a connection
        // delivered on that same looper, the latch would not count down within 5 seconds.
        new Handler(Looper.getMainLooper()).post(() -> {
            new Core(app);
            built.countDown();
        });
        assertTrue("Core built on the main thread", built.await(5, TimeUnit.SECONDS));

        // The pool goes away; its disconnect comes on the main thread, and the reconnect fetches
        // the service again about two seconds later.
        List<ServiceConnection> bound = shadowOf(app).getBoundServiceConnections();
        // Clearing mService lets the loop below detect the moment the reconnect sets it again.
        BaseBinder.mService = null;
        // This makes unbindService call onServiceDisconnected, as if the pool had gone away.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(true);
        // The last bound connection is the one made by the Core built above.
        app.unbindService(bound.get(bound.size() - 1));
        CountDownLatch free = new CountDownLatch(1);
        // A task posted after the disconnect must run within a second, which shows the disconnect
        // handling does not hold the main thread.
        new Handler(Looper.getMainLooper()).post(free::countDown);
        assertTrue("main thread free after the disconnect", free.await(1, TimeUnit.SECONDS));
        // The loop polls at most 250 times 20 ms, which is 5 seconds, for the reconnect.
        for (int i = 0; i < 250 && BaseBinder.mService == null; i++) Thread.sleep(20);
        assertNotNull(BaseBinder.mService);
    }

    @Test
    public void deviceKeepsSerialAndClockAndAnswersUpkeepCalls() throws RemoteException {
        byte[] sn = "SN-DEV-0042".getBytes();
        assertEquals(0, core.writeSN(sn, sn.length));
        byte[] read = new byte[32];
        int[] len = new int[1];
        assertEquals(0, core.readSN(read, len));
        assertEquals("SN-DEV-0042", new String(read, 0, len[0]));

        // These seven bytes are set and then read back unchanged.
        byte[] time = {0x20, 0x24, 0x07, 0x15, 0x10, 0x30, 0x45};
        assertEquals(0, core.setDateTime(time));
        byte[] now = new byte[7];
        assertEquals(0, core.getDateTime(now));
        assertArrayEquals(time, now);

        String serial = Build.SERIAL;
        // Build.SERIAL is swapped in so readDeviceSN can be checked as "00001004" followed by the
        // serial. The finally block puts back the original, since Build is shared by all tests.
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "T7Q81");
        try {
            assertEquals("00001004T7Q81", core.readDeviceSN());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "SERIAL", serial);
        }

        // From here on, only the return code of 0 is checked for each call.
        byte[] buf = new byte[64];
        assertEquals(0, core.getBatteryLevel(buf));
        assertEquals(0, core.getDevicesVersion(buf, len));
        assertEquals(0, core.getTamper(buf, len));
        assertEquals(0, core.clearTamperStatus());
        assertEquals(0, core.GetSPLog(1, 0, len, buf));
        assertEquals(0, core.SDK_SendData(buf, 4));
        assertEquals(0, core.SDK_ReadData(buf, len));
        assertEquals(0, core.SetKernel(1, 2, 3));
        assertEquals(0, core.getSPKernelVersion(buf, len));
    }

    @Test
    public void showPackageNameLogsTheContextsPackage() {
        ShadowLog.clear();
        // The null context logs nothing. The single expected entry comes from the application,
        // with the message spelled as the code writes it.
        Version.showPackageName(null);
        Version.showPackageName(app);
        List<String> logs = new ArrayList<>();
        ShadowLog.getLogsForTag("Version").forEach(item -> logs.add(item.msg));
        assertEquals(List.of("PachageName = jalrarix.sdk4.testapp"), logs);
    }

    @Test
    public void buzzerAndLedsReachTheDevice() throws RemoteException {
        assertEquals(0, core.buzzer());
        assertEquals(0, core.buzzerEx(3));
        assertEquals(0, core.buzzerEx(2, 3, 4));
        assertEquals(0, core.led(1, 0, 1, 0, 5));
        assertEquals(0, core.ledFlash(1, 1, 0, 2, 2, 3, 0));
        assertEquals(0, core.ledExpand(0, 4, 0xFF0000));
        assertEquals(0, core.ControlLedFlash(1, 2, 3, 4));
    }

    @Test
    public void speechCallsBackWhenDone() throws RemoteException {
        List<Integer> results = new ArrayList<>();
        assertEquals(0, core.speechInit(new HashMap<>()));
        assertEquals(0, core.checkSpeechServiceInstall());
        // The results list already holds 0 when speech returns, so the callback runs before the
        // call ends.
        assertEquals(0, core.speech("Payment accepted", new ICommonCallback.Stub() {
            @Override
            public void onResult(int status) {
                results.add(status);
            }
        }));
        assertEquals(List.of(0), results);
        assertEquals(0, core.speechStop());
    }
}
