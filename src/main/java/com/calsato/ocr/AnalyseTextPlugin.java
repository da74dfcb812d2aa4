/*
 * Exposes a Capacitor plugin named AnalyseText. OpenProcessor checks the camera permission and,
 * once it is granted, starts the CameraViewProcessor activity with the caller's language settings
 * as extras. When permission is missing, Capacitor keeps the call while the user is asked, and
 * cameraPermsCallback then reruns OpenProcessor or rejects the call.
 */
package com.calsato.ocr;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;

import com.getcapacitor.JSObject;
import com.getcapacitor.PermissionState;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.ActivityCallback;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.getcapacitor.annotation.Permission;
import com.getcapacitor.annotation.PermissionCallback;
import com.zalreren.CameraView.CameraViewProcessor;

@CapacitorPlugin(name = "AnalyseText",permissions = {
        @Permission(
                alias = "camera",
                strings = {
                        Manifest.permission.CAMERA
                }
        )
})
public class AnalyseTextPlugin extends Plugin {

    private EchoLogger logger=new EchoLogger();

    @PluginMethod
    public void echo(PluginCall call) {
        // If the caller sends no value this is null, and EchoLogger logs the text null.
        String value = call.getString("value");
        JSObject ret = new JSObject();

        logger.echo(value);
        ret.put("value", value);

        call.resolve(ret);
    }

    // Nothing is done with the result of the camera screen.
    @ActivityCallback
    private void pickImageResult(PluginCall call, ActivityResult result) {
    }

    @PermissionCallback
    private void cameraPermsCallback(PluginCall call) {
        // Check if we have required permissions
        if(getPermissionState("camera")== PermissionState.GRANTED){
            // Reruns the entry point with the kept call, so this pass takes the granted branch.
            OpenProcessor(call);
        }else{
            // If user denies permission on the native prompt, return a permission error
            call.reject(getActivity().getString(StringRes.premission_req));
        }
    }

    @PluginMethod
    public void OpenProcessor(PluginCall call) {
        if (getPermissionState("camera")!=PermissionState.GRANTED){
            // cameraPermsCallback is found by this name after the prompt, so renaming that method
            // breaks this path.
            requestPermissionForAlias("camera",call,"cameraPermsCallback");
        }
        else {
                Intent intent = new Intent(getContext(), CameraViewProcessor.class);
                Bundle bun = new Bundle();
                // Values are copied as given, so a key the caller left out becomes a null extra.
                bun.putString("sourceLang", call.getString("sourceLang"));
                bun.putString("targetLang", call.getString("targetLang"));
                bun.putString("sourcecode", call.getString("sourcecode"));
                bun.putString("targetcode", call.getString("targetcode"));
                bun.putString("appLang", call.getString("appLang"));
                intent.putExtras(bun);
                // The call stays open while the activity runs, and pickImageResult, named here,
                // receives its result.
                startActivityForResult(call,intent,"pickImageResult");

        }
    }
}
