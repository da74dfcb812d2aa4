/*
 * Reads a signed byte as a value from 0 to 255; for example, byte -1 becomes 255.
 */
package com.calsato.llc.camera.util;

public final class UnsignedBytes {

    public static final int toUnsignedInt(byte x) {
        return UnsignedBytes.maskByte(x);
    }

    private static final int maskByte(byte b) {
        return b & 0xff;
    }
}
