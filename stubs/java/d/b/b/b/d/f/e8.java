/*
 * Stand-in for an ML Kit internal that com.google.mlkit.common.internal.a.f_2 uses (ML Kit is not
 * served here), under the name used: the kind of a model.
 */
package d.b.b.b.d.f;

public enum e8 {
    CUSTOM
}
