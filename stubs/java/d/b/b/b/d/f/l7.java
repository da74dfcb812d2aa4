/*
 * Stand-in for an ML Kit internal that com.google.mlkit.common.internal.a.f_2 uses (ML Kit is not
 * served here), under the name used: a model-info builder.
 */
package d.b.b.b.d.f;

public class l7 {
    private e8 type;
    private boolean downloaded;

    public l7 b(e8 type) {
        this.type = type;
        return this;
    }

    public l7 a(boolean downloaded) {
        this.downloaded = downloaded;
        return this;
    }

    public String c() {
        return type + " model, downloaded: " + downloaded;
    }
}
