/*
 * Stand-in for an ML Kit internal that com.google.mlkit.common.internal.a.f_2 uses (ML Kit is not
 * served here), under the name used: the handler of one model's files.
 */
package d.b.f.b.c.q;

import com.google.mlkit.common.internal.a.b_2;

import d.b.f.b.b.a;
import d.b.f.b.c.i_2;

public class g_2 {
    public g_2(i_2 component, a model, Object validator, c_2 fileManager, b_2 mover) {
    }
}
