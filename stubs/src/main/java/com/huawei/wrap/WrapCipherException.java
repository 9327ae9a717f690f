/* Stand-in for the CloudSOP wrap-crypto exception. */
package com.huawei.wrap;

/**
 * Encryption or decryption with the working key failed.
 */
public class WrapCipherException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * @param message what failed
     * @param cause cause
     */
    public WrapCipherException(String message, Throwable cause) {
        super(message, cause);
    }
}
