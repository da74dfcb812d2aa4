package com.google.mlkit.common.internal.a;

import d.b.b.b.h.k;
import d.b.b.b.h.l;

/**
 * Continuation that hands over to the wrapped model manager once the preceding task completes.
 */
public final class c_2 implements k {

  public final d.b.f.b.c.q.f_2 a;

  public c_2(d.b.f.b.c.q.f_2 a) {
    this.a = a;
  }

  @Override
  public final l a(Object result) {
    return a.a();
  }
}
