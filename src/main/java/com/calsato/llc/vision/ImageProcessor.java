/*
 * Image analysis built on OpenCV and ML Kit text results. detectInRegion grows a rectangle, crops
 * that part of a bitmap and hands it to detectColors. detectColors clusters the pixels with
 * k-means and returns the five cluster centres as RgbColor values. inpaintRegions masks every
 * recognised text symbol and fills those areas from their surroundings using Navier-Stokes
 * inpainting.
 */
package com.calsato.llc.vision;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.calsato.llc.camera.util.FrameUtils;
import com.google.mlkit.vision.text.Text;

import java.util.ArrayList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.core.TermCriteria;
import org.opencv.imgproc.Imgproc;
import org.opencv.photo.Photo;

public class ImageProcessor {
    Mat workMat;
    Mat maskMat;

    public ImageProcessor() {
    }

    public ImageProcessor(int rows, int cols) {
        this();
        this.workMat = new Mat(rows, cols, CvType.CV_8UC1);
        this.maskMat = new Mat(rows, cols, CvType.CV_8UC1);
    }

    /**
     * bitmapToMat yields a four-channel RGBA Mat, and detectColors relies on those four channels.
     */
    private Mat toMat(Bitmap bitmap) {
        Mat mat = new Mat();
        Utils.bitmapToMat(bitmap, mat);
        return mat;
    }

    /**
     * Grows the rect in place about its centre by factor. Example: factor 1.5 on a rect 100 wide
     * adds 25 on each side, giving 150. A factor below 1 shrinks the rect.
     */
    private void expandRect(RectF rectF, float factor) {
        float right = rectF.right;
        float left = rectF.left;
        float multiplier = factor - 1;

        // expand vertical
        float bottom = rectF.bottom;
        float top = rectF.top;
        float dy = (bottom - top) * multiplier / 2;
        rectF.top = top - dy;
        rectF.bottom = bottom + dy;

        // expand horizontal
        float dx = (right - left) * multiplier / 2;
        rectF.left = left - dx;
        rectF.right = right + dx;
    }

    public List<RgbColor> detectInRegion(Bitmap bitmap, Rect rect, float k, boolean isRotated) {
        Rect bounds = new Rect();
        RectF scaledRect = new RectF(rect);

        // For rotated frames the rect is mapped through a 90-degree rotation before it is
        // expanded. The crop itself uses angle 0, so the region is not turned.
        if (isRotated) {
            Matrix matrix = new Matrix();
            matrix.setRotate(90, scaledRect.centerY(), scaledRect.centerY());
            matrix.mapRect(scaledRect);
        }
        expandRect(scaledRect, k);
        // Rounding gives integer bounds for the crop, and those bounds must still fall inside the
        // bitmap.
        scaledRect.round(bounds);

        Bitmap region = FrameUtils.instance.cropAndRotate(bitmap, 0, bounds);

        return detectColors(region);
    }

    public List<RgbColor> detectColors(Bitmap bitmap) {
        Mat mat = toMat(bitmap);
        Mat samples = new Mat();
        // Pixels become floats in the range 0 to 1, so k-means works on a common scale.
        mat.convertTo(samples, CvType.CV_32F, 1/255.0);

        // clustered receives each pixel's cluster label, and centers receives one row per cluster.
        // The kmeans call finds five clusters. Each run stops after 10 iterations or when the
        // centres move less than 1.0, and the best of 10 random-start runs is kept.
        Mat clustered = new Mat();
        Mat centers = new Mat();

        // One sample a pixel: its four channels in a row.
        Core.kmeans(
                samples.reshape(1, (int) samples.total()),
                5,
                clustered,
                new TermCriteria(TermCriteria.COUNT + TermCriteria.EPS, 10, 1.0D),
                10,
                Core.KMEANS_RANDOM_CENTERS,
                centers
        );

        List<RgbColor> colors = new ArrayList<>();

        // Centres are scaled back to 0..255 with rounding and saturation; for example, 0.5 becomes
        // 128.
        centers.convertTo(centers, CvType.CV_8U, 255);

        // k ends at the smallest divisor of the column count above 1, which is 2 for four columns.
        int k = 1;
        while(centers.cols() % ++k != 0);

        centers.reshape(k);

        // Each row of centers is one cluster in RGBA order. The list therefore holds five colours
        // in no fixed order, and cluster sizes are not reported.
        for (int i=0; i < centers.rows(); i++) {
            double[] red = centers.get(i,0);
            double[] green = centers.get(i,1);
            double[] blue = centers.get(i,2);
            double[] alpha = centers.get(i,3);
            colors.add(new RgbColor((int) red[0], (int) green[0], (int) blue[0], (int) alpha[0]));
        }
        // Mats hold native memory, so they are released explicitly once the colours have been
        // copied out.
        mat.release();
        samples.release();
        clustered.release();
        centers.release();

        return colors;
    }

    /**
     * Every text symbol's bounding box becomes a filled 255 rectangle in a single-channel mask.
     * Masked pixels are then rebuilt from their neighbours within a radius of 1.
     */
    public Bitmap inpaintRegions(Bitmap bitmap, List<Text.TextBlock> regions) {
        Mat mat = toMat(bitmap);
        Mat rgb = new Mat();
        Mat dst = new Mat();

        // Alpha is dropped because inpaint takes 8-bit images with one or three channels.
        Imgproc.cvtColor(mat, rgb, Imgproc.COLOR_RGBA2RGB);

        Mat mask = Mat.zeros(rgb.size(), CvType.CV_8U);
        for (Text.TextBlock region: regions) {
            for (Text.Line line: region.getLines()) {
                for (Text.Element element: line.getElements()) {
                    for (Text.Symbol symbol: element.getSymbols()) {

                        // Null symbols are skipped.
                        if (symbol == null) continue;

                        Rect rect = symbol.getBoundingBox();
                        int width = rect.width();
                        int height = rect.height();
                        // The box origin takes its x from the symbol's top edge and its y from its
                        // left edge, and its size is height by width.
                        Point center = new Point((float) rect.centerY() - height / 2, (float) rect.centerX() - width / 2);
                        org.opencv.core.Rect box = new org.opencv.core.Rect(center, new Size(height, width));

                        Imgproc.rectangle(mask, box, new Scalar(255), Imgproc.FILLED);
                    }

                }
            }
        }

        // The mask is flipped top to bottom before use, so each rectangle's rows are mirrored
        // about the image's horizontal centre.
        Core.flip(mask, mask, 0);
        Utils.matToBitmap(mask, Bitmap.createBitmap(mask.cols(), mask.rows(), Bitmap.Config.ARGB_8888));

        dst.create(rgb.size(), CvType.CV_8UC3);
        Photo.inpaint(rgb, mask, dst, 1, Photo.INPAINT_NS);

        // The result is returned as a new ARGB bitmap of the same size, and the input bitmap is
        // not changed.
        Bitmap output = Bitmap.createBitmap(dst.cols(), dst.rows(), Bitmap.Config.ARGB_8888);

        Utils.matToBitmap(dst, output);
        return output;
    }
}
