/*
 * Runs camera frames through ML Kit text recognition one at a time, keeps only the lines whose
 * centre falls inside a central band, and posts their joined text. The band's percentages start
 * from the constructor and then follow each value the resolution LiveData delivers. One recognizer
 * is cached for the current source code; it is replaced when the code changes and closed when the
 * lifecycle is destroyed.
 */
package com.calsato.ocr;

import android.content.Context;
import android.graphics.Rect;
import android.view.SurfaceView;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.core.util.Pair;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.MutableLiveData;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions;
import com.google.mlkit.vision.text.japanese.JapaneseTextRecognizerOptions;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;
import com.zalreren.CameraView.CameraViewProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * The analysis-mode analyzer: reads the text inside the scan band of each frame with the recognizer
 * for the screen's source code and posts it to recognizedText. The band is the one the help overlay
 * draws: the first percentage is split between top and bottom, the second between left and right.
 * The context and the overlay surface are the screen's; the help overlay is drawn by the screen.
 */
public class ScanBandAnalyzer implements ImageAnalysis.Analyzer {
    private final MutableLiveData<String> recognizedText;
    private final CameraViewProcessor screen;
    /**
     * Rewritten by the resolution observer; each frame's band uses the values current when analyze
     * runs.
     */
    private int heightPercent;
    private int widthPercent;
    private TextRecognizer recognizer;
    private String recognizerCode;
    /**
     * True from the start of a recognition until its complete listener runs; frames that arrive in
     * between are closed unread.
     */
    private boolean busy = false;

    public ScanBandAnalyzer(Context context, Lifecycle lifecycle, MutableLiveData<String> recognizedText,
                            MutableLiveData<Pair<Integer, Integer>> resolution, int heightPercent, int widthPercent,
                            SurfaceView surface, CameraViewProcessor screen) {
        this.recognizedText = recognizedText;
        this.heightPercent = heightPercent;
        this.widthPercent = widthPercent;
        this.screen = screen;
        // Observed with the screen as lifecycle owner, so new percentages arrive only while the
        // screen is started.
        resolution.observe(screen, band -> {
            this.heightPercent = band.first;
            this.widthPercent = band.second;
        });
        lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
            // Closing on ON_DESTROY frees the recognizer; a later analyze would build a new one
            // through recognizerFor.
            if (event == Lifecycle.Event.ON_DESTROY) {
                release();
            }
        });
    }

    private synchronized void release() {
        if (recognizer != null) {
            recognizer.close();
            recognizer = null;
        }
    }

    private synchronized TextRecognizer recognizerFor(String code) {
        // String.valueOf turns a null code into "null", so a null code matches itself on later
        // frames and the recognizer is not rebuilt every time.
        if (recognizer == null || !String.valueOf(code).equals(recognizerCode)) {
            release();
            // ZH and JA get their own models; every other code, null included, uses the default
            // Latin options.
            TextRecognizerOptionsInterface options = "ZH".equals(code) ? new ChineseTextRecognizerOptions.Builder().build()
                    : "JA".equals(code) ? new JapaneseTextRecognizerOptions.Builder().build()
                    : TextRecognizerOptions.DEFAULT_OPTIONS;
            recognizer = TextRecognition.getClient(options);
            recognizerCode = String.valueOf(code);
        }
        return recognizer;
    }

    // The band in the upright frame of the given size.
    private Rect band(int width, int height) {
        // Each side is inset by half its percentage: for an upright 480x640 frame with
        // widthPercent 20 and heightPercent 40, the band is left 48, top 128, right 432, bottom
        // 512.
        return new Rect((int) (width * widthPercent / 2 / 100F), (int) (height * heightPercent / 2 / 100F),
                (int) (width * (1 - widthPercent / 2 / 100F)), (int) (height * (1 - heightPercent / 2 / 100F)));
    }

    @Override
    public void analyze(ImageProxy image) {
        // Every path must close the frame, or CameraX delivers no new ones; a frame with no media
        // image cannot be read at all.
        if (busy || image.getImage() == null) {
            image.close();
            return;
        }
        busy = true;
        int rotation = image.getImageInfo().getRotationDegrees();
        // At 90 or 270 degrees the upright frame swaps width and height, and ML Kit reports boxes
        // in upright coordinates, so the band is built on the swapped sizes.
        boolean turned = rotation == 90 || rotation == 270;
        Rect band = band(turned ? image.getHeight() : image.getWidth(), turned ? image.getWidth() : image.getHeight());
        recognizerFor(screen.getSourceCode()).process(InputImage.fromMediaImage(image.getImage(), rotation))
                .addOnSuccessListener(result -> {
                    List<String> lines = new ArrayList<>();
                    for (Text.TextBlock block : result.getTextBlocks()) {
                        for (Text.Line line : block.getLines()) {
                            Rect box = line.getBoundingBox();
                            // A line is kept or dropped by its box's centre alone; Rect.contains
                            // leaves out the right and bottom edges.
                            if (band.contains(box.centerX(), box.centerY())) {
                                lines.add(line.getText());
                            }
                        }
                    }
                    String text = String.join("\n", lines).trim();
                    // Empty results are not posted, so recognizedText keeps the last text seen.
                    if (!text.isEmpty()) {
                        recognizedText.postValue(text);
                    }
                })
                .addOnCompleteListener(task -> {
                    // Runs after success or failure alike, returning the frame and clearing busy
                    // so the next frame is analysed.
                    image.close();
                    busy = false;
                });
    }
}
