/*
 * Stand-in for ML Kit's recognizer options (ML Kit is not served here): each names the tesseract
 * language that reads its script.
 */
package com.google.mlkit.vision.text;

public interface TextRecognizerOptionsInterface {
    String getTesseractLanguage();
}
