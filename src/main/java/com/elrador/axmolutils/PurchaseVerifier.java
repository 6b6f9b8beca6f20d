package com.elrador.axmolutils;

import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks Play's purchase signatures: the purchase JSON is signed with the app's RSA key
 * (SHA1withRSA), whose public half is given in Base64 as an X.509 key.
 */
class PurchaseVerifier {
    static PublicKey decodePublicKey(String encodedPublicKey) throws IOException {
        try {
            byte[] key = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            throw new IOException("Invalid public key", e);
        }
    }

    /** False for a wrong or malformed signature, and with no key. */
    static boolean verify(String signedData, String signature, PublicKey publicKey) {
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(publicKey);
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            return false;
        }
    }
}
