/*
 * Hashes text to lowercase MD5 hex, and decrypts Base64 AES text with the raw MD5 of the SDK's app
 * key as the key.
 */
package com.dravevik.loggsdk.utils;

import com.dravevik.loggsdk.DlogSdk;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {

    /**
     * @return 32位小写十六进制md5
     */
    public static String md5(String str) {
        StringBuilder hex = new StringBuilder();
        for (byte b : md5Bytes(str)) {
            // Masking with 0xff keeps a negative byte as two hex digits, e.g. byte -93 gives a3;
            // the sixteen digest bytes give 32 characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static byte[] md5Bytes(String str) {
        try {
            return MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform provides MD5, so this only satisfies the checked exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 登录协议的random_str解密：Base64的AES密文，密钥为app key的md5
     *
     * @return 明文，解密失败时为空串
     */
    public static String aesDecrypt(String str) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The 16-byte MD5 digest serves as an AES-128 key.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5Bytes(DlogSdk.getInstance().getAppKey()), "AES"));
            return new String(cipher.doFinal(Base64.decode(str)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure, from bad Base64 to a wrong key or padding, ends here and is logged only
            // when logging is on.
            LogUtil.e("aesDecrypt fail: " + e);
            return "";
        }
    }
}
