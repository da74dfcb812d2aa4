/*
 * Holds only static factories, hence the private constructor. The MIME decoder skips line breaks
 * and other characters outside the alphabet, while the basic decoder rejects them, so a signature
 * must be one unbroken Base64 string.
 */
package com.myapp.plugin.nativeconf.codec;

import java.util.Base64;

/**
 * The Base64 decoders for the verification key and the response signatures.
 */
public final class CryptoProvider {
    private CryptoProvider() {
    }

    // The public key may come wrapped in lines, as PEM bodies are.
    public static Base64.Decoder keyDecoder() {
        return Base64.getMimeDecoder();
    }

    public static Base64.Decoder signatureDecoder() {
        return Base64.getDecoder();
    }
}
