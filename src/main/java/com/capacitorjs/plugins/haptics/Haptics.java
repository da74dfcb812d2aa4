/*
 * Plays vibrations through the system Vibrator. vibrate plays a VibrationPattern as an amplitude
 * waveform on Android O and later, and on older versions uses the pattern's fallback timings
 * without amplitudes. vibrateFor gives a single pulse of the given length. vibrateDefault plays
 * PresetPatterns only between enable() and disable(); vibrate and vibrateFor ignore that flag.
 */
package com.capacitorjs.plugins.haptics;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.capacitorjs.plugins.haptics.effects.PresetPatterns;
import com.capacitorjs.plugins.haptics.effects.VibrationPattern;

public class Haptics {
    private final Vibrator vibrator;
    /**
     * Starts false, so vibrateDefault does nothing until enable() is called.
     */
    private boolean enabled = false;

    Haptics(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    private void vibrateLegacy(int duration) {
        vibrator.vibrate(duration);
    }

    @SuppressWarnings("deprecation")
    private void vibrateTimings(long[] timings, int repeat) {
        vibrator.vibrate(timings, repeat);
    }

    public void vibrate(VibrationPattern pattern) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A repeat index of -1 plays the waveform once; timings and amplitudes are paired by
            // index.
            vibrator.vibrate(
                    VibrationEffect.createWaveform(
                            pattern.getTimings(),
                            pattern.getAmplitudes(),
                            -1
                    )
            );
        } else {
            vibrateTimings(pattern.getFallbackTimings(), -1);
        }
    }

    public void vibrateDefault() {
        if (enabled) {
            vibrate(new PresetPatterns());
        }
    }

    public void disable() {
        enabled = false;
    }

    public void enable() {
        enabled = true;
    }

    public void vibrateFor(int duration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrateLegacy(duration);
        }
    }
}
