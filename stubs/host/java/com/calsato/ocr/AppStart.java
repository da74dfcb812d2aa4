/*
 * The app's start under Robolectric as its host (there is no device here): starts the stand-in
 * servers and camera, MainActivity with its four plugins, then the camera screen through
 * AnalyseText.OpenProcessor, shows it a picture of text, and prints what they show.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.calsato.ocr;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.getcapacitor.JSObject;
import com.zalreren.CameraView.CameraViewProcessor;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import standin.StandInCamera;
import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in servers at " + StandInServers.start());
        StandInCamera.install(RuntimeEnvironment.getApplication());
        BridgeCalls calls = BridgeCalls.start();
        for (String plugin : new String[]{"AnalyseText", "OfflineTrans", "NativeConf", "Haptics"}) {
            System.out.println("plugin " + plugin + ": " + calls.bridge.getPlugin(plugin).getInstance().getClass().getName());
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        calls.call("AnalyseText", "OpenProcessor", new JSObject().put("sourceLang", "English").put("targetLang", "German")
                .put("sourcecode", "EN").put("targetcode", "DE").put("appLang", "en"));
        Intent intent = shadowOf(calls.controller.get()).getNextStartedActivity();
        CameraViewProcessor screen = Robolectric.buildActivity(CameraViewProcessor.class, intent).setup().get();
        StandInCamera.open();

        Bitmap picture = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        new Canvas(picture).drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(64);
        new Canvas(picture).drawText("GOOD MORNING", 120, 660, paint);
        TextView target = screen.findViewById(R.id.editTextTextMultiLine_Target);
        for (int i = 0; i < 600 && target.getText().length() == 0; i++) {
            if (i % 100 == 10 && StandInCamera.analyzer() != null) {
                StandInCamera.deliver(StandInCamera.frame(picture));
            }
            Thread.sleep(20);
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("camera screen: " + screen.getClass().getName() + ", mode " + screen.mode);
        print(screen, "source button", R.id.button3);
        print(screen, "target button", R.id.button2);
        print(screen, "source header", R.id.text_area_header_source);
        print(screen, "target header", R.id.text_area_header_target);
        print(screen, "source text", R.id.editTextTextMultiLine_source);
        print(screen, "target text", R.id.editTextTextMultiLine_Target);
        System.out.println("scan band (help overlay): " + (screen.findViewById(R.id.surface_overlay).getVisibility() == View.VISIBLE
                ? "shown, " + screen.getString(StringRes.overlay_scan_str) : "hidden"));
        StandInCamera.shutdown();
    }

    private static void print(CameraViewProcessor screen, String what, int id) {
        System.out.println(what + ": " + ((TextView) screen.findViewById(id)).getText());
    }
}
