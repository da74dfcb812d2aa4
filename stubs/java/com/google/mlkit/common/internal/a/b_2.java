/*
 * Stand-in for an ML Kit internal that com.google.mlkit.common.internal.a.f_2 uses (ML Kit is not
 * served here), under the name used: the mover of a custom model's files.
 */
package com.google.mlkit.common.internal.a;

import d.b.f.b.c.i_2;

public class b_2 {
    public b_2(i_2 component, String modelName) {
    }
}
