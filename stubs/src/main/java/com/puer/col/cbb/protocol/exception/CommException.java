/* Stand-in for the collector CBB protocol exception: a device could not be reached or did not answer. */
package com.puer.col.cbb.protocol.exception;

/**
 * Communication failure with a device.
 */
public class CommException extends Exception {
    private static final long serialVersionUID = 1L;

    private final String errorMsg;

    public CommException(String errorMsg) {
        super(errorMsg);
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
