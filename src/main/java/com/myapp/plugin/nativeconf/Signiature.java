/*
 * Verifies RSA signatures with a public key returned by the native getSignKey from the api-keys
 * library. getPublicKey decodes that string with CryptoProvider.keyDecoder into X.509 bytes and
 * turns them into an RSA key. verifySignature rebuilds the key on every call. md5Hex produces the
 * digest text that NativeConfPlugin.verify passes in as the message.
 */
package com.myapp.plugin.nativeconf;

import com.myapp.plugin.nativeconf.codec.CryptoProvider;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.StringJoiner;

public class Signiature {

    static {
        System.loadLibrary("api-keys");
    }

    public native String getSignKey();

    /**
     * Throws InvalidKeySpecException if the decoded bytes are not an X.509-encoded RSA public key.
     */
    private PublicKey getPublicKey() 
    throws InvalidKeySpecException, NoSuchAlgorithmException, IOException{ 
        
        String rsa_pubkey = getSignKey();
       
        byte[] keyBytes = CryptoProvider.keyDecoder().decode(rsa_pubkey
                .getBytes(StandardCharsets.UTF_8));

        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory kf = KeyFactory.getInstance("RSA");
        return kf.generatePublic(keySpec);
    }



    // Lower-case hex form of the MD5 digest of the message.
    public static String md5Hex (String message) throws NoSuchAlgorithmException {
        // getBytes() without a charset uses the platform default, whereas verifySignature encodes
        // as UTF-8.
        byte[] b = MessageDigest.getInstance("MD5").digest(message.getBytes());
        StringJoiner  sj = new StringJoiner("");
        for (byte bb : b) {
            // OR-ing with 0x100 forces a three-digit hex string, so substring(1, 3) keeps the
            // leading zero: byte 0x0a gives "10a" and then "0a". Sixteen bytes always give 32
            // characters.
            sj.add(Integer.toHexString((int) (bb & 0xff) | 0x100).substring(1, 3));
        }
        return sj.toString();
    }
   
    // Checks a SHA256withRSA signature of the message against the native public key.
    public boolean verifySignature(String message, String hash)
       throws Exception {

        Signature sign = Signature.getInstance("SHA256withRSA");
        sign.initVerify(getPublicKey());

        // Verification runs over the UTF-8 bytes of the given string, which here is the hex digest
        // text.
        sign.update(message.getBytes(StandardCharsets.UTF_8));

        // The signature arrives as text, and CryptoProvider.signatureDecoder turns it into raw
        // bytes before the check.
        byte[] hash_decoded = CryptoProvider.signatureDecoder().decode(
            hash.getBytes(StandardCharsets.UTF_8)
        );
        
        // Returns false on a mismatch; an improperly encoded signature can throw
        // SignatureException instead.
        return sign.verify(hash_decoded);
    }
}
