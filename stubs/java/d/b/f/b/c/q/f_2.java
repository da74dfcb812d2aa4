/*
 * Stand-in for an ML Kit internal that com.google.mlkit.common.internal.a.f_2 uses (ML Kit is not
 * served here), under the name used: the manager of one model's download: k sets the conditions,
 * a downloads (records the model), h tells whether it is downloaded.
 */
package d.b.f.b.c.q;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import d.b.f.b.b.a;
import d.b.f.b.b.b_2;
import d.b.f.b.c.i_2;

import java.util.HashSet;
import java.util.Set;

public class f_2 {
    private static final Set<String> downloaded = new HashSet<>();

    private final a model;
    private b_2 conditions;

    private f_2(a model) {
        this.model = model;
    }

    public static f_2 g(i_2 component, a model, c_2 fileManager, g_2 handler, d_2 info) {
        return new f_2(model);
    }

    public boolean h() {
        synchronized (downloaded) {
            return downloaded.contains(model.e());
        }
    }

    public void k(b_2 conditions) {
        this.conditions = conditions;
    }

    public Task<Void> a() {
        if (conditions == null) {
            return Tasks.forException(new d.b.f.b.a("No download was requested for " + model.e(), 13));
        }
        synchronized (downloaded) {
            downloaded.add(model.e());
        }
        return Tasks.forResult(null);
    }
}
