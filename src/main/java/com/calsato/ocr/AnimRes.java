/*
 * Copies R's two slide animation ids into constants of its own.
 */
package com.calsato.ocr;

/**
 * Animation ids, holding R's values.
 */
public final class AnimRes {
    public static final int slide_left_right = R.anim.slide_left_right;
    public static final int slide_right_left = R.anim.slide_right_left;
}
