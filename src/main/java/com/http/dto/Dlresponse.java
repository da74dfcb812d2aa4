/*
 * Generic in T, so the same wrapper carries any translation item type; getTranslations returns the
 * list as held.
 */
package com.http.dto;

import java.util.List;

/**
 * The translation endpoint's answer: its list of translations.
 */
public class Dlresponse<T> {
    private List<T> translations;

    public List<T> getTranslations() {
        return translations;
    }
}
