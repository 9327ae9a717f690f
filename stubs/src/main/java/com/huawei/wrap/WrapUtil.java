/*
 * Stand-in for the CloudSOP wrap-crypto helper: the working key is one more AES key file of this machine,
 * used through the encryption CBB stand-in.
 */
package com.huawei.wrap;

import com.huawei.bsp.encrypt.cbb.CipherException;
import com.huawei.bsp.encrypt.cbb.CipherManager;
import com.huawei.bsp.encrypt.cbb.KeyType;

/**
 * Encrypts and decrypts with the working key.
 */
public final class WrapUtil {
    private static final String WORKING_KEY = "working_key";

    private WrapUtil() {
    }

    /**
     * @param plain plain text
     * @return encrypted text
     * @throws WrapCipherException if it fails
     */
    public static char[] encryptByWorkingKey(char[] plain) throws WrapCipherException {
        try {
            return CipherManager.getInstance().encrypt(plain, KeyType.SHARE, WORKING_KEY);
        } catch (CipherException e) {
            throw new WrapCipherException("encrypt failed", e);
        }
    }

    /**
     * @param encrypted text made by {@link #encryptByWorkingKey}
     * @return plain text
     * @throws WrapCipherException if it fails
     */
    public static char[] decryptByWorkingKey(char[] encrypted) throws WrapCipherException {
        try {
            return CipherManager.getInstance().decrypt(encrypted, KeyType.SHARE, WORKING_KEY);
        } catch (CipherException e) {
            throw new WrapCipherException("decrypt failed", e);
        }
    }
}
