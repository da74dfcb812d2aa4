/*
 * Copies R's single theme colour id into a constant.
 */
package com.calsato.ocr;

/**
 * Colour ids, holding R's values.
 */
public final class ColorRes {
    public static final int main_akoua_colortheme = R.color.main_akoua_colortheme;
}
