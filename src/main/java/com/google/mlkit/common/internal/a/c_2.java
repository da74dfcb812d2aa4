/*
 * SuccessContinuation that ignores the prior result and returns the Task from calling a() on the
 * held d.b.f.b.c.q.f_2; f_2.a chains it onto an already completed task.
 */
package com.google.mlkit.common.internal.a;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

/**
 * Continuation that hands over to the wrapped model manager once the preceding task completes.
 */
public final class c_2 implements SuccessContinuation {

  public final d.b.f.b.c.q.f_2 a;

  public c_2(d.b.f.b.c.q.f_2 a) {
    this.a = a;
  }

  @Override
  public final Task then(Object result) {
    return a.a();
  }
}
