/*
 * Colour arithmetic for perceptual comparison. rgbToLab maps 8-bit sRGB to CIE L*a*b*, and
 * distance takes the Euclidean length between two such vectors.
 */
package com.calsato.llc.vision;

public class ColorMath {
    public static float distance(double[] c1, double[] c2) {
        double sum = 0;
        // Only the shorter array's length is compared, and empty input yields 0.
        int i = Math.min(c1.length, c2.length);
        while (--i >= 0) {
            sum += (c1[i] - c2[i]) * (c1[i] - c2[i]);
        }
        return (float) Math.sqrt(sum);
    }

    // sRGB -> CIE L*a*b* with a D65 reference white
    public static double[] rgbToLab(int red, int green, int blue) {
        // Example: white 255,255,255 scales to 1 in each channel and gives X, Y and Z of about 1,
        // so L is 100 and a and b are about 0. Black gives L 0.
        double r = red / 255.0;
        double g = green / 255.0;
        double b = blue / 255.0;

        // gamma expansion
        double rLinear = r > 0.04045 ? Math.pow((r + 0.055) / 1.055, 2.4) : r / 12.92;
        double gLinear = g > 0.04045 ? Math.pow((g + 0.055) / 1.055, 2.4) : g / 12.92;
        double bLinear = b > 0.04045 ? Math.pow((b + 0.055) / 1.055, 2.4) : b / 12.92;

        double rScaled = rLinear * 100.0;
        double gScaled = gLinear * 100.0;
        double bScaled = bLinear * 100.0;

        // linear RGB -> XYZ, normalized by the reference white
        double x = (0.4124 * rScaled + 0.3576 * gScaled + 0.1805 * bScaled) / 95.047;
        double y = (0.2126 * rScaled + 0.7152 * gScaled + 0.0722 * bScaled) / 100.0;
        double z = (rScaled * 0.0193 + gScaled * 0.1192 + bScaled * 0.9505) / 108.883;

        // The f values are rounded through float, so the results carry float precision even though
        // they are typed double.
        double fx = (float) (x > 0.008856 ? Math.pow(x, 0.3333333333333333) : x * 7.787 + 0.13793103448275862);
        double fy = (float) (y > 0.008856 ? Math.pow(y, 0.3333333333333333) : y * 7.787 + 0.13793103448275862);
        double fz = (float) (z > 0.008856 ? Math.pow(z, 0.3333333333333333) : z * 7.787 + 0.13793103448275862);

        return new double[]{116.0 * fy - 16.0, (fx - fy) * 500.0, (fy - fz) * 200.0};
    }
}
