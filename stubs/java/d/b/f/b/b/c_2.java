/*
 * Stand-in for an ML Kit internal that com.google.mlkit.common.internal.a.f_2 uses (ML Kit is not
 * served here), under the name used: a remote model.
 */
package d.b.f.b.b;

public abstract class c_2 {
}
