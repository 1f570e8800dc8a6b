/*
 * Checks every record class by reflection. Each public setter found on the class is called with a
 * value derived from its name and a seed. The value is then read back through the getter with the
 * same suffix, looked for in print() if it is a String, and carried through toByteArray and
 * parseByteArray. Filling with seed 1, serializing, overwriting with seed 2 and then parsing shows
 * that the parse replaces every field rather than leaving the later values in place.
 */
package sdk4.jalrarix.libemvbinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jalrarix.sdk4.emv.service.BinderPoolService;

@RunWith(RobolectricTestRunner.class)
public class EmvRecordsTest {

    @Before
    public void register() {
        BinderPoolService.register(RuntimeEnvironment.getApplication());
    }

    /** Every setter of every record is read back by its getter, printed, and survives a round trip. */
    @Test
    public void recordsKeepPrintAndRoundTripTheirFields() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        EmvAppList list = new EmvAppList(app);
        CAPK capk = new CAPK(app);
        ExceptPAN pan = new ExceptPAN(app);
        list.setAID("A0000000031010");
        capk.setModul("C1C2C3C4");
        capk.setExponent("03");
        pan.setPANASCII("5413330089010434");
        // The lengths follow from the strings: 14 hex digits give 7 bytes, "C1C2C3C4" gives 4 and
        // "03" gives 1, while the PAN counts one byte per ASCII character, giving 16.
        assertEquals(7, list.getAIDLen());
        assertEquals(4, capk.getModulLen());
        assertEquals(1, capk.getExponentLen());
        assertEquals(16, pan.getPANASCIILen());

        for (Object record : new Object[] {list, capk, new CAPKRevoke(app), new EmvParam(app), pan}) {
            // fill overwrites the values set above, since those setters are among the ones it
            // finds.
            fill(record, 1);
            byte[] bytes = (byte[]) call(record, "toByteArray");
            fill(record, 2);
            check(record, 2);
            call(record, "parseByteArray", (Object) bytes);
            check(record, 1);
        }
    }

    private static void fill(Object record, int seed) throws Exception {
        // getDeclaredMethods lists only the record's own methods, so setters inherited from a
        // superclass are not filled.
        for (Method set : record.getClass().getDeclaredMethods()) {
            if (isSetter(set)) set.invoke(record, value(set, seed));
        }
    }

    private static void check(Object record, int seed) throws Exception {
        String print = (String) call(record, "print");
        for (Method set : record.getClass().getDeclaredMethods()) {
            if (!isSetter(set)) continue;
            Object value = value(set, seed);
            // The getter name is the setter's name with "set" replaced by "get", for example
            // setAID to getAID. The setter name serves as the failure message.
            assertEquals(set.getName(), value, call(record, "get" + set.getName().substring(3)));
            if (value instanceof String) assertTrue(set.getName(), print.contains((String) value));
        }
    }

    private static boolean isSetter(Method method) {
        return Modifier.isPublic(method.getModifiers()) && method.getName().startsWith("set");
    }

    /** A value of the setter's type, distinct per field and seed; longs beyond the int range. */
    private static Object value(Method set, int seed) {
        // For setAID and seed 1, k is "setAID1".hashCode(), and the String case returns "setAID1"
        // itself. The long is k times 4e9, which still fits in a long because |k| is at most 2^31,
        // giving at most about 8.6e18.
        int k = (set.getName() + seed).hashCode();
        Class<?> type = set.getParameterTypes()[0];
        return type == int.class ? (Object) k : type == long.class ? (Object) (k * 4_000_000_000L) : set.getName() + seed;
    }

    private static Object call(Object record, String name, Object... args) throws Exception {
        // getMethods includes inherited public methods. The first method with a matching name
        // wins, with no check of its parameter types.
        for (Method method : record.getClass().getMethods()) {
            if (method.getName().equals(name)) return method.invoke(record, args);
        }
        throw new NoSuchMethodException(name);
    }
}
