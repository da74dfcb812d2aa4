/*
 * Stand-in for an ML Kit internal that com.google.mlkit.common.internal.a.f_2 uses (ML Kit is not
 * served here), under the name used: the kind of a logged event.
 */
package d.b.b.b.d.f;

public enum v7 {
    REMOTE_MODEL_IS_DOWNLOADED
}
