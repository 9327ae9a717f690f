/*
 * Holds an IP and a format string as query input.
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.model;

public class QueryRecoverOntModel {
    /**
     * These fields are package-private, so classes in this package can read them without the
     * getters.
     */
    String ip;
    String format;

    public String getIp() {
        return ip;
    }

    public String getFormat() {
        return format;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
