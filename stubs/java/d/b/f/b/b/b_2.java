/*
 * Stand-in for an ML Kit internal that com.google.mlkit.common.internal.a.f_2 uses (ML Kit is not
 * served here), under the name used: a model's download conditions.
 */
package d.b.f.b.b;

public class b_2 {
}
