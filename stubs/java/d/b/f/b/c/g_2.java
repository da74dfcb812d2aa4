/*
 * Stand-in for an ML Kit internal that com.google.mlkit.common.internal.a.f_2 uses (ML Kit is not
 * served here), under the name used: the task executor: runs work on one worker thread.
 */
package d.b.f.b.c;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class g_2 {
    private static final g_2 instance = new g_2();
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static g_2 b() {
        return instance;
    }

    public static Executor f() {
        return worker;
    }

    public <T> Task<T> c(Callable<T> work) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        worker.execute(() -> {
            try {
                source.setResult(work.call());
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }
}
