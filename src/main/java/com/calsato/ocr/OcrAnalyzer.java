/*
 * Runs ML Kit text recognition on CameraX frames, picking a Chinese, Japanese or Latin recognizer
 * from the camera view's source language code. The isProcessing flag allows one recognition at a
 * time. Each non-empty result is pushed onto recentTexts, and once five texts gather, their
 * average pairwise distance decides whether the text is stable enough to freeze on the overlay
 * with inpainted text regions and a try-again button. Frames are closed later by timer tasks that
 * share the resultShown flag. ConditionalCloseTask runs after each recognition and skips the close
 * while a result is shown. CloseImageTask runs after try-again, resets the flag and closes the
 * frozen frame.
 */
package com.calsato.ocr;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.Image;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.calsato.llc.vision.ImageProcessor;
import com.calsato.llc.camera.util.FrameUtils;
import com.zalreren.CameraView.CameraViewProcessor;

import text.similarity.StringSimilarity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions;
import com.google.mlkit.vision.text.japanese.JapaneseTextRecognizerOptions;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.util.List;
import java.util.Stack;
import java.util.Timer;
import java.util.stream.Collectors;

public class OcrAnalyzer implements ImageAnalysis.Analyzer {
    CameraViewProcessor cameraView;
    /**
     * The three recognizers are created once in the constructor and reused for every frame.
     */
    TextRecognizer latinRecognizer;
    TextRecognizer japaneseRecognizer;
    TextRecognizer chineseRecognizer;

    /**
     * Set while a recognition runs. analyze drops new frames until the lambda passed to
     * visionTask.addOnCompleteListener clears it.
     */
    private boolean isProcessing = false;
    StringSimilarity similarity = new StringSimilarity();
    /**
     * Window of trimmed recognized texts; checkStableText empties it each time it evaluates five
     * or more.
     */
    Stack<String> recentTexts = new Stack<>();
    /**
     * This flag is set when a stable result is displayed. While it is set, new results are ignored
     * and ConditionalCloseTask leaves frames open. It is package-private so both timer tasks can
     * read it, and CloseImageTask resets it.
     */
    boolean resultShown = false;
    // One timer thread closes the frames of this analyzer, whatever their number.
    private final Timer closeTimer = new Timer(true);

    public OcrAnalyzer(CameraViewProcessor cameraView) {
        this.cameraView = cameraView;
        this.latinRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
        this.japaneseRecognizer = TextRecognition.getClient(new JapaneseTextRecognizerOptions.Builder().build());
        this.chineseRecognizer = TextRecognition.getClient(new ChineseTextRecognizerOptions.Builder().build());

    }

    /**
     * Converts the frame to a bitmap twice: once unrotated, as the overlay's original frame, and
     * once with the frame's rotation, as the inpainting source. The inpainted bitmap becomes the
     * overlay frame. Any exception is logged and the overlay frame is left as it was.
     */
    private void drawDominantColors(ImageProxy image, List<Text.TextBlock> block) {

        @SuppressLint("UnsafeOptInUsageError") Image mediaImage = image.getImage();
        Overlay view = cameraView.findViewById(R.id.view_overlay);

        view.cameraProcessor = cameraView;
        InputImage originalFrame = InputImage.fromMediaImage(mediaImage, 0);
        view.setOriginalframe(FrameUtils.instance.imageToBitmap(originalFrame.getMediaImage()));
        InputImage rotatedFrame = InputImage.fromMediaImage(mediaImage, image.getImageInfo().getRotationDegrees());
        Bitmap bitmap = FrameUtils.instance.imageToBitmap(rotatedFrame.getMediaImage());
        ImageProcessor processor = new ImageProcessor(bitmap.getWidth(), bitmap.getHeight());
        try {
            // inpaintRegions receives a mutable ARGB_8888 copy, so it does not work on the
            // converted bitmap itself.
            Bitmap workingCopy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            int nbBucket = 3;

            // Only the largest blocks are inpainted
            int skippedVal = block.size() - Math.min(block.size(), nbBucket);

            // With 5 blocks, skippedVal is 2, so the stream keeps the last 3 blocks after sorting
            // by compareArea. With 2 blocks, nothing is skipped and both are kept.
            view.setFrame(processor.inpaintRegions(workingCopy,

                    block.stream().sorted((a1, b) -> view.compareArea(a1.getBoundingBox(), b.getBoundingBox())).skip(skippedVal).collect(Collectors.toList())));
            view.postInvalidate();

        } catch (Exception e) {
            Log.e("OPENCV", "DOMINANT ==> " + e.getMessage());

            e.printStackTrace();
        }
    }

    @SuppressLint({"UnsafeExperimentalUsageError", "UnsafeOptInUsageError"})
    private void checkStableText(List<Text.TextBlock> allBlocks, String text, ImageProxy results) {


        if (text != null && !text.trim().equals(""))
            recentTexts.push(text.trim());

        // Five texts give 10 pairs; a pushed text does not leave the window until it is cleared.
        if (recentTexts.size() >= 5) {
            int count = 0;
            float sum = 0;
            // Average length-normalized distance between every pair of recent texts
            for (int i = 0; i < recentTexts.size(); ++i) {
                for (int it = i + 1; it < recentTexts.size(); ++it) {
                    sum += (float) similarity.normalizedDistance(recentTexts.get(i), recentTexts.get(it));
                    Log.d("OCR distance ===>", sum + "");
                    count++;
                }
            }

            Log.d("OCR sum ===>", sum / Math.max(count, 1) + "");
            // The test passes when the mean distance is below 0.04. For example, a sum of 0.3 over
            // 10 pairs gives a mean of 0.03, which times 10 is 0.3, below 0.40, so the result is
            // shown.
            if (count > 0 && (sum / count) * 10 < 0.40) {
                resultShown = true;
                Overlay view = cameraView.findViewById(R.id.view_overlay);

                Button tryAgain = cameraView.findViewById(R.id.try_again);
                Animation animFadeout = AnimationUtils.loadAnimation(cameraView.getApplicationContext(), R.anim.slide_down);

                view.setVisibility(View.VISIBLE);

                view.setmTextBlocks(allBlocks);
                // The overlay uses this frame's media image, so the frame must stay open while the
                // result is on screen.
                view.setImageBitmap(results.getImage());
                view.rotationMatrix = results.getImageInfo().getSensorToBufferTransformMatrix();
                view.setOrientation(results.getImageInfo().getRotationDegrees());

                drawDominantColors(results, allBlocks);
                view.postInvalidate();

                tryAgain.startAnimation(animFadeout);
                // Try-again clears and hides the overlay, hides the button and re-enables
                // processing. It then schedules CloseImageTask 2500 ms later, which resets
                // resultShown and closes the frozen frame.
                tryAgain.setOnClickListener(v -> {
                    view.setmTextBlocks(null);
                    view.setImageBitmap(null);
                    view.setSavedBitmap(null);
                    view.disableOverlay();
                    view.setOrientation(0);
                    view.postInvalidate();
                    tryAgain.setVisibility(View.INVISIBLE);
                    isProcessing = false;
                    new Timer().schedule(new CloseImageTask(this, results), 2500L);
                });
                tryAgain.setVisibility(View.VISIBLE);
            }
            // The window is cleared whether or not the texts were stable, so the next check needs
            // five new texts.
            recentTexts.clear();
        }
    }


    /**
     * Sets isProcessing before starting the task, so analyze skips frames until the complete
     * listener clears it.
     */
    private void recognize(InputImage frame, ImageProxy cameraImageFrame) {
        TextRecognizer recognizer = chooseRecognizer();
        isProcessing = true;

        Task<Text> visionTask = recognizer.process(frame);
        // Listeners added without an executor run on the main thread, which is where
        // checkStableText changes the views.
        visionTask.addOnSuccessListener(new OnSuccessListener<Text>() {
            @Override
            public void onSuccess(Text results) {

                if (!resultShown && !results.getText().trim().equals("")) {
                    acceptResult(results);
                    checkStableText(results.getTextBlocks(), results.getText(), cameraImageFrame);
                }
            }
        });
        visionTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
            }
        });
        // The complete listener runs after success and after failure alike. The frame is closed
        // 1000 ms later unless a result is shown by then; a shown frame is left for
        // CloseImageTask.
        visionTask.addOnCompleteListener(task -> {
            isProcessing = false;
            closeTimer.schedule(new ConditionalCloseTask(this, cameraImageFrame), 1000L);
        });
    }

    /**
     * ZH picks the Chinese recognizer and JA the Japanese one; any other code, such as EN-GB, or a
     * null code falls back to the Latin recognizer.
     */
    private TextRecognizer chooseRecognizer() {
        if (cameraView.getSourceCode() != null && cameraView.getSourceCode().equals("ZH"))
            return chineseRecognizer;
        else if (cameraView.getSourceCode() != null && cameraView.getSourceCode().equals("JA"))
            return japaneseRecognizer;
        else return latinRecognizer;
    }

    private void acceptResult(Text results) {
        results.getText();
    }

    @SuppressLint("UnsafeOptInUsageError")
    @Override
    public void analyze(ImageProxy image) {
        Log.d("OCR RES ===>", "PROCESSING...");
        Image mediaImage = image.getImage();
        Log.i("RUNNABLE OCR===>", "Runnable running pre ! frame " + cameraView.isMeteringActive());
        if (mediaImage != null) {
            if (!isProcessing) {
                try {
                    // While metering is active or OpenCV is not ready, the frame is closed at once
                    // and nothing is recognized.
                    if (cameraView.isMeteringActive() || !cameraView.isOpenCvReady()) {
                        Log.i("RUNNABLE OCR===>", "Runnable running! frame " + cameraView.isMeteringActive());
                        image.close();
                        return;
                    }

                    InputImage cameraImageFrame = InputImage.fromMediaImage(mediaImage, image.getImageInfo().getRotationDegrees());
                    // From here, recognize and its timer tasks close the frame; analyze does not.
                    recognize(cameraImageFrame, image);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
