/*
 * Stand-in for OpenCV's Android Utils: converts between Bitmaps (ARGB_8888) and RGBA Mats with the
 * Java API of org.openpnp:opencv.
 */
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class Utils {

    // The bitmap's pixels as an 8-bit RGBA Mat of its size.
    public static void bitmapToMat(Bitmap bitmap, Mat mat) {
        OpenCVLoader.initDebug();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] rgba = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            rgba[i * 4] = (byte) (pixels[i] >> 16);
            rgba[i * 4 + 1] = (byte) (pixels[i] >> 8);
            rgba[i * 4 + 2] = (byte) pixels[i];
            rgba[i * 4 + 3] = (byte) (pixels[i] >>> 24);
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }

    // An 8-bit Mat of one (gray), three (RGB) or four (RGBA) channels into the bitmap of its size.
    public static void matToBitmap(Mat mat, Bitmap bitmap) {
        Mat rgba = new Mat();
        if (mat.channels() == 1) {
            Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_GRAY2RGBA);
        } else if (mat.channels() == 3) {
            Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_RGB2RGBA);
        } else {
            // Unlike OpenCV, which asserts a CV_8UC1, CV_8UC3 or CV_8UC4 Mat, this stub takes
            // every other Mat as RGBA unchecked.
            rgba = mat;
        }
        if (rgba.cols() != bitmap.getWidth() || rgba.rows() != bitmap.getHeight()) {
            // OpenCV throws its CvException from a failed assertion here, not
            // IllegalArgumentException.
            throw new IllegalArgumentException("Mat and Bitmap differ in size");
        }
        byte[] bytes = new byte[(int) rgba.total() * 4];
        rgba.get(0, 0, bytes);
        int[] pixels = new int[(int) rgba.total()];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (bytes[i * 4 + 3] & 0xff) << 24 | (bytes[i * 4] & 0xff) << 16
                    | (bytes[i * 4 + 1] & 0xff) << 8 | (bytes[i * 4 + 2] & 0xff);
        }
        bitmap.setPixels(pixels, 0, rgba.cols(), 0, 0, rgba.cols(), rgba.rows());
    }
}
