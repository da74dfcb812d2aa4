/*
 * Stand-in for ML Kit's Translation (ML Kit is not served here).
 */
package com.google.mlkit.nl.translate;

public class Translation {
    public static Translator getClient(TranslatorOptions options) {
        return new Translator(options);
    }
}
