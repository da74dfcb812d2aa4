/*
 * Stand-in for ML Kit's Translator (no served package translates): the answer is the text marked
 * with its two languages; a closed translator fails.
 */
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class Translator {
    private final TranslatorOptions options;
    private boolean closed;

    Translator(TranslatorOptions options) {
        this.options = options;
    }

    public Task<String> translate(String text) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("Translator has been closed"));
        }
        return Tasks.forResult("[" + options.sourceLanguage + "->" + options.targetLanguage + "] " + text);
    }

    public void close() {
        closed = true;
    }
}
