/*
 * Sends a non-null line to logcat, using a fixed fallback tag when the tag is null.
 */
package app.log;

import android.util.Log;

public class AndroidLogPrinter implements LogPrinter {
    @Override
    public void printToLogcat(int priority, String tag, String line) {
        LogUtils.requireNonNull(line);
        Log.println(priority, tag == null ? "NO_TAG" : tag, line);
    }
}
