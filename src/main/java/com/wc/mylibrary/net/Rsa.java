/*
 * RSA helpers around one public key held as Base64 X.509 text. ENCRYPTION takes UTF-8 text,
 * encrypts it block by block and returns Base64. DECRYPT takes Base64, decrypts it in 256-byte
 * blocks and returns UTF-8 text. doFinal cuts the input into block-sized slices, runs each slice
 * through the cipher and joins the outputs.
 */
package com.wc.mylibrary.net;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA/ECB/PKCS1Padding with the server's public key (2048 bit). Data longer than one block is
 * handled as consecutive blocks: 245 plain bytes each for encryption, 256 cipher bytes each for
 * decryption.
 */
public class Rsa {

    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA2aYwuY/J+NIbwKXGScf+xm6XCkOW0K33W4w5hEe0qm4ZuNd4i3qaklqsDeL+fxbpq5zOoBJq/+ZByajtUtN0N4DufBVPwnr99dsOsFuwcy9mJbqUpUU/LuUtMcA1NAeNE4F9T8h8u9rmNOnjaIqq8U74/Hne3EMBUMLMRawlvfM9dAgrqCwv43mKZRDkpMaviljr6jcu6VO7n8YaEBzYzdDQQLxz47XzAc+K1fH74BPkiJM5Czf0f4j4U40Dpsd5bgpEg5LN6QkQiRPWUGZGpqoszDn/7CLLaSjkif4k9XSNt3mS24bj6a/JoXCQjh78VcYw378BezYzo0qtoV1iWQIDAQAB";

    /**
     * 245 = 256 - 11, the room that PKCS#1 v1.5 padding leaves in one 256-byte block.
     */
    private static final int KEY_BYTES = 256;

    //解析一次后复用
    private static PublicKey key;

    //公钥加密, 返回Base64
    public static String ENCRYPTION(String data) {
        byte[] result = doFinal(Cipher.ENCRYPT_MODE, data.getBytes(StandardCharsets.UTF_8), KEY_BYTES - 11);
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }

    //公钥解密服务端私钥加密的Base64数据
    public static String DECRYPT(String data) {
        byte[] result = doFinal(Cipher.DECRYPT_MODE, Base64.decode(data, Base64.NO_WRAP), KEY_BYTES);
        return new String(result, StandardCharsets.UTF_8);
    }

    private static byte[] doFinal(int mode, byte[] input, int block) {
        try {
            if (key == null) {
                key = KeyFactory.getInstance("RSA")
                        .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP)));
            }
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(mode, key);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A 600-byte input encrypts as slices of 245, 245 and 110 into three 256-byte blocks,
            // 768 bytes in all. Decrypting those 768 bytes takes three 256-byte slices.
            for (int start = 0; start < input.length; start += block) {
                out.write(cipher.doFinal(input, start, Math.min(block, input.length - start)));
            }
            return out.toByteArray();
        } catch (GeneralSecurityException | java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
