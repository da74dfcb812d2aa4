/*
 * Stand-in for an ML Kit internal that com.google.mlkit.common.internal.a.f_2 uses (ML Kit is not
 * served here), under the name used: a model-info component.
 */
package d.b.f.b.c.q;

public class d_2 {
}
