/*
 * Stand-in for the camera, a device: gives Robolectric's CameraManager one back camera that CameraX
 * (which runs for real) can open and bind, holds CameraX's start until the screen is on a window, as
 * a device's slower camera start does, and hands frames (YUV_420_888 ImageProxys) made from a picture
 * to the analyzers the screen sets on its ImageAnalysis.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.StreamConfiguration;
import android.hardware.camera2.params.StreamConfigurationDuration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.util.Range;

import androidx.camera.camera2.Camera2Config;
import androidx.camera.core.CameraXConfig;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.ExifData;
import androidx.camera.lifecycle.ProcessCameraProvider;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

public final class StandInCamera {
    private static final int[][] SIZES = {{1920, 1080}, {1440, 1080}, {1280, 720}, {640, 480}};
    private static final Object gate = new Object();
    private static boolean open;
    private static final ExecutorService cameraThreads = Executors.newFixedThreadPool(2);

    private static volatile Executor analyzerExecutor;
    private static volatile ImageAnalysis.Analyzer analyzer;

    private StandInCamera() {
    }

    // The analyzer the screen set last, as the camera would run it.
    public static void deliver(ImageProxy frame) {
        analyzerExecutor.execute(() -> analyzer.analyze(frame));
    }

    public static ImageAnalysis.Analyzer analyzer() {
        return analyzer;
    }

    /** Records the analyzer each ImageAnalysis is given, then sets it as CameraX does. */
    @Implements(ImageAnalysis.class)
    public static class Analysis {
        @RealObject
        private ImageAnalysis analysis;

        @Implementation
        public void setAnalyzer(Executor executor, ImageAnalysis.Analyzer given) {
            analyzerExecutor = executor;
            analyzer = given;
            Reflector.reflector(AnalysisReflector.class, analysis).setAnalyzer(executor, given);
        }
    }

    @ForType(ImageAnalysis.class)
    interface AnalysisReflector {
        @Direct
        void setAnalyzer(Executor executor, ImageAnalysis.Analyzer analyzer);
    }

    // A YUV_420_888 frame (limited-range BT.601, planes Y, U, V) of the picture, upright.
    public static Frame frame(Bitmap picture) {
        int width = picture.getWidth() & ~1;
        int height = picture.getHeight() & ~1;
        byte[] y = new byte[width * height];
        byte[] u = new byte[width * height / 4];
        byte[] v = new byte[width * height / 4];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int pixel = picture.getPixel(col, row);
                int r = (pixel >> 16) & 0xff;
                int g = (pixel >> 8) & 0xff;
                int b = pixel & 0xff;
                y[row * width + col] = (byte) (16 + (66 * r + 129 * g + 25 * b + 128) / 256);
                if (row % 2 == 0 && col % 2 == 0) {
                    int index = row / 2 * (width / 2) + col / 2;
                    u[index] = (byte) (128 + (-38 * r - 74 * g + 112 * b + 128) / 256);
                    v[index] = (byte) (128 + (112 * r - 94 * g - 18 * b + 128) / 256);
                }
            }
        }
        return new Frame(width, height, new byte[][]{y, u, v});
    }

    /** A camera frame: the ImageProxy and the media Image under it. */
    public static class Frame extends Image implements ImageProxy {
        private final int width;
        private final int height;
        private final Plane[] planes;
        private Rect crop;
        private volatile boolean closed;

        Frame(int width, int height, byte[][] data) {
            this.width = width;
            this.height = height;
            this.crop = new Rect(0, 0, width, height);
            this.planes = new Plane[3];
            for (int i = 0; i < 3; i++) {
                this.planes[i] = new Plane(i == 0 ? width : width / 2, data[i]);
            }
        }

        public boolean isClosed() {
            return closed;
        }

        @Override
        public void close() {
            // Closing only sets the flag. In CameraX, closing an ImageProxy releases the image
            // back to its reader. deliver never checks this flag, so later frames are handed over
            // whether or not earlier ones were closed.
            closed = true;
        }

        @Override
        public Rect getCropRect() {
            return crop;
        }

        @Override
        public void setCropRect(Rect rect) {
            crop = rect;
        }

        @Override
        public int getFormat() {
            return ImageFormat.YUV_420_888;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            // Always 0 here; a frame from a device camera carries its capture time in nanoseconds.
            return 0;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            return planes;
        }

        @Override
        public Image getImage() {
            return this;
        }

        @Override
        public ImageInfo getImageInfo() {
            return new ImageInfo() {
                @Override
                public TagBundle getTagBundle() {
                    return TagBundle.emptyBundle();
                }

                @Override
                public long getTimestamp() {
                    return 0;
                }

                @Override
                public int getRotationDegrees() {
                    // Always 0, so frames reach analyzers upright. On a device, CameraX reports
                    // the rotation that turns the sensor image upright, which can differ from 0
                    // with the sensor orientation of 90 set in install.
                    return 0;
                }

                @Override
                public Matrix getSensorToBufferTransformMatrix() {
                    // The identity matrix. CameraX gives the actual mapping from sensor to buffer
                    // coordinates, which differs from identity when the buffer is cropped or
                    // scaled.
                    return new Matrix();
                }

                @Override
                public void populateExifData(ExifData.Builder exifBuilder) {
                }
            };
        }

        /** One plane, its pixels one byte apart; it serves both Image and ImageProxy. */
        static class Plane extends Image.Plane implements ImageProxy.PlaneProxy {
            private final int rowStride;
            private final byte[] data;

            Plane(int rowStride, byte[] data) {
                this.rowStride = rowStride;
                this.data = data;
            }

            @Override
            public int getRowStride() {
                return rowStride;
            }

            @Override
            public int getPixelStride() {
                // Fixed at 1 for every plane. On devices, the U and V planes of YUV_420_888 may
                // have a pixel stride of 2.
                return 1;
            }

            @Override
            public ByteBuffer getBuffer() {
                return ByteBuffer.wrap(data);
            }
        }
    }

    // Adds the back camera and configures CameraX to start once open() is called.
    public static void install(Context context) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = shadowOf(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_BACK);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
        shadow.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
                new int[]{CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 1920, 1080));
        shadow.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, new Range[]{new Range<>(15, 30)});
        shadow.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, new int[]{CameraMetadata.CONTROL_AF_MODE_AUTO});
        shadow.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, new int[]{CameraMetadata.CONTROL_AE_MODE_ON});
        shadow.set(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES, new int[]{CameraMetadata.CONTROL_AWB_MODE_AUTO});
        shadow.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1);
        shadow.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AE, 1);
        shadow.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f);
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, streams());
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            if (manager.getCameraIdList().length > 0) {
                shadowOf(manager).removeCamera("0");
            }
        } catch (android.hardware.camera2.CameraAccessException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(manager).addCamera("0", characteristics);

        synchronized (gate) {
            open = false;
        }
        analyzer = null;
        Executor heldUntilOpen = work -> cameraThreads.execute(() -> {
            synchronized (gate) {
                while (!open) {
                    try {
                        gate.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
            work.run();
        });
        ProcessCameraProvider.configureInstance(CameraXConfig.Builder.fromConfig(Camera2Config.defaultConfig())
                .setCameraExecutor(heldUntilOpen).build());
    }

    // Lets CameraX start: the screen's camera binds the next time the main thread runs.
    public static void open() {
        synchronized (gate) {
            open = true;
            gate.notifyAll();
        }
    }

    // CameraX is a process-wide singleton: shut it down between screens started by tests.
    public static void shutdown() throws Exception {
        ProcessCameraProvider.shutdown().get();
    }

    private static StreamConfigurationMap streams() {
        int[] formats = {ImageFormat.PRIVATE, ImageFormat.YUV_420_888, 0x21 /* BLOB: JPEG */};
        List<StreamConfiguration> configurations = new ArrayList<>();
        List<StreamConfigurationDuration> durations = new ArrayList<>();
        List<StreamConfigurationDuration> stalls = new ArrayList<>();
        for (int format : formats) {
            for (int[] size : SIZES) {
                configurations.add(new StreamConfiguration(format, size[0], size[1], false));
                durations.add(new StreamConfigurationDuration(format, size[0], size[1], 33_333_333L));
                stalls.add(new StreamConfigurationDuration(format, size[0], size[1], format == 0x21 ? 33_333_333L : 0L));
            }
        }
        return new StreamConfigurationMap(configurations.toArray(new StreamConfiguration[0]),
                durations.toArray(new StreamConfigurationDuration[0]), stalls.toArray(new StreamConfigurationDuration[0]),
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, false);
    }
}
