/*
 * Overlay holds the attribute array, and Overlay_exampleDrawable holds the index of
 * exampleDrawable within it.
 */
package com.calsato.ocr;

/**
 * Styleable attributes, holding R's values.
 */
public final class StyleableRes {
    public static final int[] Overlay = R.styleable.Overlay;
    public static final int Overlay_exampleDrawable = R.styleable.Overlay_exampleDrawable;
}
