/*
 * Timer task that clears the owning analyzer's resultShown flag and then closes the camera frame
 * it holds.
 */
package com.calsato.ocr;

import androidx.camera.core.ImageProxy;

import java.util.TimerTask;

class CloseImageTask extends TimerTask {
    final OcrAnalyzer owner;
    final ImageProxy imageProxy;

    CloseImageTask(OcrAnalyzer owner, ImageProxy imageProxy) {
        this.owner = owner;
        this.imageProxy = imageProxy;
    }

    @Override
    public void run() {
        owner.resultShown = false;
        imageProxy.close();
    }
}
