package com.zalreren.CameraView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.calsato.ocr.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInCamera;

@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {
    @After
    public void stopCamera() throws Exception {
        StandInCamera.shutdown();
    }

    @Test
    public void opens() throws Exception {
        StandInCamera.install(RuntimeEnvironment.getApplication());
        Intent intent = new Intent().putExtra("sourceLang", "English").putExtra("targetLang", "German")
                .putExtra("sourcecode", "EN").putExtra("targetcode", "DE").putExtra("appLang", "en");
        ActivityController<CameraViewProcessor> c = Robolectric.buildActivity(CameraViewProcessor.class, intent).setup();
        StandInCamera.open();
        for (int i = 0; i < 100; i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle(); }
        assertEquals("German", ((Button) c.get().findViewById(R.id.button2)).getText().toString());
        java.lang.reflect.Field f = CameraViewProcessor.class.getDeclaredField("camera"); f.setAccessible(true);
        System.out.println("CAMERA=" + f.get(c.get()));
    }
}
