/*
 * Stand-in for the SQM security utility: decrypts passwords stored encrypted (AES through the encryption CBB
 * stand-in, shared "sqm" key of this machine).
 */
package com.huawei.sqm.util;

import com.huawei.bsp.encrypt.cbb.CipherException;
import com.huawei.bsp.encrypt.cbb.CipherManager;
import com.huawei.bsp.encrypt.cbb.KeyType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Security helpers.
 */
public final class SqmSecurityUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(SqmSecurityUtils.class);

    private static final String KEY_DOMAIN = "sqm";

    private SqmSecurityUtils() {
    }

    /**
     * @param encrypted encrypted text
     * @return the plain text, or "" if the text is empty or can not be decrypted
     */
    public static String decryptWithNoException(String encrypted) {
        if (encrypted == null || encrypted.isEmpty()) {
            return "";
        }
        try {
            return new String(CipherManager.getInstance().decrypt(encrypted.toCharArray(), KeyType.SHARE, KEY_DOMAIN));
        } catch (CipherException e) {
            LOGGER.error("decrypt failed: {}", e.getMessage());
            return "";
        }
    }
}
