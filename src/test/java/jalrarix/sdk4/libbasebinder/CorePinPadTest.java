/*
 * Checks the generatePINPrepareData family, which writes the on-screen rectangles of the PIN pad
 * keys into a byte buffer. setUp lays out fourteen 100x70 buttons in a three-column grid inside a
 * Robolectric activity. Each helper calls one overload, and rect and le recompute the expected
 * bytes for each key under each rotation. As asserted, byte 0 is 0 and each key takes 8 bytes
 * after it: left, top, right and bottom as little-endian 16-bit values. So 14 keys need 113 bytes
 * and 13 keys need 105.
 */
package jalrarix.sdk4.libbasebinder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import jalrarix.sdk4.base.service.BinderPoolService;
import jalrarix.sdk4.libbasebinder.entity.GeneratePinPrepareDataParameters;

/** Keys in package order: 1 to 9, 0, cancel, confirm, clear, back; the screen is 320x470. */
@RunWith(RobolectricTestRunner.class)
public class CorePinPadTest {
    /**
     * W and H are passed as the screen size to rect and to the clamping in the accessibility test.
     */
    private static final int W = 320;
    private static final int H = 470;
    private Core core;
    private Activity activity;
    private final Button[] keys = new Button[14];

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        BinderPoolService.register(app);
        core = new Core(app);
        ShadowInstrumentation.getInstrumentation().runOnMainSync(() -> {
            activity = Robolectric.buildActivity(Activity.class).setup().get();
            FrameLayout pad = new FrameLayout(activity);
            // The cells array maps a key index to a grid cell. Keys 0 to 8 fill cells 0 to 8. Key
            // 9 goes to cell 10 and key 10 to cell 9. For example, key 9 lands in column 1, row 3,
            // at leftMargin 4+104=108 and topMargin 4+3*74=226.
            int[] cells = {0, 1, 2, 3, 4, 5, 6, 7, 8, 10, 9, 11, 12, 13};
            for (int k = 0; k < keys.length; k++) {
                keys[k] = new Button(activity);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(100, 70);
                // The step of 104 and 74 is the 100x70 key plus a 4-pixel gap.
                lp.leftMargin = 4 + 104 * (cells[k] % 3);
                lp.topMargin = 4 + 74 * (cells[k] / 3);
                pad.addView(keys[k], lp);
            }
            activity.setContentView(pad);
        });
        // The test waits for layout to finish so getLocationOnScreen and getWidth return real
        // values.
        ShadowInstrumentation.getInstrumentation().waitForIdleSync();
    }

    /**
     * Each value becomes two bytes, low byte first. For example, 320 becomes 0x40, 0x01.
     */
    private static byte[] le(int... values) {
        byte[] out = new byte[2 * values.length];
        for (int i = 0; i < values.length; i++) {
            out[2 * i] = (byte) values[i];
            out[2 * i + 1] = (byte) (values[i] >> 8);
        }
        return out;
    }

    /** The key's rectangle in the keypad frame; odd rotations swap the screen's sides. */
    private static byte[] rect(View key, int rotation, int sw, int sh) {
        int[] p = new int[2];
        key.getLocationOnScreen(p);
        int x = p[0], y = p[1], w = key.getWidth(), h = key.getHeight();
        // fw and fh are the frame's width and height, swapped for rotations 1 and 3.
        int fw = rotation % 2 == 0 ? sw : sh, fh = rotation % 2 == 0 ? sh : sw;
        switch (rotation) {
            case 0: return le(x, y, x + w, y + h);
            // Take a key at x=4, y=4 with w=100 and h=70 at rotation 1, where fw=470. It becomes
            // left 396, top 4, right 466 and bottom 104.
            case 1: return le(fw - y - h, x, fw - y, x + w);
            case 2: return le(fw - x - w, fh - y - h, fw - x, fh - y);
            default: return le(y, fh - x - w, y + h, fh - x);
        }
    }

    private void assertLayout(byte[] data, int keyCount, int rotation, int sw, int sh) {
        assertEquals(0, data[0]);
        for (int k = 0; k < keyCount; k++) {
            // Key k's rectangle occupies bytes 1+8k through 8+8k.
            assertArrayEquals("key " + k + " rotation " + rotation, rect(keys[k], rotation, sw, sh),
                    Arrays.copyOfRange(data, 1 + 8 * k, 9 + 8 * k));
        }
    }

    private static byte[] buffer(int length) {
        byte[] data = new byte[length];
        // Filling the buffer with 0x5A leaves any byte the call does not write visibly unchanged.
        Arrays.fill(data, (byte) 0x5A);
        return data;
    }

    private int plain(byte[] d, Button[] k, int rotation) {
        return core.generatePINPrepareData(d, k[0], k[1], k[2], k[3], k[4], k[5], k[6], k[7], k[8],
                k[9], k[10], k[11], k[12], k[13], rotation);
    }

    private int hs(byte[] d, Button[] k, int rotation) {
        return core.generatePINPrepareData_HS(d, k[0], k[1], k[2], k[3], k[4], k[5], k[6], k[7],
                k[8], k[9], k[10], k[11], k[12], k[13], activity, rotation);
    }

    private int view(byte[] d, View[] k, int rotation) {
        return core.generatePINPrepareData_View(d, k[0], k[1], k[2], k[3], k[4], k[5], k[6], k[7],
                k[8], k[9], k[10], k[11], k[12], k[13], activity, rotation);
    }

    /**
     * With back false, k[13] is dropped, so only 13 rectangles are written.
     */
    private int buttons(byte[] d, Button[] k, Activity a, boolean back) {
        return back
                ? core.generatePINPrepareData(d, k[0], k[1], k[2], k[3], k[4], k[5], k[6], k[7],
                        k[8], k[9], k[10], k[11], k[12], k[13], a)
                : core.generatePINPrepareData(d, k[0], k[1], k[2], k[3], k[4], k[5], k[6], k[7],
                        k[8], k[9], k[10], k[11], k[12], a);
    }

    private int views(byte[] d, View[] k, Activity a, boolean back) {
        return back
                ? core.generatePINPrepareData(d, k[0], k[1], k[2], k[3], k[4], k[5], k[6], k[7],
                        k[8], k[9], k[10], k[11], k[12], k[13], a)
                : core.generatePINPrepareData(d, k[0], k[1], k[2], k[3], k[4], k[5], k[6], k[7],
                        k[8], k[9], k[10], k[11], k[12], a);
    }

    private int params(byte[] d, Button[] k, Activity a) {
        GeneratePinPrepareDataParameters p = new GeneratePinPrepareDataParameters();
        p.BackData = d;
        // Key index 9 goes into btnb0, matching package order, where digits 1 to 9 come first and
        // 0 follows.
        p.btnb1 = k[0]; p.btnb2 = k[1]; p.btnb3 = k[2]; p.btnb4 = k[3]; p.btnb5 = k[4];
        p.btnb6 = k[5]; p.btnb7 = k[6]; p.btnb8 = k[7]; p.btnb9 = k[8]; p.btnb0 = k[9];
        p.btncancel = k[10]; p.btnconfirm = k[11]; p.btnclean = k[12]; p.btnback = k[13];
        p.mActivity = a;
        return core.GeneratePINPrepareData(p);
    }

    private int accessible(byte[] d, Button[] k, int inner, int outer) {
        return core.generatePINPrepareDataInAccessibilityMode(d, k[0], k[1], k[2], k[3], k[4],
                k[5], k[6], k[7], k[8], k[9], k[10], k[11], k[12], inner, outer, activity);
    }

    @Test
    public void keyRectanglesLandAtTheirOffsets() {
        // 113 is 1 leading byte plus 14 keys of 8 bytes each.
        byte[] data = buffer(113);
        assertEquals(0, plain(data, keys, 0));
        assertLayout(data, 14, 0, W, H);
    }

    @Test
    public void givenRotationsTurnTheRectangles() {
        for (int r = 0; r < 4; r++) {
            byte[] data = buffer(113);
            assertEquals(0, plain(data, keys, r));
            assertLayout(data, 14, r, W, H);
            data = buffer(113);
            assertEquals(0, hs(data, keys, r));
            assertLayout(data, 14, r, W, H);
            data = buffer(113);
            assertEquals(0, view(data, keys, r));
            assertLayout(data, 14, r, W, H);
        }
    }

    @Test
    public void activityFormsTakeTheDisplayRotation() {
        // These are the eight 0x5A bytes that must stay in place, after the 105 bytes, when only
        // 13 keys are written.
        byte[] unwritten = Arrays.copyOfRange(buffer(113), 105, 113);
        for (int r = 1; r < 4; r++) {
            // The activity forms take no rotation argument. Setting the display rotation here is
            // what turns their rectangles.
            shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(r);
            byte[] data = buffer(113);
            assertEquals(0, buttons(data, keys, activity, true));
            assertLayout(data, 14, r, W, H);
            data = buffer(113);
            assertEquals(0, views(data, keys, activity, true));
            assertLayout(data, 14, r, W, H);
            data = buffer(113);
            assertEquals(0, params(data, keys, activity));
            assertLayout(data, 14, r, W, H);
            data = buffer(113);
            assertEquals(0, buttons(data, keys, activity, false));
            assertLayout(data, 13, r, W, H);
            assertArrayEquals(unwritten, Arrays.copyOfRange(data, 105, 113));
            data = buffer(113);
            assertEquals(0, views(data, keys, activity, false));
            assertLayout(data, 13, r, W, H);
            assertArrayEquals(unwritten, Arrays.copyOfRange(data, 105, 113));
        }
    }

    @Test
    public void accessibilityFormGrowsKeysIntoGapsAndMarginsWithinTheScreen() {
        byte[] data = buffer(105);
        // half is 3, which is the inner value 7 halved and rounded down. outer is the margin that
        // edge keys may grow into.
        int half = 3, outer = 90;
        assertEquals(0, accessible(data, keys, 7, outer));
        // There are four letters per key, for left, right, top and bottom, separated by spaces. O
        // grows a side by outer, H grows it by half and 0 leaves it alone. Key 0, in the top-left
        // cell, is "OHOH", and key 12 does not grow.
        String sides = "OHOH HHOH HOOH OHHH HHHH HOHH OHHH HHHH HOHH HHHO OHHO HOHO 0000";
        assertEquals(0, data[0]);
        for (int k = 0; k < 13; k++) {
            int[] grow = new int[4];
            for (int s = 0; s < 4; s++) {
                char c = sides.charAt(5 * k + s);
                grow[s] = c == 'O' ? outer : c == 'H' ? half : 0;
            }
            int[] p = new int[2];
            keys[k].getLocationOnScreen(p);
            // Growth is clamped to the screen. A key at x below 90 grows to left 0, and right and
            // bottom stop at W and H.
            byte[] expected = le(Math.max(0, p[0] - grow[0]), Math.max(0, p[1] - grow[2]),
                    Math.min(W, p[0] + 100 + grow[1]), Math.min(H, p[1] + 70 + grow[3]));
            assertArrayEquals("key " + k, expected, Arrays.copyOfRange(data, 1 + 8 * k, 9 + 8 * k));
        }
    }

    @Test
    public void missingKeysShortBuffersNoActivityAndNegativeMarginsGiveMinusOne() {
        Button[] noFive = keys.clone();
        // noFive drops digit 5 at index 4, and noClear drops the clear key at index 12.
        noFive[4] = null;
        Button[] noClear = keys.clone();
        noClear[12] = null;
        assertEquals(-1, plain(null, keys, 0));
        assertEquals(-1, plain(buffer(113), noFive, 0));
        // Both 104 and 105 are short of the 113 bytes that 14 keys need. For the 13-key
        // accessibility form, 105 is enough and 104 is not.
        assertEquals(-1, plain(buffer(104), keys, 0));
        assertEquals(-1, plain(buffer(105), keys, 0));
        assertEquals(-1, hs(buffer(113), noClear, 0));
        assertEquals(-1, hs(buffer(104), keys, 0));
        assertEquals(-1, hs(buffer(105), keys, 0));
        assertEquals(-1, view(buffer(113), noFive, 0));
        assertEquals(-1, view(buffer(104), keys, 0));
        assertEquals(-1, view(buffer(105), keys, 0));
        assertEquals(-1, params(buffer(113), noClear, activity));
        assertEquals(-1, params(buffer(104), keys, activity));
        assertEquals(-1, accessible(buffer(105), noFive, 7, 9));
        assertEquals(-1, accessible(buffer(104), keys, 7, 9));

        // A null activity gives -1 in every form that takes one, including the parameter object.
        assertEquals(-1, buttons(buffer(113), keys, null, true));
        assertEquals(-1, buttons(buffer(113), keys, null, false));
        assertEquals(-1, views(buffer(113), keys, null, true));
        assertEquals(-1, views(buffer(113), keys, null, false));
        assertEquals(-1, params(buffer(113), keys, null));
        assertEquals(-1, core.GeneratePINPrepareData(null));

        // A negative inner or outer value is rejected.
        assertEquals(-1, accessible(buffer(105), keys, -1, 9));
        assertEquals(-1, accessible(buffer(105), keys, 7, -1));
    }
}
