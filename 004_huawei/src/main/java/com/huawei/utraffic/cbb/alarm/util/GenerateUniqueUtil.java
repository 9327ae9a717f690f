/*
 * Derives a deterministic 64-character lowercase hex ID by hashing the input's UTF-8 bytes with
 * SHA-256.
 */
package com.huawei.utraffic.cbb.alarm.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 根据输入生成稳定的唯一ID（SHA-256的16进制串，64位）
 */
public class GenerateUniqueUtil {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * 根据输入生成ID，相同输入得到相同ID
     *
     * @param input 输入
     * @return 64位16进制ID
     */
    public String genIdByInput(String input) {
        try {
            // String.valueOf turns a null input into "null", so null and the literal "null"
            // produce the same ID.
            byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest(String.valueOf(input).getBytes(StandardCharsets.UTF_8));
            StringBuilder id = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte gives two characters, high nibble first. The 0xF mask drops sign bits,
                // so byte -1 (0xFF) yields "ff".
                id.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
            }
            return id.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("SHA-256 is not available", e);
        }
    }
}
