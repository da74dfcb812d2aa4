/*
 * Stand-in for an ML Kit internal that com.google.mlkit.common.internal.a.f_2 uses (ML Kit is not
 * served here), under the name used: the loggers by name.
 */
package d.b.b.b.d.f;

public class xb {
    public static mb b(String name) {
        return new mb(name);
    }
}
