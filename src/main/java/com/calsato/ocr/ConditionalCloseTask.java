/*
 * Timer task that closes the held camera frame only when the frame is non-null and its owning
 * analyzer is not showing a result.
 */
package com.calsato.ocr;

import androidx.camera.core.ImageProxy;

import java.util.TimerTask;

class ConditionalCloseTask extends TimerTask {
    final OcrAnalyzer owner;
    final ImageProxy imageProxy;

    ConditionalCloseTask(OcrAnalyzer owner, ImageProxy imageProxy) {
        this.owner = owner;
        this.imageProxy = imageProxy;
    }

    @Override
    public void run() {
        if (imageProxy != null && !owner.resultShown) {
            imageProxy.close();
        }

    }
}
