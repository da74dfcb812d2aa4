/*
 * Drives CameraViewProcessor under Robolectric, with StandInCamera feeding it frames and
 * StandInServers answering its requests, and checks what its views, overlay, clipboard, toasts and
 * bottom sheet show. Before each test, openScreen starts the servers, installs the camera, builds
 * the activity with one fixed intent, lets the camera start, and waits until an analyzer is set
 * and OpenCV reports ready. After each test, closeScreen destroys the activity and shuts CameraX
 * down. Results from other threads are awaited by polling: waitFor and the fixed sleeps idle the
 * paused main looper so posted results reach the views, and advance moves the clock so delayed
 * callbacks and animations fall due.
 */
package com.zalreren.CameraView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calsato.ocr.OcrAnalyzer;
import com.calsato.ocr.Overlay;
import com.calsato.ocr.ScanBandAnalyzer;
import com.calsato.ocr.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.mlkit.vision.text.Text;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import standin.StandInCamera;
import standin.StandInServers;
import standin.StandInSurface;

/** The camera screen, started with the intent AnalyseTextPlugin.OpenProcessor builds. */
@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {
    /**
     * Kept in a field so closeScreen destroys whichever activity is current; the resolution test
     * replaces it with a rebuilt activity, and teardown then acts on that one.
     */
    private ActivityController<CameraViewProcessor> controller;
    private CameraViewProcessor screen;

    @Before
    public void openScreen() throws Exception {
        StandInServers.start();
        screen = open();
    }

    @After
    public void closeScreen() throws Exception {
        // The activity is torn down before CameraX; StandInCamera.shutdown blocks until
        // ProcessCameraProvider has finished shutting down, so the next test starts against a
        // provider that is no longer running.
        controller.pause().stop().destroy();
        StandInCamera.shutdown();
    }

    private CameraViewProcessor open() throws Exception {
        // install must come before the activity is built: it registers the camera, clears the
        // recorded analyzer and configures CameraX with an executor that holds all camera work
        // until StandInCamera.open is called.
        StandInCamera.install(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(CameraViewProcessor.class, intent()).setup();
        // Released only after setup, so CameraX binds while the activity is already on its window.
        StandInCamera.open();
        // Either condition may become true after setup returns, so both are awaited together.
        waitFor(() -> StandInCamera.analyzer() != null && controller.get().isOpenCvReady());
        return controller.get();
    }

    private static Intent intent() {
        // appLang is given padded and in upper case; the first test expects the default locale's
        // language to be "en" after the screen starts with it.
        return new Intent(RuntimeEnvironment.getApplication(), CameraViewProcessor.class)
                .putExtra("sourceLang", "English").putExtra("targetLang", "German")
                .putExtra("sourcecode", "EN").putExtra("targetcode", "DE").putExtra("appLang", " EN ");
    }

    /**
     * Up to 500 rounds of 20 ms, about 10 s of real time, idling the main looper each round so
     * results posted from worker threads are applied. A condition still false at the end fails the
     * test with "timed out" instead of returning quietly.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    // Moves the clock on in frame-sized steps, running what falls due.
    private static void advance(int millis) {
        // Rounds up to whole 16 ms steps: advance(800) makes 50 steps, exactly 800 ms, while
        // advance(1000) makes 63 steps, 1008 ms. Idling after each step lets handlers and
        // animation frames that fall due run in time order.
        for (int step = 0; step < millis; step += 16) {
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(16));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * A 720 x 1280 white picture with blue 64 px text whose baseline is at y 660, near the
     * vertical middle. Both sizes are even, so StandInCamera.frame keeps every pixel.
     */
    private static Bitmap picture(String text) {
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(20, 40, 160));
        paint.setTextSize(64);
        canvas.drawText(text, 120, 660, paint);
        return bitmap;
    }

    /**
     * The cast to T is unchecked, so a wrong view type shows up as a ClassCastException where the
     * result is assigned, not inside this method.
     */
    private <T extends View> T view(int id) {
        return screen.findViewById(id);
    }

    /**
     * Block, line, element and symbol all share one string and one box, so code reading any level
     * of the block sees the same text and bounds.
     */
    private static Text.TextBlock block(String text, Rect box) {
        Text.Element element = new Text.Element(text, box, Collections.singletonList(new Text.Symbol(text, box)));
        return new Text.TextBlock(text, box, Collections.singletonList(new Text.Line(text, box, Collections.singletonList(element))));
    }

    @Test
    public void opensWithTheGivenNamesAndBindsTheCamera() {
        assertEquals("en", Locale.getDefault().getLanguage());
        assertEquals("English", ((Button) view(R.id.button3)).getText().toString());
        assertEquals("German", ((TextView) view(R.id.text_area_header_target)).getText().toString());
        assertTrue(StandInCamera.analyzer() instanceof ScanBandAnalyzer);
        assertEquals(View.VISIBLE, view(R.id.surface_overlay).getVisibility());
        assertNotNull(((StandInSurface) shadowOf((View) view(R.id.surface_overlay))).getPosted());
    }

    @Test
    public void analysisModeReadsTheBandThenTranslates() throws Exception {
        StandInCamera.Frame frame = StandInCamera.frame(picture("HELLO WORLD"));
        // Runs the analyzer on the executor the screen gave ImageAnalysis; the frame counts as
        // done once the analyzer closes it, which is all Frame.close records.
        StandInCamera.deliver(frame);
        waitFor(frame::isClosed);
        // recognizedText waits 700 ms for newer text.
        advance(800);
        EditText target = view(R.id.editTextTextMultiLine_Target);
        // The translation arrives from another thread, so it is awaited instead of being asserted
        // at once.
        waitFor(() -> target.getText().length() > 0);
        assertEquals("HELLO WORLD", ((EditText) view(R.id.editTextTextMultiLine_source)).getText().toString());
        // The source keeps the recognised text unchanged, while the expected translation is that
        // text in lower case behind "[DE] ", the target code from the intent.
        assertEquals("[DE] hello world", target.getText().toString());
    }

    @Test
    public void fullscreenModeFreezesOnlyFiveSimilarTextsUntilTryAgain() throws Exception {
        // Pressing fullscreen replaces the analyzer with an OcrAnalyzer asynchronously, hence the
        // wait for it.
        screen.setResolution(view(R.id.fullscreen));
        waitFor(() -> StandInCamera.analyzer() instanceof OcrAnalyzer);
        Overlay overlay = view(R.id.view_overlay);
        // Five different texts, none repeated. Each frame gets 300 ms of real time, and the
        // analyzer must then have finished, so frames never overlap.
        for (String text : new String[]{"ALPHA", "BRAVO 42", "CHARLIE", "DELTA ECHO", "FOXTROT"}) {
            StandInCamera.deliver(StandInCamera.frame(picture(text)));
            Thread.sleep(300);
            waitFor(() -> !isProcessing());
        }
        // No two frames matched, so nothing froze and the overlay still holds no blocks.
        assertNull(overlay.getMtextBlocks());
        freezeOn(overlay, "HELLO WORLD");
        assertEquals("HELLO WORLD", overlay.getMtextBlocks().get(0).getText());
        Button tryAgain = view(R.id.try_again);
        assertEquals(View.VISIBLE, tryAgain.getVisibility());
        tryAgain.performClick();
        // Try again clears the frozen blocks and hides its own button.
        assertNull(overlay.getMtextBlocks());
        assertEquals(View.INVISIBLE, tryAgain.getVisibility());
    }

    // Five frames of one text, as the fullscreen analyzer needs before it freezes the overlay.
    private static void freezeOn(Overlay overlay, String text) throws InterruptedException {
        // Each wait ends early once the overlay holds blocks, so a freeze reached before the fifth
        // frame cuts the remaining waits short. The last wait also requires the overlay to have a
        // frame set.
        for (int i = 0; i < 5; i++) {
            StandInCamera.deliver(StandInCamera.frame(picture(text)));
            Thread.sleep(300);
            waitFor(() -> overlay.getMtextBlocks() != null || !isProcessing());
        }
        waitFor(() -> overlay.getFrame() != null);
    }

    /**
     * Reads OcrAnalyzer's private isProcessing through reflection. If that field is renamed, every
     * call throws IllegalStateException. If the current analyzer is not an OcrAnalyzer, getBoolean
     * throws IllegalArgumentException, or NullPointerException when there is none.
     */
    private static boolean isProcessing() {
        try {
            java.lang.reflect.Field field = OcrAnalyzer.class.getDeclaredField("isProcessing");
            field.setAccessible(true);
            return field.getBoolean(StandInCamera.analyzer());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void translateSendsWideBlocksAndShowsTheAnswers() throws Exception {
        Overlay overlay = view(R.id.view_overlay);
        // The wide block spans 890 px and the narrow one only 30 px; only the wide one is expected
        // to be sent for translation.
        Text.TextBlock wide = block("Good morning", new Rect(10, 100, 900, 160));
        Text.TextBlock narrow = block("Hi", new Rect(10, 300, 40, 330));
        overlay.setmTextBlocks(List.of(wide, narrow));
        screen.translate(view(R.id.button2));
        waitFor(() -> !overlay.translations.isEmpty());
        // The wait ends on the first answer; the extra 200 ms and idle give any second answer time
        // to land before the count is checked to be exactly 1.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, overlay.translations.size());
        // Translations are keyed by text, then the box's height, width, centre x and centre y. For
        // Rect(10, 100, 900, 160) these are 160 - 100 = 60, 900 - 10 = 890, (10 + 900) / 2 = 455
        // and (100 + 160) / 2 = 130.
        assertEquals("[DE] Good morning", overlay.translations.get("Good morning 60 890 455 130"));
        // An empty answer leaves its label nothing to measure; the overlay still draws.
        overlay.setFrame(picture("Good morning"));
        overlay.setOriginalframe(picture("Good morning"));
        // Overwriting the same key puts an empty answer on the wide block before drawing.
        overlay.translations.put("Good morning 60 890 455 130", "");
        overlay.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void beautifyListsTranslationsOrToastsWhatIsMissing() {
        Overlay overlay = view(R.id.view_overlay);
        // With no blocks set, the screen only shows a toast.
        screen.Beautify(null);
        assertEquals("No text detected yet", ShadowToast.getTextOfLatestToast());
        overlay.setmTextBlocks(List.of(block("Good morning", new Rect(10, 100, 900, 160)), block("Hi", new Rect(0, 0, 9, 9))));
        // Blocks without any translation give the second toast and no sheet.
        screen.Beautify(null);
        assertEquals("Please translate first", ShadowToast.getTextOfLatestToast());
        // One translated block out of two is enough to open the sheet, which lists every block and
        // shows "No translation" for the unanswered one.
        overlay.translations.put("Good morning 60 890 455 130", "Guten Morgen");
        screen.Beautify(null);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView sheet = view(R.id.translate_recycler);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from((View) view(R.id.bottom_sheet)).getState());
        assertEquals(2, sheet.getAdapter().getItemCount());
        // RecyclerView creates rows only during layout, so it is measured and laid out before its
        // children are read.
        sheet.measure(0, 0);
        sheet.layout(0, 0, 1080, 1000);
        assertEquals("Guten Morgen", ((TextView) sheet.getChildAt(0).findViewById(R.id.target_titleList)).getText().toString());
        assertEquals("No translation", ((TextView) sheet.getChildAt(1).findViewById(R.id.target_titleList)).getText().toString());
    }

    @Test
    public void languageListShowsFlagsAndPicksTheSource() {
        screen.choseLanguage(view(R.id.button3));
        View list = view(R.id.lang_list_inc);
        assertEquals(View.VISIBLE, list.getVisibility());
        RecyclerView recycler = view(R.id.lang_recycler);
        recycler.measure(0, 0);
        // 6000 px of height leaves room for all 29 rows, so French is among the children. If
        // French were missing, row would stay null and the flag lookup would throw
        // NullPointerException.
        recycler.layout(0, 0, 1080, 6000);
        assertEquals(29, recycler.getAdapter().getItemCount());
        View row = null;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TextView name = recycler.getChildAt(i).findViewById(R.id.lang_name);
            if (name.getText().toString().equals("French")) {
                row = recycler.getChildAt(i);
            }
        }
        assertNotNull(((android.widget.ImageView) row.findViewById(R.id.flag_lang)).getDrawable());
        // The list was opened from the source button, so the click sets the source code and label
        // and then hides the list.
        row.performClick();
        assertEquals("FR", screen.getSourceCode());
        assertEquals("French", ((Button) view(R.id.button3)).getText().toString());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void swapChangesHeadersAtOnceAndCodesAfterTheAnimation() {
        // The headers swap at once, but the codes keep their old values until the animation ends.
        screen.swipeLang(view(R.id.swiper));
        assertEquals("German", ((TextView) view(R.id.text_area_header_source)).getText().toString());
        assertEquals("EN", screen.getSourceCode());
        Button source = view(R.id.button3);
        Button target = view(R.id.button2);
        float sourceLeft = source.getLeft();
        float targetLeft = target.getLeft();
        // 63 steps, 1008 ms, which is past the end of the swap animation.
        advance(1000);
        assertEquals("DE", screen.getSourceCode());
        assertEquals("EN", screen.getTargetCode());
        // Each button ends where the other stood, inside the screen.
        assertEquals(targetLeft, source.getLeft() + source.getTranslationX(), 1f);
        assertEquals(sourceLeft, target.getLeft() + target.getTranslationX(), 1f);
        // A second swap must bring both headers and codes back to the intent's values.
        screen.swipeLang(view(R.id.swiper));
        advance(1000);
        assertEquals("English", ((TextView) view(R.id.text_area_header_source)).getText().toString());
        assertEquals("EN", screen.getSourceCode());
        assertEquals("DE", screen.getTargetCode());
    }

    @Test
    public void copyPutsTheTextOnTheClipboardAndIgnoresBlankText() {
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        ((EditText) view(R.id.editTextTextMultiLine_Target)).setText("Hallo");
        screen.copyRes(view(R.id.copy_target));
        assertEquals("Hallo", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
        ((EditText) view(R.id.editTextTextMultiLine_source)).setText("  ");
        // Text that is only spaces is ignored: the clip stays "Hallo" and no second toast is
        // shown.
        screen.copyRes(view(R.id.copy_source));
        assertEquals("Hallo", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void resolutionChoiceChangesTheBandAndIsRestoredOnTheNextStart() throws Exception {
        screen.showCamSettings(null);
        assertEquals(View.VISIBLE, view(R.id.settings_cam_inc).getVisibility());
        // Choosing the 16 ratio closes the settings and publishes a resolution pair whose first
        // value is 37.
        screen.setResolution(view(R.id.ratio_16));
        assertEquals(Integer.valueOf(37), screen.resolution.getValue().first);
        assertEquals(View.GONE, view(R.id.settings_cam_inc).getVisibility());
        screen.setResolution(view(R.id.fullscreen));
        waitFor(() -> StandInCamera.analyzer() instanceof OcrAnalyzer);
        // The activity is rebuilt with the same intent but without reinstalling the camera, so the
        // earlier CameraX configuration and the open gate stay in place. Mode 0 and a visible
        // overlay show the fullscreen choice outlived the destroyed activity.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(CameraViewProcessor.class, intent()).setup();
        screen = controller.get();
        assertEquals(0, screen.mode);
        assertEquals(View.VISIBLE, view(R.id.view_overlay).getVisibility());
        waitFor(() -> StandInCamera.analyzer() instanceof OcrAnalyzer);
    }

    @Test
    public void backFromFullscreenTranslatesEachRecognizedTextOnce() throws Exception {
        screen.setResolution(view(R.id.fullscreen));
        waitFor(() -> StandInCamera.analyzer() instanceof OcrAnalyzer);
        screen.setResolution(view(R.id.ratio_16));
        waitFor(() -> StandInCamera.analyzer() instanceof ScanBandAnalyzer);
        // The count is taken after both switches, so only requests caused by the text set below
        // are counted.
        int requests = StandInServers.translateRequests.get();
        // Setting recognizedText directly bypasses the camera; the 800 ms advance covers the 700
        // ms wait.
        screen.recognizedText.setValue("SEE YOU");
        advance(800);
        EditText target = view(R.id.editTextTextMultiLine_Target);
        waitFor(() -> target.getText().length() > 0);
        // The extra 300 ms and idle give a duplicate request time to appear before exactly one new
        // request is asserted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(requests + 1, StandInServers.translateRequests.get());
    }

    @Test
    public void torchTogglesWithItsIcon() {
        // The torch button is found by position, the first child of the first child of
        // scrollHorizatal, so reordering that layout breaks this lookup.
        ImageButton torch = (ImageButton) ((ViewGroup) ((ViewGroup) view(R.id.scrollHorizatal)).getChildAt(0)).getChildAt(0);
        // Each call flips the torch and swaps the icon, so the second call returns to the off
        // icon.
        screen.torchOnOff(torch);
        assertEquals(R.drawable.ic_light_torch_on, shadowOf(torch.getDrawable()).getCreatedFromResId());
        screen.torchOnOff(torch);
        assertEquals(R.drawable.ic_light_torch, shadowOf(torch.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void longPressSavesTheFrozenOverlayPictureOrToastsWithoutPermission() throws Exception {
        screen.setResolution(view(R.id.fullscreen));
        waitFor(() -> StandInCamera.analyzer() instanceof OcrAnalyzer);
        Overlay overlay = view(R.id.view_overlay);
        freezeOn(overlay, "HELLO WORLD");
        View capture = view(R.id.other);
        ((ViewGroup) capture.getParent()).getChildAt(2).performClick();
        View screenView = screen.getWindow().getDecorView();
        screenView.draw(new Canvas(Bitmap.createBitmap(screenView.getWidth(), screenView.getHeight(), Bitmap.Config.ARGB_8888)));
        long pressed = System.nanoTime();
        capture.performLongClick();
        // The main thread is not held while the permission is asked for.
        assertTrue(System.nanoTime() - pressed < 500_000_000L);
        assertEquals("Could not save the image: storage permission is missing", ShadowToast.getTextOfLatestToast());
        // Granting the permission on the application's shadow lets the second long press save. The
        // insert is then read back from the content resolver's shadow to check its relative path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(capture.performLongClick());
        assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
        ShadowContentResolver resolver = shadowOf(screen.getContentResolver());
        assertEquals("Pictures/akoua_saved", resolver.getInsertStatements().get(0).getContentValues()
                .getAsString(MediaStore.Images.Media.RELATIVE_PATH));
    }

    @Test
    public void backClosesListThenSettingsThenSheetThenLeaves() {
        // Back closes the language list first even though the settings were opened after it, and
        // then the settings.
        screen.choseLanguage(view(R.id.button2));
        screen.showCamSettings(null);
        screen.onBackPressed();
        assertEquals(View.GONE, view(R.id.lang_list_inc).getVisibility());
        screen.onBackPressed();
        assertEquals(View.GONE, view(R.id.settings_cam_inc).getVisibility());
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from((View) view(R.id.bottom_sheet));
        sheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is collapsed through closelistpop, not through back; only the back press after
        // that finishes the activity.
        screen.closelistpop(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
