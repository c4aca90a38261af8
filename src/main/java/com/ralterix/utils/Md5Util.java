/*
 * Hex MD5 digests for strings and byte arrays; the byte form is package-private and is used by
 * SignUtils on certificate bytes.
 */
package com.ralterix.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /**
     * UTF-8 字节的 MD5，32 位小写十六进制
     */
    public static String md5(String source) {
        try {
            // A null source is hashed like the empty string.
            return md5((source == null ? "" : source).getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte gives two hex digits, high nibble first. Masking with 0xF drops sign
                // extension, so byte -1 becomes "ff" and 0x0A becomes "0a", which keeps the output
                // at 32 characters.
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
