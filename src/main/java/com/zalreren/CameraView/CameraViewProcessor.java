/*
 * Runs the back camera through CameraX in one of two modes and turns the text it sees into
 * translations. In the fullscreen preview mode frames go to an OcrAnalyzer, and the translate
 * button sends each wide enough text block to a Retrofit TransService, storing results in the
 * Overlay's translations map. In the analysis mode a ScanBandAnalyzer posts recognized text into
 * the debounced recognizedText LiveData, whose observer fills the source field and requests a
 * translation for the target field. The fields mode, previewWidth/previewHeight, the resolution
 * LiveData and sourceCode/targetCode are shared across these paths. setResolution rebinds the
 * camera and stores the chosen button id, which restoreResolution replays during onCreate;
 * onCreate must have read the intent extras and wired the views before any binding runs.
 */
package com.zalreren.CameraView;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.MeteringPointFactory;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calsato.ocr.AnimRes;
import com.calsato.ocr.ColorRes;
import com.calsato.ocr.DimenRes;
import com.calsato.ocr.DrawableRes;
import com.calsato.ocr.IdRes;
import com.calsato.ocr.LanguageAdapter;
import com.calsato.ocr.LayoutRes;
import com.calsato.ocr.OcrAnalyzer;
import com.calsato.ocr.Overlay;
import com.calsato.ocr.ScanBandAnalyzer;
import com.calsato.ocr.StringRes;
import com.calsato.ocr.TranslationAdapter;
import com.calsato.llc.camera.common.DebouncedLiveData;
import com.calsato.llc.camera.util.FrameUtils;
import com.calsato.llc.executor.ThreadPools;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.text.Text;
import com.http.dto.Dlresponse;
import com.http.dto.Dptranslation;
import com.http.dto.TransService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.opencv.android.OpenCVLoader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CameraViewProcessor extends FragmentActivity {
    /**
     * Expanded only by Beautify and collapsed from the sheet toolbar, back press or closelistpop;
     * the callback added in onCreate keeps sheetExpanded in step with its state.
     */
    private BottomSheetBehavior<FrameLayout> bottomSheet;

    /**
     * Display names shown on the language buttons and headers; the codes below are what is sent as
     * source_lang and target_lang, and only the codes are exchanged by swapLanguages.
     */
    private String sourceLangName;
    private String targetLangName;
    private String sourceCode;
    private String targetCode;
    private TextView sourceHeader;
    private TextView targetHeader;
    private EditText sourceText;
    private EditText targetText;

    private Overlay overlay;
    private SurfaceView surfaceOverlay;
    private RecyclerView langRecycler;

    private Camera camera;
    private RecyclerView translateRecycler;
    private LanguageAdapter langAdapter;
    private TranslationAdapter translateAdapter;
    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    /**
     * Set true when recognized text is sent for translation; the public getter and setter let
     * other objects read and clear it.
     */
    private boolean translationPending = false;
    /**
     * Single worker thread that runs the image analyzers, so frames are analyzed one at a time;
     * combined with STRATEGY_KEEP_ONLY_LATEST, frames arriving while one is busy are dropped. Shut
     * down in onDestroy.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Limits failure toasts from translate(): while true no new toast is shown, and a timer clears
     * it 2000 ms after a failure.
     */
    private boolean toastCooldown = false;
    private boolean torchOn = false;
    /**
     * Tracks whether the language buttons currently sit in their exchanged positions; flipped only
     * when the swiper fade ends, not when the swap starts.
     */
    private boolean swapped = false;
    private boolean sheetExpanded = false;
    private String appLang = "";
    /**
     * Starts true, is cleared once a camera binding finishes, and is true again from a
     * tap-to-focus request until its future completes; read through isMeteringActive.
     */
    private boolean meteringActive = true;
    /**
     * Written by the background OpenCV initialisation in onCreate; stays false until that finishes
     * and also if initDebug reports failure or throws.
     */
    private boolean openCvReady = false;

    // 0: fullscreen preview with text overlay, 1: analysis with help overlay
    public int mode = 1;

    /**
     * Starting band size of 74 by 8, the same pair setResolution posts for ratio_43; it seeds the
     * resolution LiveData and sizes the help overlay drawn when the surface is created.
     */
    private double previewHeight = 8.0d;
    private double previewWidth = 74.0d;
    /**
     * Holds the (width, height) of the scan band. setResolution posts (37, 8) or (74, 8), the
     * observer added in bindAnalysisCamera redraws the help overlay, and its current value is read
     * when a ScanBandAnalyzer is built, so it must be non-null before bindAnalysisCamera runs.
     */
    public MutableLiveData<Pair<Integer, Integer>> resolution;
    public DebouncedLiveData<String> recognizedText;

    Retrofit retrofit;
    TransService transService;


    static {
        // Runs once when the class loads, before any instance exists, so the native login() method
        // is linked before the first translation request calls it.
        System.loadLibrary("login");
    }

    public CameraViewProcessor() {
        resolution = new MutableLiveData<Pair<Integer, Integer>>();
        // Debounced with a value of 700, so a burst of near-identical recognitions from
        // consecutive frames produces fewer observer callbacks and fewer translation requests.
        recognizedText = new DebouncedLiveData<>(700);
        // The base URL comes from the system property camera.translate.url, falling back to a
        // built-in default; Retrofit requires a base URL ending in a slash, and the Gson converter
        // maps JSON response bodies onto Dlresponse.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("camera.translate.url", "https://api.deepl.com/v2/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        transService = retrofit.create(TransService.class);
    }

    /**
     * Picks the CameraX aspect ratio nearest to the screen's ratio by distance in log2 space.
     * Example: a 1080 by 2340 screen gives ratio 2.1667, log2 1.116; against log2(4/3) = 0.415 and
     * log2(16/9) = 0.830 the distances are 0.701 and 0.286, so RATIO_16_9. A 1200 by 1600 screen
     * gives exactly 4/3. Ties favour RATIO_4_3, and max/min makes the result independent of
     * orientation.
     */
    private int chooseAspectMode(int width, int height) {
        //  if the preview image is closer to 4 / 3 ratio,
        //  then the ideal aspect ratio to use is RATIO_4_3,
        //  otherwise the ideal aspect ratio to use is RATIO_16_9
        double previewRatio = (double) Math.max(width, height) / Math.min(width, height);
        double RATIO_4_3 = 4.0 / 3.0;
        double RATIO_16_9 = 16.0 / 9.0;
        if (Math.abs(log2(previewRatio) - log2(RATIO_4_3)) <= Math.abs(log2(previewRatio) - log2(RATIO_16_9))) {
            return AspectRatio.RATIO_4_3;
        } else {
            return AspectRatio.RATIO_16_9;
        }
    }

    /**
     * Change of base: natural log of x divided by natural log of 2, e.g. log2(8) = 2.079 / 0.693 =
     * 3.
     */
    private double log2(double x) {
        return (Math.log(x) / Math.log(2));
    }

    /**
     * Animates the two language buttons past each other and spins and fades the swiper; the
     * language codes are exchanged only when the swiper animation ends, roughly 800 ms later, so a
     * translation sent in that window still uses the old codes.
     */
    private void animateLanguageSwap() {
        Button src = findViewById(IdRes.button3);
        Button trg = findViewById(IdRes.button2);
        ImageButton swiper = findViewById(IdRes.swiper);

        // Cubic Bezier curves; the control points of decInter lie close to the diagonal, so it
        // moves almost linearly.
        Interpolator decInter = PathInterpolatorCompat.create(0.55f, 0.56f, 0.55f, 0.56f);
        Interpolator accInter = PathInterpolatorCompat.create(0.17f, 0.67f, 0.85f, 0.66f);


        ViewPropertyAnimator swiperAnim = null;
        AnimatorListenerAdapter listener = null;


        // First swap: source (button3) slides right and target (button2) slides left by 1.6 times
        // the source button width, so they cross into each other's place.
        if (!swapped) {
            src.animate().translationX(src.getWidth() * 1.6f).setDuration(500).setInterpolator(decInter);
            trg.animate().translationX(-(src.getWidth() * 1.6f)).setDuration(500).setInterpolator(decInter);

            // The later setInterpolator call replaces the earlier one on the same animator, so
            // this spin and fade run with decInter.
            swiperAnim = swiper.animate().rotation(360f).setInterpolator(accInter).alpha(0f).setDuration(800).setInterpolator(decInter);
            listener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Brings the faded swiper back to full opacity almost immediately (2 ms). The
                    // animator keeps its listener, so it is cleared first: otherwise every end
                    // would start the next fade and swap the codes again.
                    swiper.animate().setListener(null).setDuration(2).alpha(1f);
                    swapped = true;
                    swapLanguages();
                }
            };

        } else {
            // Second swap: both buttons return to translation 0 and the swiper rotates from 360
            // back to 0, spinning the other way.
            src.animate().translationX(0).setDuration(500).setInterpolator(decInter);
            trg.animate().translationX(0).setDuration(500).setInterpolator(decInter);
            swiperAnim = swiper.animate().rotation(0).alpha(0f).setDuration(800).setInterpolator(accInter);
            listener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    swiper.animate().setListener(null).setDuration(2).alpha(1f);
                    swapped = false;
                    swapLanguages();
                }
            };
        }
        // The listener is attached after the properties are queued; ViewPropertyAnimator starts on
        // the next frame, so it still fires for this run.
        swiperAnim.setListener(listener);

    }

    /**
     * Creates new image values with the basic static params added
     *
     * @return the content values for a new image entry
     */
    private ContentValues newImageValues() {
        // DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds, so a clock value of
        // 12,345,678 ms is written as 12,345 and 12,345,678 respectively.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        return values;
    }

    /**
     * Stores the clicked settings button's view id under modeId; apply() writes asynchronously.
     * restoreResolution reads it back and ignores anything that is not one of the three settings
     * buttons.
     */
    private void saveModeId(int id) {
        //save mode to settings
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("modeId", id);
        editor.apply();
    }

    /**
     * On API 29 and later the image is inserted into MediaStore under Pictures/folderName with
     * IS_PENDING set, so other apps do not see it until the bytes are written and the flag is
     * cleared. Older versions write a PNG named by the current millisecond into a folder at the
     * external storage root and then register its path through the DATA column.
     */
    private void saveBitmapToGallery(Bitmap bmap, Context ctx, String folderName) throws FileNotFoundException {
        if (Build.VERSION.SDK_INT >= 29) {
            ContentValues values = newImageValues();
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/" + folderName);
            values.put(MediaStore.Images.Media.IS_PENDING, true);
            // RELATIVE_PATH and IS_PENDING are introduced in API 29.

            Uri uri = ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            // A null uri means the insert did not create an entry; nothing is written and the
            // method returns normally without an exception.
            if (uri != null) {
                writeBitmap(bmap, ctx.getContentResolver().openOutputStream(uri));
                values.put(MediaStore.Images.Media.IS_PENDING, false);
                ctx.getContentResolver().update(uri, values, null, null);
            }
        } else {
            File directory = new File(Environment.getExternalStorageDirectory().toString() + File.separator + folderName);

            if (!directory.exists()) {
                // The result of mkdirs is not checked; if the folder still does not exist, the
                // FileOutputStream constructor below throws FileNotFoundException to the caller.
                directory.mkdirs();
            }
            String fileName = System.currentTimeMillis() + ".png";
            File file = new File(directory, fileName);
            writeBitmap(bmap, new FileOutputStream(file));
            if (file.getAbsolutePath() != null) {
                ContentValues values = newImageValues();
                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
    }

    /**
     * PNG is lossless, so the quality value of 100 has no effect. The stream is closed here;
     * exceptions from compress or close are printed and not passed on, and a null stream writes
     * nothing.
     */
    private void writeBitmap(Bitmap bmap, OutputStream outputStream) {
        try {
            if (outputStream != null) {
                bmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or blank language falls back to en; otherwise it is trimmed and lower-cased, so " FR
     * " becomes fr. It changes the JVM default locale and this activity's resources, and onCreate
     * calls it before setContentView so the inflated layout picks up the localised strings.
     */
    private void applyLocale(Context ctx, String applicationLang) {


        if (applicationLang == null || applicationLang.trim().length() == 0) applicationLang = "en";
        else applicationLang = applicationLang.trim().toLowerCase();

        Locale locale = new Locale(applicationLang);
        Locale.setDefault(locale);
        android.content.res.Configuration config = ctx.getResources().getConfiguration();
        config.setLocale(locale);

        // The context returned here is not used; the change to this activity's own resources comes
        // from updateConfiguration on the next line.
        ctx.createConfigurationContext(config);

        ctx.getResources().updateConfiguration(config,
                ctx.getResources().getDisplayMetrics());

    }

    private void addDivider(RecyclerView rv) {
        // Reads the theme's android:listDivider drawable and insets it by item_divider_margin on
        // the left and 25 px on the right; the TypedArray is recycled once the drawable has been
        // taken from it.
        TypedArray a = obtainStyledAttributes(new int[]{android.R.attr.listDivider});

        // Use Android framework attribute for list divider.
        Drawable divider = a.getDrawable(0);
        int margin = getResources().getDimensionPixelSize(DimenRes.item_divider_margin);
        InsetDrawable drawable = new InsetDrawable(divider, margin, 0, 25, 0);
        a.recycle();
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(drawable);
        rv.addItemDecoration(dividerItemDecoration);

    }


    /**
     * Mode 0 shows the text Overlay and the fullscreen action row and hides the help surface; any
     * other mode does the reverse and shows the horizontal action strip.
     */
    private void switchPreviewMode(Overlay overlay, SurfaceView surfaceOverlay, LinearLayout linearLayout, HorizontalScrollView horizontalScrollView) {
        if (mode == 0) {
            overlay.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.VISIBLE);
            surfaceOverlay.setVisibility(View.INVISIBLE);
            horizontalScrollView.setVisibility(View.GONE);
        } else {
            overlay.setVisibility(View.INVISIBLE);
            linearLayout.setVisibility(View.GONE);
            surfaceOverlay.setVisibility(View.VISIBLE);
            horizontalScrollView.setVisibility(View.VISIBLE);
            // Puts the surface above the camera preview's own surface, and the transparent pixel
            // format lets the preview show through wherever the help overlay draws nothing.
            surfaceOverlay.setZOrderMediaOverlay(true);
            surfaceOverlay.getHolder().setFormat(PixelFormat.TRANSPARENT);
            surfaceOverlay.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(@NonNull SurfaceHolder holder) {
                    // The band size is read from previewWidth and previewHeight when the surface
                    // is created, cut to int, e.g. 74.0 by 8.0 becomes 74 by 8.
                    FrameUtils.instance.drawHelpOverlay(holder, (int) previewWidth, (int) previewHeight, getString(StringRes.overlay_scan_str), overlay.getContext());
                }

                @Override
                public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

                }

                @Override
                public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                }
            });

        }
    }

    /**
     * A stored 0 means nothing was saved. For ratio_16 or ratio_43 the mode and band are reset to
     * 1 and 74 by 8 first, then setResolution applies the button exactly as if it had been tapped;
     * for fullscreen, setResolution switches to mode 0 and binds the preview camera.
     */
    private void restoreResolution() {
        //Restore previous resolution settings
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int resId = prefs.getInt("modeId", 0);

        List<Integer> skip = Arrays.asList(IdRes.fullscreen, IdRes.ratio_16, IdRes.ratio_43);

        if (resId != 0 && skip.contains(resId)) {
            if (resId != IdRes.fullscreen) {
                mode = 1;
                previewWidth = 74;
                previewHeight = 8;
            }
            setResolution(findViewById(IdRes.settings_cam_inc).findViewById(resId));
        }
    }

    public boolean isTranslationPending() {
        return this.translationPending;
    }


    /**
     * Opens the translation sheet only when the Overlay has text blocks and at least one stored
     * translation; otherwise it toasts which of the two is missing. The adapter receives the
     * blocks and the Overlay's translations map.
     */
    public void Beautify(View v) {
        Overlay ov = findViewById(IdRes.view_overlay);
        if (ov.getMtextBlocks() == null || ov.translations.isEmpty()) {
            if (ov.getMtextBlocks() == null) {
                Toast.makeText(ov.getContext(), StringRes.no_text_detected_yet, Toast.LENGTH_SHORT).show();
            } else if (ov.translations.isEmpty()) {
                Toast.makeText(ov.getContext(), StringRes.please_translate_first, Toast.LENGTH_SHORT).show();
            }
        } else {
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            translateAdapter.setItems(ov.getMtextBlocks());
            translateAdapter.setTranslations(ov.translations);
        }

    }

    /**
     * Exchanges only the codes; the language names, header texts and button labels are left alone
     * here.
     */
    private void swapLanguages() {
        String tmp = sourceCode;
        sourceCode = targetCode;
        targetCode = tmp;
    }

    /**
     * Sends the text trimmed and lower-cased, e.g. "  Hello World " becomes "hello world".
     * Retrofit on Android runs the callbacks on the main thread, so the first returned translation
     * can be written straight into targetText; a null body, an empty list or any other exception
     * is ignored.
     */
    private void translateText(final String text, final View v) {
        HashMap<String, String> params = new HashMap<>();
        params.put("source_lang", sourceCode);
        params.put("target_lang", targetCode);
        params.put("text", text.trim().toLowerCase());

        // The string returned by the native login() method is passed as the first argument of
        // every translate call.
        Call<Dlresponse<Dptranslation>> call = transService.translate(login(), params);
        call.enqueue(new Callback<Dlresponse<Dptranslation>>() {
            @Override
            public void onResponse(Call<Dlresponse<Dptranslation>> call, Response<Dlresponse<Dptranslation>> response) {
                try {
                    Dlresponse<Dptranslation> res = response.body();
                    Dptranslation translation = res.getTranslations().get(0);
                    targetText.setText(translation.getText());
                } catch (Exception ex) {
                }

            }

            @Override
            public void onFailure(Call<Dlresponse<Dptranslation>> call, Throwable t) {
                Toast.makeText(v.getContext(), StringRes.extract_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Binds a preview and an OcrAnalyzer analysis stream, both asking for a 1080 by 1920 target
     * resolution, to the back camera with tap-to-focus. The observers registered by
     * bindAnalysisCamera are left in place here.
     */
    void bindPreviewCamera(@NonNull ProcessCameraProvider cameraProvider) {
        PreviewView previewView = findViewById(IdRes.preview_view);
        previewView.setScaleType(PreviewView.ScaleType.FIT_CENTER);
        View overlayView = findViewById(IdRes.view_overlay);

        previewView.setImplementationMode(PreviewView.ImplementationMode.PERFORMANCE);

        Preview.Builder builder = new Preview.Builder();
        builder.setTargetResolution(
                new Size(1080, 1920));
        Preview preview = builder.build();

        CameraSelector.Builder selectorBuilder = new CameraSelector.Builder();
        selectorBuilder.requireLensFacing(CameraSelector.LENS_FACING_BACK);

        CameraSelector cameraSelector = selectorBuilder.build();

        preview.setSurfaceProvider(previewView.getSurfaceProvider());

        ImageAnalysis.Builder builderAnalyze = new ImageAnalysis.Builder();
        builderAnalyze.setTargetResolution(
                new Size(1080, 1920));
        builderAnalyze.setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST);
        ImageAnalysis imageAnalysis = builderAnalyze.build();

        // ACTION_DOWN is consumed so that the matching ACTION_UP is delivered to this listener;
        // other actions return false and are not handled.
        previewView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        MeteringPointFactory factory = previewView.getMeteringPointFactory();
                        // Create a MeteringPoint from the tap coordinates
                        MeteringPoint point = factory.createPoint(event.getX(), event.getY());
                        // Create a MeteringAction from the MeteringPoint, you can configure it to specify the metering mode
                        FocusMeteringAction action = new FocusMeteringAction.Builder(point).build();
                        // Trigger the focus and metering. The method returns a ListenableFuture since the operation
                        // is asynchronous. You can use it get notified when the focus is successful or if it fails.
                        ListenableFuture<FocusMeteringResult> result = camera.getCameraControl().startFocusAndMetering(action);
                        // Marked active before the request completes; the listener runs on the
                        // main thread when the future finishes, whether focusing succeeded or
                        // failed, and clears the flag.
                        meteringActive = true;
                        result.addListener(new Runnable() {
                            @Override
                            public void run() {
                                meteringActive = false;
                            }

                        }, ContextCompat.getMainExecutor(overlayView.getContext()));
                        break;
                    default:
                        return false;

                }
                return true;
            }
        });

        imageAnalysis.setAnalyzer(executor, new OcrAnalyzer(this));

        // Removes whatever use cases a previous binding attached before binding the new pair, so
        // switching modes replaces rather than adds streams.
        cameraProvider.unbindAll();
        // Bind use cases to camera
        camera = cameraProvider.bindToLifecycle(
                this, cameraSelector, preview, imageAnalysis);
        // The field starts as true, so each binding ends by clearing it.
        meteringActive = false;
    }

    /**
     * Sizes both streams by the screen's nearest aspect ratio and the preview display's rotation
     * instead of a fixed resolution. previewView must already be attached to a display, since its
     * rotation is read here. The mode parameter is not read.
     */
    void bindAnalysisCamera(@NonNull ProcessCameraProvider cameraProvider, int mode) {
        PreviewView previewView = findViewById(IdRes.preview_view);
        View overlayView = findViewById(IdRes.view_overlay);
        DisplayMetrics metrics = overlayView.getContext().getResources().getDisplayMetrics();
        int screenAspectRatio = chooseAspectMode(metrics.widthPixels, metrics.heightPixels);

        previewView.setImplementationMode(PreviewView.ImplementationMode.PERFORMANCE);
        int rotation = previewView.getDisplay().getRotation();

        Preview.Builder builder = new Preview.Builder();
        builder.setTargetAspectRatio(screenAspectRatio);
        builder.setTargetRotation(rotation);

        Preview preview = builder.build();

        ImageAnalysis.Builder builderAnalyze = new ImageAnalysis.Builder();
        builderAnalyze.setTargetAspectRatio(screenAspectRatio);
        builderAnalyze.setTargetRotation(rotation);
        builderAnalyze.setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST);
        ImageAnalysis imageAnalysis = builderAnalyze.build();

        CameraSelector.Builder selectorBuilder = new CameraSelector.Builder();
        selectorBuilder.requireLensFacing(CameraSelector.LENS_FACING_BACK);

        CameraSelector cameraSelector = selectorBuilder.build();

        preview.setSurfaceProvider(previewView.getSurfaceProvider());
        previewView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        MeteringPointFactory factory = previewView.getMeteringPointFactory();
                        // Create a MeteringPoint from the tap coordinates
                        MeteringPoint point = factory.createPoint(event.getX(), event.getY());
                        // Create a MeteringAction from the MeteringPoint, you can configure it to specify the metering mode
                        FocusMeteringAction action = new FocusMeteringAction.Builder(point)
                                .build();
                        // Trigger the focus and metering. The method returns a ListenableFuture since the operation
                        // is asynchronous. You can use it get notified when the focus is successful or if it fails.
                        ListenableFuture<FocusMeteringResult> result = camera.getCameraControl().startFocusAndMetering(action);
                        meteringActive = true;
                        result.addListener(new Runnable() {
                            @Override
                            public void run() {
                                meteringActive = false;
                            }

                        }, ContextCompat.getMainExecutor(overlayView.getContext()));
                        break;
                    default:
                        return false;

                }
                return true;
            }
        });

        SurfaceView surface = findViewById(IdRes.surface_overlay);

        // A rebinding replaces the observers (and the analyzer's) that the last binding added.
        resolution.removeObservers(this);
        recognizedText.removeObservers(this);
        resolution.observe(this, new Observer<Pair<Integer, Integer>>() {
            @Override
            public void onChanged(Pair<Integer, Integer> o) {
                // Redraws the help overlay on the surface at the new band size each time
                // setResolution posts a pair.
                FrameUtils.instance.drawHelpOverlay(surface.getHolder(), o.first, o.second, getString(StringRes.overlay_scan_str), overlayView.getContext());
            }
        });

        recognizedText.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String text) {
                // Each debounced recognition replaces the source text, marks a translation as
                // pending and sends the whole text for translation into the target field.
                if (sourceText != null) {
                    sourceText.setText(text);
                    translationPending = true;
                    translateText(text, overlayView);
                }
            }
        });

        // The analyzer is handed recognizedText to post into and resolution both as LiveData and
        // as its current first and second values; getValue() must be non-null here, which onCreate
        // ensures by seeding it first.
        imageAnalysis.setAnalyzer(executor, new ScanBandAnalyzer(overlayView.getContext(), getLifecycle(), recognizedText, resolution, resolution.getValue().first,
                resolution.getValue().second, surface, this));

        cameraProvider.unbindAll();
        // Bind use cases to camera
        camera = cameraProvider.bindToLifecycle(
                this, cameraSelector, preview, imageAnalysis);
        meteringActive = false;

    }

    /**
     * Asks only when the permission is denied; the request is asynchronous, so a check made
     * straight afterwards still sees the old state.
     */
    public void requestPermission(String permission, int reqCode) {
        int permissionState = ContextCompat.checkSelfPermission(this, permission);
        if (permissionState == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, reqCode);
        }
    }

    public boolean isOpenCvReady() {
        return this.openCvReady;
    }

    public String getSourceCode() {
        return this.sourceCode;
    }

    public String getTargetCode() {
        return this.targetCode;
    }

    /**
     * Opens the language list for whichever button was clicked: button3 shows the source name and
     * the from label, any other id the target name and the to label. A fresh layout manager and
     * LanguageAdapter, given the clicked id, are installed on each opening, then the list slides
     * in. Exceptions are printed only.
     */
    public void choseLanguage(View lv) {

        try {
            View langListInc = findViewById(IdRes.lang_list_inc);
            Toolbar toolbarLangSheet = (MaterialToolbar) langListInc.findViewById(IdRes.langtoolBarSheet);
            TextView textView = langListInc.findViewById(IdRes.textViewLanglist);
            String label = lv.getId() == IdRes.button3 ? getString(StringRes.from_lang) : getString(StringRes.to_lang);
            toolbarLangSheet.setTitle(lv.getId() == IdRes.button3 ? sourceLangName : targetLangName);
            textView.setText(label);

            langRecycler =
                    langListInc.findViewById(IdRes.lang_recycler);
            LinearLayoutManager langLayoutManager = new LinearLayoutManager(this);
            langRecycler.setLayoutManager(langLayoutManager);
            langAdapter = new LanguageAdapter(this, lv.getId());
            langRecycler.setAdapter(langAdapter);
            addDivider(langRecycler);

            Animation anim = AnimationUtils.loadAnimation(this, AnimRes.slide_left_right);
            langListInc.setAnimation(anim);
            langListInc.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Closes the language list if it is showing, otherwise collapses the sheet when it is
     * expanded; with neither open it does nothing.
     */
    public void closelistpop(MenuItem item) {
        View langList = findViewById(IdRes.lang_list_inc);
        if (langList.getVisibility() == View.VISIBLE) {
            langList.setVisibility(View.GONE);
        } else if (sheetExpanded) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * Copies the target field when copy_target was clicked and the source field for any other
     * view; blank or whitespace-only text is not copied and shows no toast.
     */
    public void copyRes(View v) {


        Editable copiedText;

        copiedText = ((EditText) findViewById(v.getId() == IdRes.copy_target ? IdRes.editTextTextMultiLine_Target : IdRes.editTextTextMultiLine_source)).getText();


        if (copiedText.toString().trim().equals("")) return;

        // Above API 11 the content ClipboardManager takes a ClipData; older versions use the text
        // ClipboardManager's setText.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                    getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("sinaweibo", copiedText);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
                    getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(copiedText);
        }

        Toast.makeText(v.getContext(), getString(StringRes.copied_clip), Toast.LENGTH_SHORT).show();

    }


    public boolean isMeteringActive() {
        return meteringActive;
    }

    public void setTranslationPending(boolean flag) {
        this.translationPending = flag;
    }

    /**
     * Unlike setTargetLanguage, a new source language does not trigger a re-translation.
     */
    public void setSourceLanguage(String name, String code) {
        this.sourceCode = code;
        this.sourceLangName = name;
        Button srcBtn = findViewById(IdRes.button3);
        sourceHeader.setText(name);
        srcBtn.setText(name);
    }

    public native String login();

    public void setTargetLanguage(String name, String code) {
        // The new code is stored before translateText runs, because that method reads targetCode
        // when it builds the request. Any exception from the re-translation is ignored.
        if (!this.targetCode.equals(code)) {
            //need to translate when language changes
            this.targetCode = code;
            try {
                String text = sourceText.getText().toString();
                sourceText.setText(text);
                translateText(text, this.overlay);
            } catch (Exception ex) {
            }
        }
        // Runs in both cases, so selecting the same code again still refreshes the name, header
        // and button.
        this.targetCode = code;
        this.targetLangName = name;
        Button targBtn = findViewById(IdRes.button2);
        targetHeader.setText(name);
        targBtn.setText(name);
    }

    @Override
    public void onBackPressed() {

        View settings = findViewById(IdRes.settings_cam_inc);
        View langList = findViewById(IdRes.lang_list_inc);

        if (langList.getVisibility() == View.VISIBLE) {
            langList.setAnimation(AnimationUtils.loadAnimation(this, AnimRes.slide_right_left));
            langList.setVisibility(View.GONE);
        } else if (settings.getVisibility() == View.VISIBLE) {
            settings.setVisibility(View.GONE);
        } else if (sheetExpanded) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {// propagate back event
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Seeded before anything else so that resolution.getValue() is non-null when
        // bindAnalysisCamera builds the ScanBandAnalyzer.
        resolution.setValue(new Pair<Integer, Integer>((int) previewWidth, (int) previewHeight));
        // The activity expects extras with appLang, sourceLang, targetLang, sourcecode and
        // targetcode; getExtras() returns null when none were supplied.
        Bundle b = getIntent().getExtras();
        appLang = b.getString("appLang");

        applyLocale(this, appLang);

        setContentView(LayoutRes.camerapreview_processor);

        bottomSheet = BottomSheetBehavior.from((FrameLayout) findViewById(IdRes.bottom_sheet));

        bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Every state other than dragging, collapsed and hidden, settling included, counts
                // as expanded and keeps the sheet visible.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    // dragging: keep the current state
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
                    sheetExpanded = false;
                    bottomSheet.setVisibility(View.GONE);

                } else {
                    sheetExpanded = true;
                    bottomSheet.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });

        // manage sheet
        bottomSheet.setPeekHeight(0, true);
        bottomSheet.setSaveFlags(BottomSheetBehavior.SAVE_PEEK_HEIGHT);
        setupSheetToolbar();

        translateRecycler =
                findViewById(IdRes.translate_recycler);
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(this);
        translateRecycler.setLayoutManager(layoutManager);
        translateAdapter = new TranslationAdapter(this);
        translateRecycler.setAdapter(translateAdapter);

        final Button srcbtn = findViewById(IdRes.button3);
        final Button trgbtn = findViewById(IdRes.button2);


        sourceHeader = findViewById(IdRes.text_area_header_source);
        targetHeader = findViewById(IdRes.text_area_header_target);
        sourceText = findViewById(IdRes.editTextTextMultiLine_source);
        targetText = findViewById(IdRes.editTextTextMultiLine_Target);

        this.sourceLangName = b.getString("sourceLang");
        this.targetLangName = b.getString("targetLang");
        this.sourceCode = b.getString("sourcecode");
        this.targetCode = b.getString("targetcode");

        srcbtn.setText(this.sourceLangName);
        sourceHeader.setText(this.sourceLangName);
        trgbtn.setText(this.targetLangName);
        targetHeader.setText(this.targetLangName);


        // The listener runs on the main thread once the provider is ready and binds according to
        // mode at that moment, which restoreResolution may already have changed later in this
        // method.
        cameraProviderFuture = ProcessCameraProvider.getInstance(this);

        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();

                if (mode == 0) bindPreviewCamera(cameraProvider);
                else bindAnalysisCamera(cameraProvider, mode);

            } catch (ExecutionException | InterruptedException e) {
                // No errors need to be handled for this Future.
                // This should never be reached.
            }
        }, ContextCompat.getMainExecutor(this));

        // A long press on this button saves the Overlay's bitmap to the gallery; it returns true
        // only when saving finished without FileNotFoundException.
        ImageButton btnCapture = findViewById(IdRes.other);

        overlay = findViewById(IdRes.view_overlay);
        btnCapture.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Because requestPermission is asynchronous, a press that triggers the system
                // dialog falls through to the could-not-save toast; a later press sees the granted
                // state.
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 561);

                boolean hasPermission = ContextCompat.checkSelfPermission(v.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED;
                if (hasPermission) {

                    Toast.makeText(overlay.getContext(), StringRes.saving_image, Toast.LENGTH_LONG).show();

                    Log.d("Long click =====>", "");
                    Bitmap bitmap = overlay.getBitmaptosave();

                    // When the Overlay has no bitmap ready, nothing is saved and no further toast
                    // follows the saving one.
                    if (bitmap == null) return false;

                    try {
                        saveBitmapToGallery(bitmap, v.getContext(), "akoua_saved");
                        Toast.makeText(overlay.getContext(), StringRes.saved_succes, Toast.LENGTH_SHORT).show();
                        return true;
                    } catch (FileNotFoundException e) {
                        Log.e("save err =====>", e.getMessage());
                        Toast.makeText(overlay.getContext(), StringRes.failed_save, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(overlay.getContext(), StringRes.could_notsave_image_permission, Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });


        surfaceOverlay = findViewById(IdRes.surface_overlay);
        //setup
        LinearLayout actionsContainer = findViewById(IdRes.main_action_fullscreen);
        HorizontalScrollView actionsContainerH = findViewById(IdRes.scrollHorizatal);

        // Sets view visibility for the default mode first; restoreResolution may then call
        // setResolution, which switches the views again and binds the camera for a saved
        // fullscreen choice.
        switchPreviewMode(overlay, surfaceOverlay, actionsContainer, actionsContainerH);
        restoreResolution();

        // Initialize OPENCV
        ThreadPools.getInstance().getSecondaryExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    openCvReady = OpenCVLoader.initDebug();
                    Log.d("OPENCV", "Inited " + openCvReady);
                } catch (Exception e) {
                    Log.e("OPENCV", "Error " + e.getMessage());
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the analyzer thread from taking new work; get() then waits for the provider if
        // needed, and unbindAll releases the camera.
        executor.shutdown();
        try {
            ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
            cameraProvider.unbindAll();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any item on the sheet toolbar menu collapses the sheet; the toolbar is optional, and without
     * it no listener is set.
     */
    public void setupSheetToolbar() {
        Toolbar toolbarSheet = (MaterialToolbar) findViewById(IdRes.toolBarSheet);
        if (toolbarSheet != null) {
            toolbarSheet.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    try {
                        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        return true;
                    } catch (Exception e) {
                        return false;
                    }

                }
            });
        }

    }

    /**
     * Turns on the Overlay's drawing and schedules a redraw, then shows the long-click-to-save
     * hint as a tooltip on API 26 and later or as a toast on older versions.
     */
    public void saveImageBitmap(View v) {


        final Overlay overlay = findViewById(IdRes.view_overlay);
        overlay.enableOverlay();
        overlay.postInvalidate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.setTooltipText(getString(StringRes.long_click_to_save));
        } else {
            Toast.makeText(overlay.getContext(), StringRes.long_click_to_save, Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Resets all three settings buttons to white text and icons, tints the chosen one with the
     * theme colour and hides the settings panel. ratio_16 posts a band of 37 by 8 and ratio_43 one
     * of 74 by 8, switching to analysis mode and rebinding only when leaving mode 0; fullscreen
     * switches to mode 0 and binds the preview camera only when not already there, leaving the
     * band unchanged. cameraProviderFuture.get() blocks the main thread until the provider is
     * available.
     */
    @SuppressLint("ResourceType")
    public void setResolution(View btn) {
        Button chosenBtn = (Button) btn;
        View parentSettings = findViewById(IdRes.settings_cam_inc);
        Button ratio16Btn = parentSettings.findViewById(IdRes.ratio_16);
        Button ratio43Btn = parentSettings.findViewById(IdRes.ratio_43);
        Button btnFullscreen = parentSettings.findViewById(IdRes.fullscreen);

        LinearLayout actionsContainer = findViewById(IdRes.main_action_fullscreen);
        HorizontalScrollView actionsContainerH = findViewById(IdRes.scrollHorizatal);

        Drawable smallScreen = AppCompatResources.getDrawable(this, DrawableRes.ic_small_screen);
        Drawable fullScreen = AppCompatResources.getDrawable(this, DrawableRes.ic_full_screen);

        Drawable whiteSmallScreen = DrawableCompat.wrap(smallScreen);
        Drawable whiteFullScreen = DrawableCompat.wrap(fullScreen);

        whiteSmallScreen.setTint(Color.parseColor("#ffffffff"));
        whiteFullScreen.setTint(Color.parseColor("#ffffffff"));

        ratio16Btn.setTextColor(Color.parseColor("#ffffffff"));
        ratio43Btn.setTextColor(Color.parseColor("#ffffffff"));
        btnFullscreen.setTextColor(Color.parseColor("#ffffffff"));

        ratio16Btn.setCompoundDrawablesWithIntrinsicBounds(null, whiteSmallScreen, null, null);
        ratio43Btn.setCompoundDrawablesWithIntrinsicBounds(null, whiteSmallScreen, null, null);
        btnFullscreen.setCompoundDrawablesWithIntrinsicBounds(null, whiteFullScreen, null, null);

        //convert to get proper colored icon
        Drawable chosenIcon = (btn.getId() != IdRes.fullscreen) ? AppCompatResources.getDrawable(this, DrawableRes.ic_small_screen) :
                AppCompatResources.getDrawable(this, DrawableRes.ic_full_screen);

        Drawable tintedIcon = DrawableCompat.wrap(chosenIcon);

        DrawableCompat.setTint(tintedIcon, getResources().getColor(ColorRes.main_akoua_colortheme));

        chosenBtn.setCompoundDrawablesWithIntrinsicBounds(null, tintedIcon, null, null);
        chosenBtn.setTextColor(getResources().getColor(ColorRes.main_akoua_colortheme));
        parentSettings.setVisibility(View.GONE);

        if (btn.getId() == IdRes.ratio_16) {
            if (mode == 0) {
                mode = 1;

                switchPreviewMode(overlay, surfaceOverlay, actionsContainer, actionsContainerH);
                try {
                    ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                    bindAnalysisCamera(cameraProvider, mode);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Mode is set to 1 even when it already was 1, so the band update below always applies
            // in analysis mode.
            mode = 1;

            // The observer added in bindAnalysisCamera redraws the help overlay at 37 by 8 once
            // this value is set.
            resolution.setValue(new Pair<>(37, 8));

        } else if (btn.getId() == IdRes.ratio_43) {
            if (mode == 0) {
                mode = 1;

                switchPreviewMode(overlay, surfaceOverlay, actionsContainer, actionsContainerH);

                try {
                    ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                    bindAnalysisCamera(cameraProvider, mode);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            mode = 1;

            resolution.setValue(new Pair<>(74, 8));

        } else if (btn.getId() == IdRes.fullscreen) {
            if (mode != 0) {
                mode = 0;

                switchPreviewMode(overlay, surfaceOverlay, actionsContainer, actionsContainerH);

                try {
                    ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                    bindPreviewCamera(cameraProvider);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
        //save mode
        saveModeId(btn.getId());

    }

    /**
     * Toggles the camera settings panel; when showing it, a 100 ms fade from alpha 0 to 0.7 runs,
     * after which the view is drawn at its own alpha again.
     */
    public void showCamSettings(View v) {
        View camSettings = findViewById(IdRes.settings_cam_inc);
        if (camSettings.getVisibility() == View.GONE) {
            Animation fade = new AlphaAnimation(0f, .7f);
            fade.setInterpolator((new DecelerateInterpolator()));
            fade.setDuration(100);
            camSettings.setAnimation(fade);
            camSettings.setVisibility(View.VISIBLE);
        } else {
            camSettings.setVisibility(View.GONE);
        }
    }

    /**
     * The header texts swap at once, while the codes swap only when the button animation ends.
     */
    public void swipeLang(View v) {
        animateLanguageSwap();
        CharSequence src = sourceHeader.getText();
        sourceHeader.setText(targetHeader.getText());
        targetHeader.setText(src);
    }

    /**
     * Does nothing until a camera is bound; otherwise flips the torch state and shows the matching
     * icon.
     */
    public void torchOnOff(View v) {
        if (camera != null) {
            torchOn = !torchOn;
            ImageButton ib = (ImageButton) v;
            ib.setImageResource(torchOn ? DrawableRes.ic_light_torch_on : DrawableRes.ic_light_torch);
            camera.getCameraControl().enableTorch(torchOn);
        }

    }

    /**
     * Requires a non-blank target language name and at least one detected block; otherwise it
     * returns, with a toast when there are no blocks. One request is sent per qualifying block,
     * and the results arrive independently.
     */
    public void translate(View v) {


        if (this.targetLangName == null || this.targetLangName.trim().equals("")) return;

        Overlay overlay = findViewById(IdRes.view_overlay);
        List<Text.TextBlock> blocks = overlay.getMtextBlocks();


        if (blocks == null || blocks.size() <= 0) {
            Toast.makeText(overlay.getContext(), "No text detected yet !!", Toast.LENGTH_SHORT).show();
            return;
        }

        HashMap<String, String> params = new HashMap<>();

        params.put("source_lang", sourceCode);
        params.put("target_lang", targetCode);

        for (final Text.TextBlock block : blocks) {
            // only translate blocks wider than a quarter of the overlay
            if (block.getBoundingBox().width() >= (overlay.getWidth() / 4)) {
                // Newlines in a block are replaced with spaces so multi-line blocks are sent as
                // one sentence.
                params.put("text", block.getText().trim().replaceAll("\\n", " "));
                Call<Dlresponse<Dptranslation>> call = transService.translate(login(), params);

                call.enqueue(new Callback<Dlresponse<Dptranslation>>() {
                    // The storage key joins the trimmed text with the box's height, width, centerX
                    // and centerY, e.g. "Hello 40 300 540 200", so the same text at two places
                    // gets two entries.
                    private final String key = block.getText().trim() + " " + block.getBoundingBox().height() + " " + block.getBoundingBox().width() + " " + block.getBoundingBox().centerX() + " " + block.getBoundingBox().centerY();

                    @Override
                    public void onResponse(Call<Dlresponse<Dptranslation>> call, Response<Dlresponse<Dptranslation>> response) {

                        // A failed HTTP status is only logged; its body is then null, so nothing
                        // is stored for that block.
                        if (!response.isSuccessful()) {
                            Log.d("KEYS ERROR====>", response.message());
                            Log.d("KEYS ERROR====>", response.toString());
                        }

                        Dlresponse<Dptranslation> res = response.body();
                        if (res != null && res.getTranslations() != null && res.getTranslations().size() > 0) {
                            Dptranslation translation = res.getTranslations().get(0);
                            overlay.translations.put(this.key, translation.getText());
                            overlay.postInvalidate();
                        }
                    }

                    @Override
                    public void onFailure(Call<Dlresponse<Dptranslation>> call, Throwable t) {


                        // When several blocks fail together, only the first shows a toast. Every
                        // failure schedules its own Timer that clears the flag after 2000 ms on
                        // the timer's thread and then cancels that timer.
                        if (!toastCooldown) {
                            Toast.makeText(overlay.getContext(), StringRes.extract_failed, Toast.LENGTH_SHORT).show();
                            toastCooldown = true;
                        }
                        Timer cooldown = new Timer();
                        cooldown.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                toastCooldown = false;
                                cooldown.cancel();
                            }
                        }, 2000);
                    }
                });
            }
        }
    }


}
