/*
 * Stand-in for an ML Kit internal that com.google.mlkit.common.internal.a.f_2 uses (ML Kit is not
 * served here), under the name used: the components of the ML Kit context, one instance of each class, made on first use.
 */
package d.b.f.b.c;

import java.util.HashMap;
import java.util.Map;

public class i_2 {
    private final Map<Class<?>, Object> components = new HashMap<>();

    public synchronized <T> T a(Class<T> type) {
        return type.cast(components.computeIfAbsent(type, key -> {
            try {
                return key.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }));
    }
}
