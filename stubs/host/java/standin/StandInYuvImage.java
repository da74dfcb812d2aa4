/*
 * Stand-in for YuvImage's JPEG encoder (a native piece of the Android host that Robolectric leaves
 * out): turns the NV21 bytes given to the constructor into ARGB pixels of the requested rectangle
 * and compresses them with Bitmap's JPEG encoder at the requested quality.
 */
package standin;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.OutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(YuvImage.class)
public class StandInYuvImage {
    @RealObject
    private YuvImage image;

    /**
     * Every format is read as NV21 here, unlike Android's YuvImage, which also encodes YUY2;
     * nothing checks first that the rectangle lies inside the image, where Android throws
     * IllegalArgumentException.
     */
    @Implementation
    protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
        byte[] data = image.getYuvData();
        int[] strides = image.getStrides();
        int chromaStart = strides[0] * image.getHeight();
        int[] pixels = new int[rectangle.width() * rectangle.height()];
        for (int row = 0; row < rectangle.height(); row++) {
            int y = rectangle.top + row;
            for (int column = 0; column < rectangle.width(); column++) {
                int x = rectangle.left + column;
                int chroma = chromaStart + (y / 2) * strides[1] + (x & ~1);
                float luma = data[y * strides[0] + x] & 0xff;
                float v = (data[chroma] & 0xff) - 128f;
                float u = (data[chroma + 1] & 0xff) - 128f;
                pixels[row * rectangle.width() + column] = Color.rgb(clamp(luma + 1.402f * v),
                        clamp(luma - 0.344f * u - 0.714f * v), clamp(luma + 1.772f * u));
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, rectangle.width(), rectangle.height(), Bitmap.Config.ARGB_8888);
        return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
