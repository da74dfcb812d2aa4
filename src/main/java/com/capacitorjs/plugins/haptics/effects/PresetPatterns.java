/*
 * Gives one short pulse: 0 ms off, then 100 ms at amplitude 100. Older devices use 0 ms delay then
 * 70 ms on. Callers receive the shared static arrays, so they must not modify them.
 */
package com.capacitorjs.plugins.haptics.effects;

public class PresetPatterns implements VibrationPattern {

    private static final long[] timings = {0, 100};
    private static final int[] amplitudes = {0, 100};

    // Timings used on devices without amplitude-controlled waveforms
    private static final long[] fallbackTimings = {0, 70};

    @Override
    public long[] getTimings() {
        return timings;
    }

    @Override
    public int[] getAmplitudes() {
        return amplitudes;
    }

    @Override
    public long[] getFallbackTimings() {
        return fallbackTimings;
    }
}
