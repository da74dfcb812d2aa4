/*
 * Stand-in for an ML Kit internal that com.google.mlkit.common.internal.a.f_2 uses (ML Kit is not
 * served here), under the name used: the model file manager of a context.
 */
package d.b.f.b.c.q;

import d.b.f.b.c.i_2;

public class c_2 {
    public c_2(i_2 component) {
    }
}
