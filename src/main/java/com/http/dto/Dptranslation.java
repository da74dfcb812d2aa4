/*
 * Holds one translation entry as Gson fills it from the translate response. The field names,
 * underscores included, are the JSON keys Gson matches by default, so renaming a field breaks
 * parsing. NativeConfPlugin copies only detected_source_language and text to JavaScript.
 */
package com.http.dto;

public class Dptranslation{
    private String detected_source_language;
    private String src_phrase;
    private String text;

    //getter and setter

    public String getDetected_source_language() {
        return detected_source_language;
    }

    public String getSrc_phrase() {
        return src_phrase;
    }

    public String getText() {
        return text;
    }

    public void setDetected_source_language(String detected_source_language) {
        this.detected_source_language = detected_source_language;
    }

    public void setSrc_phrase(String src_phrase) {
        this.src_phrase = src_phrase;
    }

    public void setText(String text) {
        this.text = text;
    }
    @Override
    public String toString() {
        // Leaves src_phrase out of the printed form.
        return "Dptranslation{" +
                "detected_source_language='" + detected_source_language + '\'' +
                ", text='" + text + '\'' +
                '}';
    }
}
