/*
 * Stand-in for an ML Kit internal that com.google.mlkit.common.internal.a.f_2 uses (ML Kit is not
 * served here), under the name used: wraps a log event for the logger.
 */
package d.b.b.b.d.f;

public class pb {
    final String text;

    private pb(String text) {
        this.text = text;
    }

    public static pb e(w7 event) {
        return new pb(event.modelInfo);
    }
}
