/*
 * Turns camera frames into bitmaps and draws the scanning guide. imageToBitmap copies the three
 * YUV_420_888 planes into arrays and passes each pixel's luma and shared chroma through yuvToRgb
 * to fill an ARGB_8888 bitmap. cropAndRotate cuts a region out of such a bitmap. drawHelpOverlay
 * paints a dimmed surface with a clear, bordered rounded window and a caption above it. All calls
 * go through the single shared instance, which keeps no state between calls.
 */
package com.calsato.llc.camera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.Image;
import android.text.TextPaint;
import android.view.SurfaceHolder;

import androidx.core.content.ContextCompat;

import com.calsato.ocr.R;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class FrameUtils {

    public static final FrameUtils instance = new FrameUtils();

    /**
     * The upper bound 262144 is 2^18. Values carry 10 fractional bits, so 255 scaled by 1024 still
     * fits, and anything outside the range is clamped before it is shifted back to 8 bits.
     */
    private static final IntRange clampRange = RangesKt.until(0, 262144);

    private FrameUtils() {}

    // fixed-point YUV -> ARGB conversion
    private final int yuvToRgb(int y, int u, int v) {
        // Chroma is centred on 128 and luma on 16, and negative luma clamps to 0. Every
        // coefficient is scaled by 1024 so the sums stay in integers.
        final int u2 = u - 128;
        final int v2 = v - 128;

        int pixel = RangesKt.coerceAtLeast(y - 16, 0) * 1192;
        int r = RangesKt.coerceIn(pixel + 1634 * v2, clampRange);
        int g = RangesKt.coerceIn(pixel - 833 * v2 - 400 * u2, clampRange);
        int b = RangesKt.coerceIn(pixel + 2066 * u2, clampRange);

        // Bits 10 to 17 of each channel hold the 8-bit result: r moves up 6 to bits 16-23, g moves
        // down 2 to bits 8-15, and b moves down 10 to bits 0-7. Example: y=235 and u=v=128 give
        // 219*1192=261048 for all three channels, and 261048>>10 is 254, an almost white pixel.
        return 0xff000000 | (( r << 6 ) & 0xff0000) | ((g >> 2) & 0xff00) | ((b>>10) & 0xff);
    }

    public final Bitmap imageToBitmap(Image image) {
        // Only YUV_420_888 is accepted; any other format throws before the planes are read.
        if (! (image.getFormat() == ImageFormat.YUV_420_888)) {
            throw new IllegalArgumentException("Unsupported image format $(image.format)");
        }

        Image.Plane[] planes = image.getPlanes();

        List<byte[]> planesByteArray = new ArrayList<>(
                planes.length
        );

        // Each plane's bytes are copied into a heap array, and rewind restores the buffer position
        // so the Image can be read again.
        for (Image.Plane plane: planes) {
            ByteBuffer buffer = plane.getBuffer();
            byte[] byteArray = new byte[buffer.capacity()];
            buffer.get(byteArray);
            buffer.rewind();

            planesByteArray.add(byteArray);
        }

        // Row and pixel strides are taken from the planes because rows may be padded and chroma
        // may be interleaved. The U plane's strides are used for V as well.
        int rowStrideY = planes[0].getRowStride();
        int rowStrideUV = planes[1].getRowStride();
        int pixelStrideUV = planes[1].getPixelStride();

        int width = image.getWidth();
        int height = image.getHeight();

        int[] rgbArray = new int[width * height];
        int offset = 0;
        for (int y = 0; y < height; y++) {
            int yOffset = y * rowStrideY;
            // Chroma is subsampled two by two, so rows y and y+1 share one chroma row.
            int uvOffset = (y >> 1) * rowStrideUV;

            for (int x = 0; x < width; x++) {

                int yByte = UnsignedBytes.toUnsignedInt(
                        planesByteArray.get(0)[yOffset + x]
                );

                // Example: with pixelStrideUV 2, pixels x=4 and x=5 both read chroma at
                // uvOffset+4.
                int uvIndex = uvOffset + (x >> 1) * pixelStrideUV;
                int uByte = UnsignedBytes.toUnsignedInt(
                        planesByteArray.get(1)[uvIndex]
                );
                int vByte = UnsignedBytes.toUnsignedInt(
                        planesByteArray.get(2)[uvIndex]
                );

                // offset walks the output row by row, so rgbArray is packed with stride width
                // whatever the source row strides are.
                rgbArray[offset++] = yuvToRgb(yByte, uByte, vByte);
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(rgbArray, 0, width, 0, 0, width, height);

        return bitmap;
    }

    /**
     * heightDivider and widthDivider are the percentage of the surface left outside the window,
     * split evenly between the two sides. The canvas is locked here and posted at the end.
     */
    public final void drawHelpOverlay(SurfaceHolder holder, int heightDivider, int widthDivider, String helpText, Context context) {
        Canvas canvas = holder.lockCanvas();
        // Clearing first removes the previous overlay before the dim layer is drawn.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);

        Paint paint = new Paint();
        // A new Paint is black, so alpha 140 dims the whole surface.
        paint.setAlpha(140);
        canvas.drawPaint(paint);

        Paint clearPaint = new Paint();
        // CLEAR mode makes the filled window fully transparent, so the preview shows through the
        // dim layer.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setColor(Color.WHITE);

        Paint borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(ContextCompat.getColor(context, R.color.main_akoua_colortheme));
        borderPaint.setStrokeWidth(4F);

        int surfaceWidth = holder.getSurfaceFrame().width();
        int surfaceHeight = holder.getSurfaceFrame().height();


        float cornerRadius = 25f;
        // Example: surfaceHeight 1000 and heightDivider 40 give top 200 and bottom 800, so the
        // window keeps the middle 60 percent.
        float topOffset = surfaceHeight * heightDivider / 2 / 100F;
        float leftOffset = surfaceWidth * widthDivider / 2 / 100F;
        float rightOffset = surfaceWidth * (1 - widthDivider/2F / 100F);
        float bottomOffset = surfaceHeight * (1 - heightDivider/2F/100F);
        RectF band = new RectF(
                leftOffset,
                topOffset,
                rightOffset,
                bottomOffset
        );
        canvas.drawRoundRect(band, cornerRadius, cornerRadius, clearPaint);
        canvas.drawRoundRect(band, cornerRadius, cornerRadius, borderPaint);

        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        float textSize = 20f;
        // Text size grows from 20 in steps of 2 until the caption is at least as wide as the
        // window or the size reaches 50. The last size set is the one drawn.
        do {
            textPaint.setTextSize(textSize);
            textSize = textPaint.getTextSize() + 2;
        } while (textPaint.measureText(helpText) < band.width() && textPaint.getTextSize() < 50F);

        Rect bounds = new Rect();
        textPaint.getTextBounds(helpText, 0, helpText.length(), bounds);
        // The caption is centred on the surface. Its baseline sits 15 pixels plus its own height
        // above the window's top edge.
        float x = ((float) surfaceWidth - bounds.width()) / 2F;
        float y = topOffset - bounds.height() - 15F;

        canvas.drawText(helpText, x, y, textPaint);
        holder.unlockCanvasAndPost(canvas);
    }

    /**
     * cropRect is in source pixels and must lie inside the bitmap. The rotation by angle degrees
     * is applied to the cropped part, with filtering on.
     */
    public final Bitmap cropAndRotate(Bitmap bitmap, int angle, Rect cropRect) {
        Matrix matrix = new Matrix();
        matrix.preRotate(angle);

        return Bitmap.createBitmap(
                bitmap,
                cropRect.left,
                cropRect.top,
                cropRect.width(),
                cropRect.height(),
                matrix,
                true
        );
    }
}
