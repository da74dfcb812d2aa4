/*
 * Stand-in for an ML Kit internal that com.google.mlkit.common.internal.a.f_2 uses (ML Kit is not
 * served here), under the name used: an event logger; writes to logcat.
 */
package d.b.b.b.d.f;

import android.util.Log;

public class mb {
    private final String name;

    mb(String name) {
        this.name = name;
    }

    public void d(pb event, v7 type) {
        Log.d("MlKit-" + name, type + ": " + event.text);
    }
}
