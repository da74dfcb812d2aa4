/*
 * normalizedDistance builds on distance, which fills a dynamic-programming table one row at a
 * time; null arguments throw a NullPointerException.
 */
package text.similarity;

public class StringSimilarity {
    // Edit distance divided by the length of the longer string.
    public double normalizedDistance(String source, String target) {
        // Result lies in 0..1, e.g. kitten vs sitting gives 3/7, about 0.43; two empty strings
        // give 0/0, which is NaN.
        return (double) distance(source, target) / Math.max(source.length(), target.length());
    }

    // Levenshtein edit distance, computed with two rolling rows.
    public int distance(String source, String target) {
        if (source.equals(target)) {
            return 0;
        }
        if (source.length() == 0) {
            return target.length();
        }
        if (target.length() == 0) {
            return source.length();
        }
        int[] previous = new int[target.length() + 1];
        int[] current = new int[target.length() + 1];
        for (int i = 0; i < previous.length; i++) {
            previous[i] = i;
        }
        int row = 0;
        while (row < source.length()) {
            int nextRow = row + 1;
            current[0] = nextRow;
            for (int col = 0; col < target.length(); col++) {
                int cost = source.charAt(row) == target.charAt(col) ? 0 : 1;
                // Insertion comes from the left cell, deletion from the cell above, match or
                // substitution from the diagonal; e.g. "ab" to "b" gives 1 after the first row and
                // ends at 1.
                int min = Math.min(current[col] + 1, previous[col + 1] + 1);
                int diagonal = previous[col];
                current[col + 1] = Math.min(min, diagonal + cost);
            }
            // After the final swap, previous holds the last computed row, whose last entry is the
            // answer.
            int[] swap = previous;
            previous = current;
            current = swap;
            row = nextRow;
        }
        return previous[previous.length - 1];
    }
}
