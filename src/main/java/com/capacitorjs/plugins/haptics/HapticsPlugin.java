/*
 * Exposes Haptics to the web side under the plugin name Haptics: each method forwards to the one
 * Haptics instance and then resolves the call with no data.
 */
package com.capacitorjs.plugins.haptics;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "Haptics")
public class HapticsPlugin extends Plugin {

    private Haptics implementation;

    @Override
    public void load() {
        // Capacitor calls load when the plugin is set up, so implementation exists before any
        // method runs.
        implementation = new Haptics(getContext());
    }

    // With a duration it vibrates for that many milliseconds; without one it plays the default
    // pattern, which Haptics plays only while enabled.
    @PluginMethod
    public void vibrate(PluginCall call) {
        Integer duration = call.getInt("duration");
        if (duration != null) {
            implementation.vibrateFor(duration);
        } else {
            implementation.vibrateDefault();
        }
        call.resolve();
    }

    @PluginMethod
    public void enable(PluginCall call) {
        implementation.enable();
        call.resolve();
    }

    @PluginMethod
    public void disable(PluginCall call) {
        implementation.disable();
        call.resolve();
    }
}
