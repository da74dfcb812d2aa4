/*
 * Writes a value to the Android info log and returns it.
 */
package com.calsato.ocr;

import android.util.Log;

public class EchoLogger {
    public String echo(String value) {
        Log.i("Echo", "" + value);
        return value;
    }
}
