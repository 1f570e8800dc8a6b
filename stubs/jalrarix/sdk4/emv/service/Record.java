// Stands in for the records of the terminal's EMV service app (not the real thing): one field store
// behind all five record interfaces.
package jalrarix.sdk4.emv.service;

import android.os.Binder;
import android.os.IInterface;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * setX keeps a value, getX gives it back (0/null if unset), getXLen without its own value gives the
 * length of X (characters for ASCII fields, bytes for hex ones). print lists "X=value" lines and
 * toByteArray / parseByteArray carry that listing.
 */
final class Record implements InvocationHandler {
    private final Map<String, String> fields = new TreeMap<>();
    private final Binder binder = new Binder();

    static <T extends IInterface> T of(Class<T> type) {
        Record record = new Record();
        T proxy = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, record));
        record.binder.attachInterface(proxy, type.getName());
        return proxy;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
        String name = method.getName();
        if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
        if (name.equals("asBinder")) return binder;
        if (name.equals("print")) return print();
        if (name.equals("toByteArray")) return print().getBytes(StandardCharsets.UTF_8);
        if (name.equals("parseByteArray")) {
            fields.clear();
            for (String line : new String((byte[]) args[0], StandardCharsets.UTF_8).split("\n")) {
                int at = line.indexOf('=');
                if (at > 0) fields.put(line.substring(0, at), line.substring(at + 1));
            }
            return 0;
        }
        if (name.startsWith("set")) {
            if (args[0] == null) fields.remove(name.substring(3));
            else fields.put(name.substring(3), String.valueOf(args[0]));
            return method.getReturnType() == int.class ? 0 : null;
        }
        return get(name.substring(3), method.getReturnType());
    }

    private Object get(String key, Class<?> type) {
        String value = fields.get(key);
        if (value == null && key.endsWith("Len")) {
            String of = fields.get(key.substring(0, key.length() - 3));
            value = of == null ? null : String.valueOf(key.contains("ASCII") ? of.length() : of.length() / 2);
        }
        if (type == int.class) return value == null ? 0 : Integer.parseInt(value);
        if (type == long.class) return value == null ? 0L : Long.parseLong(value);
        return value;
    }

    private String print() {
        return fields.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("\n"));
    }
}
