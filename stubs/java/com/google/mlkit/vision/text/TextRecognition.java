/*
 * Stand-in for ML Kit's TextRecognition (ML Kit is not served here).
 */
package com.google.mlkit.vision.text;

public class TextRecognition {
    public static TextRecognizer getClient(TextRecognizerOptionsInterface options) {
        return new TextRecognizer(options.getTesseractLanguage());
    }
}
