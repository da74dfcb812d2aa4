/*
 * Stand-in for ML Kit's Text (ML Kit is not served here): recognized text as blocks, lines,
 * elements and symbols, each with its text and bounding box.
 */
package com.google.mlkit.vision.text;

import android.graphics.Rect;

import java.util.List;

/**
 * Each level offers only its text and box here, without ML Kit's getCornerPoints or
 * getRecognizedLanguage.
 */
public class Text {
    private final String text;
    private final List<TextBlock> textBlocks;

    public Text(String text, List<TextBlock> textBlocks) {
        this.text = text;
        this.textBlocks = textBlocks;
    }

    public String getText() {
        return text;
    }

    public List<TextBlock> getTextBlocks() {
        return textBlocks;
    }

    /** What every level has: its text and its box in the upright frame. */
    static class TextBase {
        private final String text;
        private final Rect boundingBox;

        TextBase(String text, Rect boundingBox) {
            this.text = text;
            this.boundingBox = boundingBox;
        }

        public String getText() {
            return text;
        }

        public Rect getBoundingBox() {
            return boundingBox;
        }
    }

    public static class TextBlock extends TextBase {
        private final List<Line> lines;

        public TextBlock(String text, Rect boundingBox, List<Line> lines) {
            super(text, boundingBox);
            this.lines = lines;
        }

        public List<Line> getLines() {
            return lines;
        }
    }

    public static class Line extends TextBase {
        private final List<Element> elements;

        public Line(String text, Rect boundingBox, List<Element> elements) {
            super(text, boundingBox);
            this.elements = elements;
        }

        public List<Element> getElements() {
            return elements;
        }
    }

    public static class Element extends TextBase {
        private final List<Symbol> symbols;

        public Element(String text, Rect boundingBox, List<Symbol> symbols) {
            super(text, boundingBox);
            this.symbols = symbols;
        }

        public List<Symbol> getSymbols() {
            return symbols;
        }
    }

    public static class Symbol extends TextBase {
        public Symbol(String text, Rect boundingBox) {
            super(text, boundingBox);
        }
    }
}
