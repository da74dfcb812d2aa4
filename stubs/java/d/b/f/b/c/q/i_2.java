/*
 * Stand-in for an ML Kit internal that com.google.mlkit.common.internal.a.f_2 uses (ML Kit is not
 * served here), under the name used: the remote model manager interface.
 */
package d.b.f.b.c.q;

import com.google.android.gms.tasks.Task;

import java.util.Set;

public interface i_2 {
    Task<Void> a(d.b.f.b.b.c_2 model, d.b.f.b.b.b_2 conditions);

    Task<Set<d.b.f.b.b.a>> b();

    Task<Boolean> c(d.b.f.b.b.c_2 model);
}
