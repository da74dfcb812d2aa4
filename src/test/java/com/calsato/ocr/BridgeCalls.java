/*
 * Acts as the MessageHandler for every call it creates, so each resolve or reject is kept in
 * answers and nothing goes to the WebView. A test runs call, which invokes the plugin method and
 * then drains the main looper, and then reads the result with last.
 */
package com.calsato.ocr;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.getcapacitor.Bridge;
import com.getcapacitor.JSObject;
import com.getcapacitor.MessageHandler;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts MainActivity and calls its registered plugins the way the web side does: a PluginCall
 * handed to the plugin's handle, its answers caught here.
 */
class BridgeCalls extends MessageHandler {
    final ActivityController<MainActivity> controller;
    final Bridge bridge;
    /**
     * Every answer in arrival order, one per resolve or reject; a call that neither resolves nor
     * rejects adds nothing, so last would then return an earlier answer.
     */
    final List<JSObject> answers = new ArrayList<>();
    /**
     * Numbers callback ids cb1, cb2 and so on, so each call in one test has its own id.
     */
    private int callbacks;

    private BridgeCalls(ActivityController<MainActivity> controller) {
        super(controller.get().getBridge(), controller.get().getBridge().getWebView(), null);
        this.controller = controller;
        this.bridge = controller.get().getBridge();
    }

    static BridgeCalls start() {
        // setup drives the activity through create, start and resume, so the bridge and its
        // plugins exist before the constructor reads them.
        return new BridgeCalls(Robolectric.buildActivity(MainActivity.class).setup());
    }

    // Calls the method, lets the main thread run, and returns the call.
    PluginCall call(String plugin, String method, JSObject data) throws Exception {
        PluginCall call = new PluginCall(this, plugin, "cb" + ++callbacks, method, data);
        bridge.getPlugin(plugin).invoke(method, call);
        idle();
        return call;
    }

    // The last answer: the resolved data, or the error ({message, ...}) under "error".
    JSObject last() {
        // Throws when no answer has arrived yet.
        return answers.get(answers.size() - 1);
    }

    static void idle() throws InterruptedException {
        // Fifty rounds of a 20 ms sleep and a main-looper drain, about one second in all, give
        // work on other threads time to post back to the main thread.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Override
    public void sendResponseMessage(PluginCall call, PluginResult successResult, PluginResult errorResult) {
        try {
            // An error answer wraps the error result's JSON under error, and a missing success
            // result counts as an empty object.
            JSObject answer = errorResult != null ? new JSObject().put("error", new JSObject(errorResult.toString()))
                    : new JSObject(successResult != null ? successResult.toString() : "{}");
            answers.add(answer);
        } catch (JSONException e) {
            // A result that is not valid JSON fails the test instead of being skipped.
            throw new IllegalStateException(e);
        }
    }
}
