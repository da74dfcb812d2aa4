/*
 * Implements i_2 for d.b.f.b.b.a models and builds a fresh d.b.f.b.c.q.f_2 through f for every
 * request instead of keeping one. Listing downloaded models always fails. c runs that object's h()
 * check on the executor from g_2.b() and logs the boolean result through the "common" mb. a
 * applies the download conditions first, then chains c_2 on the g_2.f() executor.
 */
package com.google.mlkit.common.internal.a;

import d.b.b.b.d.f.e8;
import d.b.b.b.d.f.l7;
import d.b.b.b.d.f.mb;
import d.b.b.b.d.f.pb;
import d.b.b.b.d.f.v7;
import d.b.b.b.d.f.w7;
import d.b.b.b.d.f.xb;
import d.b.f.b.c.q.d_2;
import d.b.f.b.c.q.i_2;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Set;

public final class f_2 implements i_2 {

  private final d.b.f.b.c.i_2 a;
  private final mb b;

  public f_2(d.b.f.b.c.i_2 component) {
    mb logger = xb.b("common");
    this.a = component;
    this.b = logger;
  }

  @Override
  public final Task<Set<d.b.f.b.b.a>> b() {
    // Never lists anything: the returned Task has already failed with a d.b.f.b.a carrying code
    // 12.
    return Tasks.forException(
        new d.b.f.b.a(
            "Custom Remote model does not support listing downloaded models",
            12));
  }

  @Override
  public final Task c(d.b.f.b.b.c_2 remoteModel) {
    d.b.f.b.b.a model = (d.b.f.b.b.a) remoteModel;
    // The callable runs on the executor from g_2.b(), and this same Task goes back to the caller,
    // so the listener's logging does not hold up its result.
    Task isModelDownloaded = d.b.f.b.c.g_2.b().c(() -> f(model).h());
    isModelDownloaded.addOnCompleteListener(
        task -> {
          // The result is unboxed as a Boolean, so the check must finish with a non-null Boolean.
          boolean isDownloaded = (Boolean) task.getResult();
          mb logger = this.b;
          w7 logEvent = new w7();
          l7 modelInfo = new l7();
          modelInfo.b(e8.CUSTOM);
          modelInfo.a(isDownloaded);
          logEvent.f(modelInfo.c());
          logger.d(pb.e(logEvent), v7.REMOTE_MODEL_IS_DOWNLOADED);
        });
    return isModelDownloaded;
  }

  /**
   * Every call constructs new g_2, c_2 and b_2 objects, and b_2 receives the model's e() value.
   */
  private final d.b.f.b.c.q.f_2 f(d.b.f.b.b.a model) {
    d.b.f.b.c.q.g_2 modelHandler =
        new d.b.f.b.c.q.g_2(
            a,
            model,
            null,
            new d.b.f.b.c.q.c_2(a),
            new b_2(a, model.e()));
    return d.b.f.b.c.q.f_2.g(
        a,
        model,
        new d.b.f.b.c.q.c_2(a),
        modelHandler,
        a.a(d_2.class));
  }

  @Override
  public final Task a(d.b.f.b.b.c_2 model, d.b.f.b.b.b_2 remoteModelDownloadConditions) {
    d.b.f.b.c.q.f_2 modelManager = f((d.b.f.b.b.a) model);
    // k runs synchronously here, so the conditions are set on this instance before c_2 later calls
    // its a().
    modelManager.k(remoteModelDownloadConditions);
    // Starting from an already succeeded task moves the call to a() onto the g_2.f() executor, and
    // the returned Task completes with whatever Task a() yields.
    return Tasks.forResult(null).onSuccessTask(d.b.f.b.c.g_2.f(), new c_2(modelManager));
  }
}
