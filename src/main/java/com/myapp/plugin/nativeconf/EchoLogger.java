/*
 * Logs a value at info level under the Echo tag and returns it unchanged.
 */
package com.myapp.plugin.nativeconf;

import android.util.Log;

public class EchoLogger {
    public String log(String value) {
        Log.i("Echo", value);
        return value;
    }
}
