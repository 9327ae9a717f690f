/*
 * Stand-in for the CloudSOP remote-service exception arguments: description, reason, detail and advice texts.
 */
package com.huawei.bsp.remoteservice.exception;

/**
 * Arguments that explain a ServiceException.
 */
public class ExceptionArgs {
    public ExceptionArgs(String[] descArgs, String[] reasonArgs, String[] detailArgs, String[] adviceArgs) {
        // the stand-in service container answers with the exception id and message only
    }
}
