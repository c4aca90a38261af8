/*
 * md5 hashes the UTF-8 bytes of the text to lowercase hex. vcodeEncrypt is just md5, so changing
 * md5 changes every value compared with server-sent codes.
 */
package com.tools.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具类
 */
public class EncryptUtil {

    /**
     * UTF-8 字节的 MD5，32 位小写十六进制；null 按空串计算
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // High nibble, then low; the & 0xF masks undo sign extension, so byte -1 gives
                // "ff" and byte 10 gives "0a", and the result is always 32 characters.
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 and UTF-8 are required on every Java platform, so these branches are not
            // expected to run.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 验证码与密码上传前的加密。服务端下发的验证码是同样加密后的值，
     * 所以本地输入加密后可直接与之比较。
     */
    public static String vcodeEncrypt(String text) {
        return md5(text);
    }
}
