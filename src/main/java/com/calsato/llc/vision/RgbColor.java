/*
 * Colour with 8-bit channels and alpha, produced by detectColors. It has no setters, so its values
 * are fixed at construction. distanceTo compares two colours perceptually by converting both to
 * L*a*b* and logs each distance.
 */
package com.calsato.llc.vision;

import android.util.Log;

import java.util.Objects;

public class RgbColor {
    private int red, green, blue, alpha = 1;

    public RgbColor(int red, int green, int blue, int alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    /**
     * distanceTo ignores alpha, but equals and hashCode include it, so two colours at distance 0
     * can still be unequal.
     */
    public float distanceTo(RgbColor color) {
        double[] c1 = ColorMath.rgbToLab(color.red, color.green, color.blue);
        double[] c2 = ColorMath.rgbToLab(red, green, blue);
        float res = ColorMath.distance(c1, c2);
        Log.d("OPENCV", "CIE ===>" + res);
        return res;
    }

    public int getAlpha() {
        return alpha;
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }

    @Override
    public String toString() {
        return  "Rgb{" +
                "r=" + red +
                ", g=" + green +
                ", b=" + blue +
                ", a=" + alpha +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument fails the instanceof test and returns false.
        if (!(obj instanceof RgbColor)) return false;
        RgbColor thatRgb = (RgbColor) obj;
        return this.red == thatRgb.red &&
                this.green == thatRgb.green &&
                this.blue == thatRgb.blue &&
                this.alpha == thatRgb.alpha;
    }

    @Override
    public int hashCode() {
        return Objects.hash(red, green, blue, alpha);
    }
}
