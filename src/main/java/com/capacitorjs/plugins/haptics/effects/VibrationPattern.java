/*
 * Supplies waveform timings and amplitudes, paired by index, plus amplitude-free fallback timings.
 */
package com.capacitorjs.plugins.haptics.effects;

public interface VibrationPattern {
    long[] getTimings();

    int[] getAmplitudes();

    long[] getFallbackTimings();
}
