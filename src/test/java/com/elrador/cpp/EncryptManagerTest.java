/*
 * Checks that EncryptManager.encrypt and decrypt, given the same 16-byte IV and 32-byte key,
 * return the original save data. They are expected to report failure by throwing the javax.crypto
 * exceptions: a wrong key fails the padding check, input cut short of a whole block fails on block
 * size, and a key of the wrong length is rejected. No test compares against known ciphertext; the
 * tests check only round trips, output length and failures.
 */
package com.elrador.cpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;

@RunWith(RobolectricTestRunner.class)
public class EncryptManagerTest {
    /**
     * The IV is 16 ASCII bytes and the key is 32 ASCII bytes; the key-size test shows the key
     * length matters.
     */
    private static final byte[] IV = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] KEY = "k3y-for-the-save-file-0123456789".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] SAVE = "{\"coins\":120,\"level\":7}".getBytes(StandardCharsets.UTF_8);

    @Test
    public void encryptThenDecryptGivesTheInputBack() throws Exception {
        byte[] sealed = EncryptManager.encrypt(IV, KEY, SAVE);

        // The 23-byte save is padded up to the next multiple of the 16-byte block, which is 32
        // bytes.
        assertEquals(32, sealed.length);
        assertArrayEquals(SAVE, EncryptManager.decrypt(IV, KEY, sealed));
    }

    @Test
    public void aWrongKeyAlteredInputOrBadKeySizeThrow() throws Exception {
        byte[] sealed = EncryptManager.encrypt(IV, KEY, SAVE);
        byte[] otherKey = KEY.clone();
        // Flipping the lowest bit of the first key byte is enough to make decryption fail its
        // padding check.
        otherKey[0] ^= 1;
        // Cutting to 20 bytes leaves a length that is not a multiple of 16, which gives
        // IllegalBlockSizeException rather than a padding error.
        byte[] cut = Arrays.copyOf(sealed, 20);

        assertThrows(BadPaddingException.class, () -> EncryptManager.decrypt(IV, otherKey, sealed));
        assertThrows(javax.crypto.IllegalBlockSizeException.class, () -> EncryptManager.decrypt(IV, KEY, cut));
        // A 10-byte key is rejected with InvalidKeyException before any data is processed.
        assertThrows(InvalidKeyException.class, () -> EncryptManager.encrypt(IV, Arrays.copyOf(KEY, 10), SAVE));
    }
}
