/* Stand-in for the CloudSOP BSP encryption CBB exception. */
package com.huawei.bsp.encrypt.cbb;

/**
 * Encryption or decryption failed.
 */
public class CipherException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * @param message what failed
     * @param cause cause
     */
    public CipherException(String message, Throwable cause) {
        super(message, cause);
    }
}
