/* Stand-in for the CloudSOP MQ SDK exception: raised when a Kafka operation of the SDK fails. */
package com.huawei.cloudsop.mq.exception;

/**
 * Failure of a message queue operation.
 */
public class MqException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Creates the exception.
     *
     * @param message what failed
     * @param cause the Kafka error
     */
    public MqException(String message, Throwable cause) {
        super(message, cause);
    }
}
