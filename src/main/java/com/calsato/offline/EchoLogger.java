/*
 * Writes the given value to Android's info log under the tag "Echo", then returns it unchanged.
 */
package com.calsato.offline;

import android.util.Log;

public class EchoLogger {
    public String echo(String value) {
        Log.i("Echo", "" + value);
        return value;
    }
}
