/*
 * Stand-in for an ML Kit internal that com.google.mlkit.common.internal.a.f_2 uses (ML Kit is not
 * served here), under the name used: a log event holding its model info.
 */
package d.b.b.b.d.f;

public class w7 {
    String modelInfo;

    public w7 f(String modelInfo) {
        this.modelInfo = modelInfo;
        return this;
    }
}
