/*
 * Copies R's camerapreview_processor layout id into a constant.
 */
package com.calsato.ocr;

/**
 * Layout ids, holding R's values.
 */
public final class LayoutRes {
    public static final int camerapreview_processor = R.layout.camerapreview_processor;
}
