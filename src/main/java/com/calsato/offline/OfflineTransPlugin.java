/*
 * Exposes ML Kit on-device translation to a Capacitor web layer: it downloads language models,
 * lists the downloaded ones, translates text, and echoes a value back. download keeps its call
 * alive and stores it in pendingCalls under its callback id, and clear later removes and releases
 * that call by the same id. translate checks both language codes against ML Kit's supported list,
 * builds a new translator for each request and closes it once the task finishes. Results go back
 * as JSObject fields, and download reports failures as a resolved result rather than a rejection.
 */
package com.calsato.offline;

import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.common.model.RemoteModelManager;
import com.google.mlkit.nl.translate.TranslateLanguage;
import com.google.mlkit.nl.translate.TranslateRemoteModel;
import com.google.mlkit.nl.translate.Translation;
import com.google.mlkit.nl.translate.TranslatorOptions;

import java.util.HashMap;
import java.util.Map;

@CapacitorPlugin(name = "OfflineTrans")
public class OfflineTransPlugin extends Plugin {
    private EchoLogger echoLogger = new EchoLogger();
    /**
     * Keyed by callback id; entries are added only by download and removed only by clear, so a
     * kept-alive download call stays here until the web side clears it.
     */
    private Map<String, PluginCall> pendingCalls = new HashMap<>();

    @PluginMethod
    public void clear(PluginCall call) {
        String pendingCallId = call.getString("id");
        if (pendingCallId != null) {
            // A missing entry is not an error: the call still resolves. It rejects only when no id
            // is given.
            var pendingCall = pendingCalls.remove(pendingCallId);
            if (pendingCall != null) {
                pendingCall.release(bridge);
            }
            call.resolve();
        } else {
            call.reject("no given id!!");
        }
    }

    @PluginMethod(returnType = "callback")
    public void download(PluginCall call) {
        var wifirequired = call.getBoolean("wifirequired");
        var lang = call.getString("lang");

        var model = new TranslateRemoteModel.Builder(lang).build();
        var modelManager = RemoteModelManager.getInstance();

        DownloadConditions.Builder conditionsBuilder;
        // A null or absent flag counts as false, so the download may use any network.
        if (wifirequired != null && wifirequired) {
            conditionsBuilder = new DownloadConditions.Builder();
            conditionsBuilder.requireWifi();
        } else {
            conditionsBuilder = new DownloadConditions.Builder();
        }
        var conditions = conditionsBuilder.build();
        // The result arrives later from a task listener, so the call must stay alive after this
        // method returns. Storing it lets clear release it afterwards.
        call.setKeepAlive(true);
        pendingCalls.put(call.getCallbackId(), call);
        modelManager.isModelDownloaded(model).addOnSuccessListener(isDownloaded -> {
            if (isDownloaded) {
                var r = new JSObject();
                r.put("already", true);
                call.resolve(r);
            } else {
                var task = modelManager.download(model, conditions);
                task.addOnSuccessListener(ignored -> {
                    var r = new JSObject();
                    r.put("done", true);
                    call.resolve(r);
                });
                // Failure is resolved, not rejected, with fail set to true and the message in
                // reason, so callers must check the flags (already, done or fail) to tell outcomes
                // apart.
                task.addOnFailureListener(e -> {
                    var r = new JSObject();
                    r.put("fail", true);
                    r.put("reason", e.getLocalizedMessage());
                    call.resolve(r);
                });
            }
        });
    }

    @PluginMethod
    public void echo(PluginCall call) {
        String value = call.getString("value");
        var ret = new JSObject();
        echoLogger.echo(value);
        ret.put("value", value);
        call.resolve(ret);
    }

    @PluginMethod
    public void getAvailableModels(PluginCall call) {
        var modelManager = RemoteModelManager.getInstance();
        modelManager.getDownloadedModels(TranslateRemoteModel.class).addOnSuccessListener(models -> {
            var jsarray = new JSArray();
            for (var model : models) {
                var js = new JSObject();
                js.put("modelLang", model.getLanguage());
                jsarray.put(js);
            }
            var ret = new JSObject();
            ret.put("results", jsarray);
            call.resolve(ret);
            // Releases the call after resolving, since its single result has been delivered.
            call.release(bridge);
        });
    }

    @PluginMethod
    public void translate(PluginCall call) {
        String src = call.getString("srcLang");
        String tar = call.getString("tarLang");
        String text = call.getString("text");

        // Validate
        int found = 0;
        // Counts supported entries equal to either code. For example, src "en" and tar "fr" each
        // match one entry, so found is 2. With src equal to tar only one entry matches, found is
        // 1, and the request is rejected. The parameters themselves are not trimmed, so " en"
        // matches nothing.
        for (var lang : TranslateLanguage.getAllLanguages()) {
            if (lang.trim().equals(src) || lang.trim().equals(tar)) {
                found++;
            }
        }

        if (found != 2 || tar == null || src == null || tar.trim().equals("") || src.trim().equals("") ) {
            call.reject("params error");
            return;
        }

        // Can translate
        TranslatorOptions.Builder option = new TranslatorOptions.Builder();
        option.setSourceLanguage(src);
        option.setTargetLanguage(tar);
        var translator = Translation.getClient(option.build());

        // Null or blank text is replaced with the literal "no-text", so the translator always
        // receives a non-empty string.
        if (text == null || text.trim().equals(""))
            text = "no-text";

        var task = translator.translate(text);
        task.addOnSuccessListener(r -> {
            var ret = new JSObject();
            ret.put("result", r);
            call.resolve(ret);

        });
        task.addOnFailureListener(e -> {
            call.reject(e.getLocalizedMessage());

        });
        // Runs after success or failure, so the per-request translator is closed either way.
        task.addOnCompleteListener(completedTask -> {
            // clean trans
            translator.close();
        });
    }
}
