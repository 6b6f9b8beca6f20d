/*
 * AES encryption and decryption in CBC mode with PKCS7 padding, on byte arrays where the caller
 * supplies the key and IV; nothing is kept between calls.
 */
package com.elrador.cpp;

import android.util.Log;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptManager {

    static public byte[] encrypt(byte[] ivdata, byte[] key, byte[] content) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
        IvParameterSpec iv = new IvParameterSpec(ivdata);
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        // A new Cipher is made per call; init throws unless the IV is 16 bytes and the key is 16,
        // 24 or 32 bytes. Output is padded to the next 16-byte multiple, so 20 bytes in gives 32,
        // and exactly 16 also gives 32.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv );
        return cipher.doFinal(content);
    }

    static public byte[] decrypt(byte[] ivdata, byte[] key, byte[] content) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
        IvParameterSpec iv = new IvParameterSpec(ivdata);
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv );
        // A wrong key, a wrong IV or altered input usually ends in BadPaddingException, which
        // propagates to the caller.
        byte[] decrypted = cipher.doFinal(content);
        Log.d("EncryptManager", "length=" + decrypted.length);
        return decrypted;
    }
}
