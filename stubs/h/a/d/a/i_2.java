package h.a.d.a;

import java.util.Map;

/**
 * Stand-in for the Flutter engine's method call: the method name and a map of arguments.
 */
public class i_2 {
    public final String a;
    private final Map<String, Object> arguments;

    i_2(String method, Map<String, Object> arguments) {
        this.a = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T a(String key) {
        return arguments == null ? null : (T) arguments.get(key);
    }
}
