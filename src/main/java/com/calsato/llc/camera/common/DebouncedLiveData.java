/*
 * Each new value cancels the delivery still waiting and schedules its own, so a burst of values
 * reaches observers only as its last value.
 */
package com.calsato.llc.camera.common;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

/**
 * A MutableLiveData that delivers a value only once no newer one came for the given milliseconds.
 * Values may be set or posted from any thread; observers get them on the main thread.
 */
public class DebouncedLiveData<T> extends MutableLiveData<T> {
    private final long delayMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    public DebouncedLiveData(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    @Override
    public synchronized void setValue(T value) {
        if (pending != null) {
            // Cancelling the waiting runnable is what drops superseded values: with a 300 ms
            // delay, values set at 0 ms and 100 ms give one delivery, of the second value, at 400
            // ms.
            handler.removeCallbacks(pending);
        }
        // The runnable calls LiveData's own setValue on the main looper, as LiveData requires;
        // calling this.setValue there would only schedule again.
        pending = () -> DebouncedLiveData.super.setValue(value);
        handler.postDelayed(pending, delayMillis);
    }

    @Override
    public void postValue(T value) {
        setValue(value);
    }
}
