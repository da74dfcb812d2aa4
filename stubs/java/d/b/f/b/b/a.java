/*
 * Stand-in for an ML Kit internal that com.google.mlkit.common.internal.a.f_2 uses (ML Kit is not
 * served here), under the name used: a custom remote model, known by its unique name (e).
 */
package d.b.f.b.b;

public class a extends c_2 {
    private final String name;

    public a(String name) {
        this.name = name;
    }

    public String e() {
        return name;
    }
}
