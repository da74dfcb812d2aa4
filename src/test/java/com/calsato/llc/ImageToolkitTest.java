/*
 * Exercises the image and text helpers on small synthetic inputs whose results can be worked out
 * by hand. Two-colour bitmaps from halves check frame conversion, cropping and clustering, and a
 * hand-built YUV frame with shared read-only chroma checks Overlay's reader. Lab values,
 * inpainting and edit distance are checked against known numbers. The OpenCV tests load the native
 * library first through initDebug.
 */
package com.calsato.llc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.Image;

import com.calsato.llc.camera.util.FrameUtils;
import com.calsato.llc.vision.ColorMath;
import com.calsato.llc.vision.ImageProcessor;
import com.calsato.llc.vision.RgbColor;
import com.calsato.ocr.Overlay;
import com.google.mlkit.vision.text.Text;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.OpenCVLoader;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInCamera;
import text.similarity.StringSimilarity;

/** The rules the camera jobs rest on: frames, colours, k-means, inpainting, text similarity. */
@RunWith(RobolectricTestRunner.class)
public class ImageToolkitTest {

    /**
     * A 40x20 bitmap with columns 0..19 in left and columns 20..39 in right, so pixels away from
     * column 20 have a known colour.
     */
    private static Bitmap halves(int left, int right) {
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(left);
        Paint paint = new Paint();
        paint.setColor(right);
        canvas.drawRect(20, 0, 40, 20, paint);
        return bitmap;
    }

    /**
     * A YUV round trip loses a little precision, so each channel may differ by up to 6; a failure
     * shows the actual pixel in hex.
     */
    private static void assertNear(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) <= 6
                && Math.abs(Color.green(expected) - Color.green(actual)) <= 6
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 6);
    }

    @Test
    public void yuvFramesConvertToArgbAndCropsRotate() {
        // Pixel (4,4) lies in the left half and (36,16) in the right half, both away from the
        // boundary at column 20.
        Bitmap argb = FrameUtils.instance.imageToBitmap(StandInCamera.frame(halves(Color.rgb(200, 30, 30), Color.rgb(30, 30, 200))));
        assertEquals(40, argb.getWidth());
        assertNear(Color.rgb(200, 30, 30), argb.getPixel(4, 4));
        assertNear(Color.rgb(30, 30, 200), argb.getPixel(36, 16));
        assertEquals(0xff, Color.alpha(argb.getPixel(36, 16)));
        // The crop is 20 wide and 10 high; a 90 degree rotation swaps these to 10 by 20.
        Bitmap crop = FrameUtils.instance.cropAndRotate(argb, 90, new Rect(20, 0, 40, 10));
        assertEquals(10, crop.getWidth());
        assertEquals(20, crop.getHeight());
    }

    // A frame whose V and U planes are one read-only buffer, V and U taking turns.
    private static Image readOnlyInterleavedFrame(int width, int height, byte y, byte u, byte v) {
        // For 16x8 this is 128 luma bytes and 64 chroma bytes, that is 32 V,U pairs, filling 4
        // chroma rows of 16 bytes at pixel stride 2.
        byte[] luma = new byte[width * height];
        Arrays.fill(luma, y);
        byte[] vu = new byte[width * height / 2];
        for (int i = 0; i < vu.length; i += 2) {
            vu[i] = v;
            vu[i + 1] = u;
        }
        ByteBuffer chroma = ByteBuffer.wrap(vu).asReadOnlyBuffer();
        // Planes go Y, U, V; U starts at byte 1 and V at byte 0 of the same buffer, each 63 bytes
        // long. The U slice must be taken first, because once V's limit of 63 is set a later U
        // slice would hold only 62 bytes.
        Image.Plane[] planes = {plane(ByteBuffer.wrap(luma), width, 1),
                plane(chroma.position(1).slice(), width, 2), plane(chroma.position(0).limit(vu.length - 1).slice(), width, 2)};
        // Timestamp, transform and scaling mode are fixed at zero and close does nothing, so the
        // frame holds no resources.
        return new Image() {
            @Override public int getFormat() { return ImageFormat.YUV_420_888; }
            @Override public int getWidth() { return width; }
            @Override public int getHeight() { return height; }
            @Override public long getTimestamp() { return 0; }
            @Override public int getTransform() { return 0; }
            @Override public int getScalingMode() { return 0; }
            @Override public Plane[] getPlanes() { return planes; }
            @Override public void close() { }
        };
    }

    private static Image.Plane plane(ByteBuffer buffer, int rowStride, int pixelStride) {
        return new Image.Plane() {
            @Override public int getRowStride() { return rowStride; }
            @Override public int getPixelStride() { return pixelStride; }
            @Override public ByteBuffer getBuffer() { return buffer; }
        };
    }

    @Test
    public void overlayReadsFramesWithReadOnlyInterleavedChroma() {
        Overlay overlay = new Overlay(RuntimeEnvironment.getApplication(), null);
        // Y 81, U 90, V 240 is red.
        Bitmap red = overlay.imageToBitmap(readOnlyInterleavedFrame(16, 8, (byte) 81, (byte) 90, (byte) 240));
        assertEquals(16, red.getWidth());
        // (8,4) is the frame's centre; with uniform Y, U and V every pixel should come out the
        // same red.
        int pixel = red.getPixel(8, 4);
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.green(pixel) < 40 && Color.blue(pixel) < 40);
    }

    @Test
    public void labValuesAndDistances() {
        assertArrayEquals(new double[]{100, 0, 0}, ColorMath.rgbToLab(255, 255, 255), 0.05);
        assertArrayEquals(new double[]{53.24, 80.09, 67.20}, ColorMath.rgbToLab(255, 0, 0), 0.05);
        // The 3, 4 offset gives 5, the Euclidean length; the next check needs red to be more than
        // ten times farther from white than (250,250,250) is.
        assertEquals(5f, ColorMath.distance(new double[]{0, 0, 0}, new double[]{3, 4, 0}), 1e-6);
        RgbColor white = new RgbColor(255, 255, 255, 255);
        assertTrue(new RgbColor(255, 0, 0, 255).distanceTo(white) > new RgbColor(250, 250, 250, 255).distanceTo(white) * 10);
    }

    @Test
    public void dominantColoursAreTheClusterCentres() {
        // The native OpenCV library must be loaded before ImageProcessor runs; initDebug loads it
        // and returns true on success.
        assertTrue(OpenCVLoader.initDebug());
        List<RgbColor> colours = new ImageProcessor().detectColors(halves(Color.rgb(220, 20, 20), Color.rgb(20, 20, 220)));
        // Five colours come back although the picture has only two, so the checks only require a
        // red-dominant and a blue-dominant colour among them.
        assertEquals(5, colours.size());
        assertTrue(colours.toString(), colours.stream().anyMatch(c -> c.getRed() > 200 && c.getBlue() < 40));
        assertTrue(colours.toString(), colours.stream().anyMatch(c -> c.getBlue() > 200 && c.getRed() < 40));
    }

    @Test
    public void inpaintingFillsTheWordsOfTheRegionsOnly() {
        assertTrue(OpenCVLoader.initDebug());
        Bitmap frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.WHITE);
        Paint black = new Paint();
        black.setColor(Color.BLACK);
        // An upright box (20..60, 100..140) lies at columns 100..140, rows 140..180 of the sensor frame.
        canvas.drawRect(100, 140, 140, 180, black);
        // Under that mapping, upright (x, y) is sensor (y, 200 - x): the box centre (40, 120)
        // becomes sensor pixel (120, 160), the centre of the black square checked below.
        Rect box = new Rect(20, 100, 60, 140);
        // Block, line, element and symbol all share the one box, so the region is the same at
        // whatever level the inpainting reads it.
        Text.Element word = new Text.Element("word", box, Collections.singletonList(new Text.Symbol("word", box)));
        Text.TextBlock block = new Text.TextBlock("word", box,
                Collections.singletonList(new Text.Line("word", box, Collections.singletonList(word))));
        Bitmap out = new ImageProcessor().inpaintRegions(frame, Collections.singletonList(block));
        assertEquals(200, out.getWidth());
        assertEquals(200, out.getHeight());
        // Red above 128 shows the black square's centre was filled from the white around it, while
        // (10,10), far from the box, must stay exactly white.
        assertTrue(Integer.toHexString(out.getPixel(120, 160)), Color.red(out.getPixel(120, 160)) > 128);
        assertEquals(Color.WHITE, out.getPixel(10, 10));
    }

    @Test
    public void editDistanceIsNormalizedByTheLongerText() {
        StringSimilarity similarity = new StringSimilarity();
        // kitten to sitting takes three edits: k to s, e to i, and an added g.
        assertEquals(3, similarity.distance("kitten", "sitting"));
        // Normalising divides by the longer length, 7, giving 3/7; equal strings give exactly 0.
        assertEquals(3 / 7.0, similarity.normalizedDistance("kitten", "sitting"), 1e-9);
        assertEquals(0.0, similarity.normalizedDistance("HELLO WORLD", "HELLO WORLD"), 0);
    }
}
