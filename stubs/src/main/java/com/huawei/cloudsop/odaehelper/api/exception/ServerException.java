/* Stand-in for the ODAE helper server exception: the data platform (Kafka or the gateway) failed. */
package com.huawei.cloudsop.odaehelper.api.exception;

/**
 * The data platform failed to serve a dataset request.
 */
public class ServerException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Creates the exception.
     *
     * @param message what failed
     */
    public ServerException(String message) {
        super(message);
    }

    /**
     * Creates the exception.
     *
     * @param message what failed
     * @param cause the underlying error
     */
    public ServerException(String message, Throwable cause) {
        super(message, cause);
    }
}
