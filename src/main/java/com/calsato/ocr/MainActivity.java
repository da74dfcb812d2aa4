/*
 * Hands each plugin class to the bridge, then lets BridgeActivity run its own startup.
 */
package com.calsato.ocr;

import android.os.Bundle;

import com.calsato.offline.OfflineTransPlugin;
import com.capacitorjs.plugins.haptics.HapticsPlugin;
import com.getcapacitor.BridgeActivity;
import com.myapp.plugin.nativeconf.NativeConfPlugin;

/**
 * The app's start: the Capacitor bridge with the four plugins registered.
 */
public class MainActivity extends BridgeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        registerPlugin(AnalyseTextPlugin.class);
        registerPlugin(OfflineTransPlugin.class);
        registerPlugin(NativeConfPlugin.class);
        registerPlugin(HapticsPlugin.class);
        // super.onCreate comes last because the bridge it builds loads only the plugins registered
        // before it.
        super.onCreate(savedInstanceState);
    }
}
