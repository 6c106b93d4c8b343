/*
 * Does RSA with PKCS#1 padding on message bodies, splitting the data into chunks that each fit one
 * RSA block. The platform's 1024-bit key pair is made once when the class loads, so its public key
 * differs on every start. Terminal keys are rebuilt from decimal text.
 */
package com.valdanix.bb808.das.util;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * RSA of JT/T 808 message bodies (1024-bit keys, PKCS#1 blocks): the platform's own key pair
 * decrypts what terminals encrypt; a terminal's public key (decimal n and e, as 0x0A00 reports
 * them) encrypts what is sent to it.
 */
public class RSAUtil {

    private static final String ALGORITHM = "RSA";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final int KEY_SIZE = 1024;

    /**
     * Held for the life of the class, and only decryptByPrivateKey uses the private half.
     */
    private static final KeyPair PLATFORM_KEY_PAIR = generateKeyPair();

    private static KeyPair generateKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(ALGORITHM);
            generator.initialize(KEY_SIZE);
            return generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The platform's public key, the one terminals encrypt with. */
    public static RSAPublicKey getPlatformPublicKey() {
        return (RSAPublicKey) PLATFORM_KEY_PAIR.getPublic();
    }

    /**
     * Both strings are decimal, and text that is not a number throws NumberFormatException.
     */
    public static RSAPublicKey getPublicKey(String modulus, String exponent) throws Exception {
        RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(modulus), new BigInteger(exponent));
        return (RSAPublicKey) KeyFactory.getInstance(ALGORITHM).generatePublic(spec);
    }

    public static byte[] encryptByPublicKey(byte[] data, RSAPublicKey publicKey) throws Exception {
        // PKCS#1 padding takes 11 bytes of each block. A 1024-bit key leaves 128 - 11 = 117
        // plaintext bytes per chunk, so 300 bytes are sent as chunks of 117, 117 and 66 and come
        // out as 384 bytes.
        return doFinal(Cipher.ENCRYPT_MODE, publicKey, data, publicKey.getModulus().bitLength() / 8 - 11);
    }

    public static byte[] decryptByPrivateKey(byte[] data) throws Exception {
        // Ciphertext comes in whole 128-byte blocks, one for each chunk the sender encrypted.
        return doFinal(Cipher.DECRYPT_MODE, PLATFORM_KEY_PAIR.getPrivate(), data, KEY_SIZE / 8);
    }

    private static byte[] doFinal(int mode, Key key, byte[] data, int blockSize) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // doFinal resets the cipher, so one instance serves every chunk. Empty data gives empty
        // output.
        for (int offset = 0; offset < data.length; offset += blockSize) {
            out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
        }
        return out.toByteArray();
    }
}
