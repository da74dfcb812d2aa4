/*
 * Drives AnalyseText, OfflineTrans, NativeConf and Haptics through the bridge as the web side
 * would, and checks each answer BridgeCalls caught. Each test starts StandInServers and a fresh
 * MainActivity, passes arguments built by data, and reads the latest answer with last: resolved
 * values directly, rejections under error. Tests that change what the servers answer put the old
 * answer back in finally.
 */
package com.calsato.ocr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Vibrator;

import com.getcapacitor.JSObject;
import com.zalreren.CameraView.CameraViewProcessor;

import dto.AccountHoldResponse;
import dto.CancelResponse;
import dto.ExpiredResponse;
import dto.GraceResponse;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVibrator;

import standin.StandInServers;

/** The four plugins, called through the bridge of the app's MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
    private BridgeCalls calls;

    @Before
    public void startApp() throws Exception {
        // The servers start before the activity, so they are running when any plugin first acts.
        StandInServers.start();
        calls = BridgeCalls.start();
    }

    /**
     * Takes alternating keys and values, so data("a", 1) gives {a: 1}; keys must be Strings, and
     * an odd count throws on the missing value.
     */
    private static JSObject data(Object... pairs) throws Exception {
        JSObject data = new JSObject();
        for (int i = 0; i < pairs.length; i += 2) {
            data.put((String) pairs[i], pairs[i + 1]);
        }
        return data;
    }

    @Test
    public void analyseTextEchoes() throws Exception {
        calls.call("AnalyseText", "echo", data("value", "hi"));
        assertEquals("hi", calls.last().getString("value"));
    }

    @Test
    public void openProcessorAsksForTheCameraAndRejectsWhenDenied() throws Exception {
        // Without the camera permission OpenProcessor asks for it; the test answers that request
        // with its own code and a denial, then idles so the rejection reaches BridgeCalls.
        calls.call("AnalyseText", "OpenProcessor", data("sourcecode", "EN"));
        ShadowActivity.PermissionsRequest request = shadowOf(calls.controller.get()).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        calls.controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        BridgeCalls.idle();
        assertEquals("Camera permission is required", calls.last().getJSObject("error").getString("message"));
    }

    @Test
    public void openProcessorStartsTheCameraScreenWithItsExtras() throws Exception {
        // Granting the permission first lets OpenProcessor start CameraViewProcessor directly, and
        // the extras checked carry the call's arguments.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        calls.call("AnalyseText", "OpenProcessor", data("sourceLang", "English", "targetLang", "German",
                "sourcecode", "EN", "targetcode", "DE", "appLang", "en"));
        Intent started = shadowOf(calls.controller.get()).getNextStartedActivity();
        assertEquals(CameraViewProcessor.class.getName(), started.getComponent().getClassName());
        assertEquals("German", started.getStringExtra("targetLang"));
        assertEquals("DE", started.getStringExtra("targetcode"));
        assertEquals("en", started.getStringExtra("appLang"));
    }

    @Test
    public void offlineModelsDownloadOnceAndAreListed() throws Exception {
        calls.call("OfflineTrans", "echo", data("value", "ping"));
        assertEquals("ping", calls.last().getString("value"));
        // The first download reports done and a second one for the same language reports already;
        // the id kept is the first call's cbN callback id, which clear then takes back.
        String id = calls.call("OfflineTrans", "download", data("lang", "fr", "wifirequired", true)).getCallbackId();
        assertTrue(calls.last().getBoolean("done"));
        calls.call("OfflineTrans", "download", data("lang", "fr"));
        assertTrue(calls.last().getBoolean("already"));
        calls.call("OfflineTrans", "getAvailableModels", data());
        assertEquals("fr", calls.last().getJSONArray("results").getJSONObject(0).getString("modelLang"));
        calls.call("OfflineTrans", "clear", data("id", id));
        // A clear with a known id resolves with an empty object; a clear without an id rejects.
        assertEquals(0, calls.last().length());
        calls.call("OfflineTrans", "clear", data());
        assertEquals("no given id!!", calls.last().getJSObject("error").getString("message"));
    }

    @Test
    public void offlineTranslateChecksItsCodes() throws Exception {
        // Whitespace-only text resolves with a marked no-text result instead of a translation, and
        // equal source and target codes reject.
        calls.call("OfflineTrans", "translate", data("srcLang", "en", "tarLang", "de", "text", " "));
        assertEquals("[en->de] no-text", calls.last().getString("result"));
        calls.call("OfflineTrans", "translate", data("srcLang", "en", "tarLang", "en", "text", "hi"));
        assertEquals("params error", calls.last().getJSObject("error").getString("message"));
    }

    @Test
    public void nativeConfEchoesAndReadsTheAdsConfiguration() throws Exception {
        calls.call("NativeConf", "echo", data("value", "x"));
        assertEquals("success", calls.last().getString("status"));
        assertEquals("x", calls.last().getString("value"));
        calls.call("NativeConf", "getAdsConf", data());
        JSObject ads = calls.last();
        // The ads answer must say serve, name admob and carry the video unit.
        assertTrue(ads.getBoolean("serve"));
        assertEquals("admob", ads.getString("provider"));
        assertEquals("video-unit", ads.getString("video"));
        // A 503 from the ads server becomes a rejection whose message begins with the status;
        // finally puts 200 back even if the call throws.
        StandInServers.setAdsStatus(503);
        try {
            calls.call("NativeConf", "getAdsConf", data());
        } finally {
            StandInServers.setAdsStatus(200);
        }
        assertTrue(calls.last().getJSObject("error").getString("message").startsWith("requeste failed: 503"));
    }

    @Test
    public void nativeConfTranslatesWithItsOptions() throws Exception {
        calls.call("NativeConf", "translate", data("source_lang", "EN", "target_lang", "DE",
                "text", " Hello world. ", "formality", "more"));
        JSONObject first = calls.last().getJSObject("result").getJSONArray("translations").getJSONObject(0);
        assertEquals("[DE] Hello world", first.getString("text"));
        assertEquals("EN", first.getString("detected_source_language"));
        // formality is passed on to the server as given, and split_sentences is not sent when the
        // call has none.
        assertEquals("more", StandInServers.lastTranslation.get("formality"));
        assertFalse(StandInServers.lastTranslation.containsKey("split_sentences"));
        // An unknown target code resolves rather than rejects, with status error and code 400,
        // while a call with no text rejects with a message naming 'text'.
        calls.call("NativeConf", "translate", data("target_lang", "XX", "text", "Hello"));
        assertEquals("error", calls.last().getString("status"));
        assertEquals(400, calls.last().getInt("code"));
        calls.call("NativeConf", "translate", data("target_lang", "DE"));
        assertTrue(calls.last().getJSObject("error").getString("message").contains("'text'"));
    }

    @Test
    public void verifyRefusesUnpaidAndUnverifiableAnswers() throws Exception {
        calls.call("NativeConf", "verify", data("token", "t1", "sub_id", "monthly"));
        // The default verify answer is a 402 refusal, and it yields the same error string as an
        // answer that cannot be verified.
        assertEquals("security issues unable to verify response", calls.last().getString("error"));
        // Even an active 200 answer carrying a signature body is refused when its signature does
        // not verify; the 402 answer is put back afterwards.
        StandInServers.setVerifyAnswer(200, "{\"message\":\"active\",\"code\":1,\"signatureBody\":\"c2lnbmVk\"}");
        try {
            calls.call("NativeConf", "verify", data("token", "t1", "sub_id", "monthly", "lang", "fr"));
        } finally {
            StandInServers.setVerifyAnswer(402, "{\"message\":\"no active purchase\",\"code\":19634463}");
        }
        assertEquals("security issues unable to verify response", calls.last().getString("error"));
    }

    @Test
    public void eventResponsesHandTheirOwnValuesToTheWebSide() throws Exception {
        // Each response's ToJsObj puts its own number under its own key; AccountHoldResponse uses
        // graceExpiryTime, as GraceResponse does.
        assertEquals(3, new CancelResponse("cancelled", 3, null).ToJsObj().getInt("cancelReason"));
        assertEquals(5L, new ExpiredResponse("expired", 5L).ToJsObj().getLong("expiryTimeMillis"));
        assertEquals(7L, new GraceResponse("grace", 7L).ToJsObj().getLong("graceExpiryTime"));
        assertEquals(9L, new AccountHoldResponse("on hold", 9L).ToJsObj().getLong("graceExpiryTime"));
    }

    @Test
    public void hapticsVibratesForADurationAndTheDefaultPatternOnlyWhileEnabled() throws Exception {
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        ShadowVibrator shadow = shadowOf(vibrator);
        // With a duration the vibrator runs at once for that many milliseconds.
        calls.call("Haptics", "vibrate", data("duration", 250));
        assertEquals(250, shadow.getMilliseconds());
        // reset clears the recorded vibration, so the next check sees only what follows.
        ShadowVibrator.reset();
        // Haptics starts disabled, so the default pattern does not play until enable; after that
        // it plays {0, 100}, a 0 ms wait and then 100 ms on.
        calls.call("Haptics", "vibrate", data());
        assertFalse(shadow.isVibrating());
        calls.call("Haptics", "enable", data());
        calls.call("Haptics", "vibrate", data());
        assertArrayEquals(new long[]{0, 100}, shadow.getPattern());
        calls.call("Haptics", "disable", data());
    }
}
