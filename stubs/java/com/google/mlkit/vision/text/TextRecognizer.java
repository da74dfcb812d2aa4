/*
 * Stand-in for ML Kit's TextRecognizer (ML Kit's recognizer runs only as Android native code): the
 * frame's luminance, turned upright, goes to Debian's tesseract, and its TSV output becomes blocks,
 * lines, elements and symbols with their boxes.
 */
package com.google.mlkit.vision.text;

import android.graphics.Rect;
import android.media.Image;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.vision.common.InputImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TextRecognizer {
    private final String language;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    TextRecognizer(String language) {
        this.language = language;
    }

    public Task<Text> process(InputImage image) {
        TaskCompletionSource<Text> source = new TaskCompletionSource<>();
        final byte[] gray;
        final int width;
        final int height;
        try {
            Image media = image.getMediaImage();
            int rotation = image.getRotationDegrees();
            boolean swap = rotation == 90 || rotation == 270;
            width = swap ? media.getHeight() : media.getWidth();
            height = swap ? media.getWidth() : media.getHeight();
            gray = upright(media, rotation);
        } catch (RuntimeException e) {
            source.setException(e);
            return source.getTask();
        }
        worker.execute(() -> {
            try {
                source.setResult(recognize(gray, width, height));
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    public void close() {
        worker.shutdown();
    }

    // The Y plane, rotated clockwise by the given degrees.
    private static byte[] upright(Image media, int rotation) {
        // Only the first plane is read, as luminance, so only YUV frames give text here, where ML
        // Kit also reads JPEG media images.
        Image.Plane plane = media.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer().duplicate();
        int w = media.getWidth();
        int h = media.getHeight();
        int stride = plane.getRowStride();
        int step = plane.getPixelStride();
        byte[] out = new byte[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                byte value = buffer.get(y * stride + x * step);
                int index;
                switch (rotation) {
                    case 90: index = x * h + (h - 1 - y); break;
                    case 180: index = (h - 1 - y) * w + (w - 1 - x); break;
                    case 270: index = (w - 1 - x) * h + y; break;
                    default: index = y * w + x;
                }
                out[index] = value;
            }
        }
        return out;
    }

    private Text recognize(byte[] gray, int width, int height) throws IOException, InterruptedException {
        File file = File.createTempFile("frame", ".pgm");
        try {
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(("P5\n" + width + " " + height + "\n255\n").getBytes(StandardCharsets.US_ASCII));
                out.write(gray);
            }
            // Recognition here needs the tesseract program and the data for this language on the
            // host; if either is missing, start() or the exit status raises an IOException, which
            // the worker at process() sets as the task's failure.
            Process process = new ProcessBuilder("tesseract", file.getPath(), "stdout", "-l", language, "tsv")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String tsv;
            try (InputStream in = process.getInputStream()) {
                tsv = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            if (process.waitFor() != 0) {
                throw new IOException("tesseract failed for " + language);
            }
            return parse(tsv);
        } finally {
            file.delete();
        }
    }

    // tesseract's TSV: level, page, block, paragraph, line, word, left, top, width, height, conf, text.
    private static Text parse(String tsv) {
        Map<String, Map<String, List<Text.Element>>> blocks = new LinkedHashMap<>();
        for (String row : tsv.split("\n")) {
            String[] cells = row.split("\t", -1);
            if (cells.length < 12 || !cells[0].equals("5") || cells[11].trim().isEmpty()) {
                continue;
            }
            String word = cells[11].trim();
            int left = Integer.parseInt(cells[6]);
            int top = Integer.parseInt(cells[7]);
            Rect box = new Rect(left, top, left + Integer.parseInt(cells[8]), top + Integer.parseInt(cells[9]));
            blocks.computeIfAbsent(cells[2], k -> new LinkedHashMap<>())
                    .computeIfAbsent(cells[3] + " " + cells[4], k -> new ArrayList<>())
                    .add(new Text.Element(word, box, symbols(word, box)));
        }
        List<Text.TextBlock> textBlocks = new ArrayList<>();
        List<String> blockTexts = new ArrayList<>();
        for (Map<String, List<Text.Element>> lines : blocks.values()) {
            List<Text.Line> textLines = new ArrayList<>();
            List<String> lineTexts = new ArrayList<>();
            for (List<Text.Element> elements : lines.values()) {
                List<String> words = new ArrayList<>();
                Rect box = new Rect(elements.get(0).getBoundingBox());
                for (Text.Element element : elements) {
                    words.add(element.getText());
                    box.union(element.getBoundingBox());
                }
                String lineText = String.join(" ", words);
                textLines.add(new Text.Line(lineText, box, elements));
                lineTexts.add(lineText);
            }
            Rect box = new Rect(textLines.get(0).getBoundingBox());
            for (Text.Line line : textLines) {
                box.union(line.getBoundingBox());
            }
            String blockText = String.join("\n", lineTexts);
            textBlocks.add(new Text.TextBlock(blockText, box, textLines));
            blockTexts.add(blockText);
        }
        return new Text(String.join("\n", blockTexts), textBlocks);
    }

    // tesseract boxes words only: each character gets an equal share of its word's width.
    private static List<Text.Symbol> symbols(String word, Rect box) {
        List<Text.Symbol> symbols = new ArrayList<>();
        int count = word.codePointCount(0, word.length());
        int index = 0;
        for (int offset = 0; offset < word.length(); index++) {
            int next = word.offsetByCodePoints(offset, 1);
            int left = box.left + box.width() * index / count;
            int right = box.left + box.width() * (index + 1) / count;
            symbols.add(new Text.Symbol(word.substring(offset, next), new Rect(left, box.top, right, box.bottom)));
            offset = next;
        }
        return symbols;
    }
}
