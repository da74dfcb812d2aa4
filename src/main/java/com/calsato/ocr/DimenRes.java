/*
 * Copies R's item divider margin id into a constant.
 */
package com.calsato.ocr;

/**
 * Dimension ids, holding R's values.
 */
public final class DimenRes {
    public static final int item_divider_margin = R.dimen.item_divider_margin;
}
