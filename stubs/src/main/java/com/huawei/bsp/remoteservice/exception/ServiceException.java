/*
 * Stand-in for the CloudSOP remote-service exception: an error id, a message and the HTTP status that the
 * service container answers with (500 unless given).
 */
package com.huawei.bsp.remoteservice.exception;

/**
 * Exception of a REST service or client call.
 */
public class ServiceException extends Exception {
    private static final long serialVersionUID = 1L;

    private static final int DEFAULT_HTTP_CODE = 500;

    private String id = "";

    private int httpCode = DEFAULT_HTTP_CODE;

    public ServiceException() {
        super();
    }

    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(Throwable cause) {
        super(cause);
    }

    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    public ServiceException(String id, String message) {
        super(message);
        this.id = id;
    }

    public ServiceException(String id, int httpCode) {
        super(id);
        this.id = id;
        this.httpCode = httpCode;
    }

    public ServiceException(String id, int httpCode, ExceptionArgs exceptionArgs) {
        this(id, httpCode);
    }

    public ServiceException(String id, String message, Throwable cause, Object... args) {
        super(message, cause);
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }
}
