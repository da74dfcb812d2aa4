/*
 * Mutable holder for a translated text and the source language detected for it.
 */
package dto;

public class Dptranslation {
    private String detected_source_language;
    private String text;

    public String getDetected_source_language() {
        return this.detected_source_language;
    }

    public String getText() {
        return this.text;
    }

    public void setDetected_source_language(String detected_source_language) {
        this.detected_source_language = detected_source_language;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Both values are wrapped in single quotes and a null field prints as 'null', e.g.
     * Dptranslation{detected_source_language='null', text='hi'}.
     */
    @Override
    public String toString() {
        return "Dptranslation{detected_source_language='" + this.detected_source_language + "', text='" + this.text + "'}";
    }
}
