/*
 * Stand-in for OpenCV's Android loader: the natives come from org.openpnp:opencv (Linux x86_64 and
 * ARMv8), loaded through its own loader.
 */
package org.opencv.android;

public class OpenCVLoader {
    private static boolean loaded;

    // Whether OpenCV's natives are loaded; loads them the first time.
    public static synchronized boolean initDebug() {
        if (!loaded) {
            try {
                nu.pattern.OpenCV.loadLocally();
                loaded = true;
            } catch (Throwable e) {
                loaded = false;
            }
        }
        return loaded;
    }
}
