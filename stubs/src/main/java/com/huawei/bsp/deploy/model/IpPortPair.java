/* Stand-in for the CloudSOP BSP deploy model of a process address. */
package com.huawei.bsp.deploy.model;

/**
 * IP and port of a process.
 */
public class IpPortPair {
    private final String ip;

    private final String port;

    /**
     * @param ip IP address
     * @param port port
     */
    public IpPortPair(String ip, String port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }
}
