/* Stand-in for the CloudSOP BSP deploy application helper: process name and address from Settings (loopback). */
package com.huawei.bsp.deploy.util;

import com.huawei.bsp.deploy.model.IpPortPair;

import stubs.Settings;

/**
 * Facts about the deployed application.
 */
public final class AppVersionUtil {
    private static final AppVersionUtil INSTANCE = new AppVersionUtil();

    private AppVersionUtil() {
    }

    /**
     * @return the instance
     */
    public static AppVersionUtil getInstance() {
        return INSTANCE;
    }

    /**
     * @return name of the running process
     */
    public static String getProcessName() {
        return DefaultEnvUtil.getProcessName();
    }

    /**
     * Gives the address on which a process of this machine serves (loopback, port from setting misara.port).
     *
     * @param processName process name
     * @return address; the port is empty when not set
     */
    public IpPortPair getProcessIRAddress(String processName) {
        return new IpPortPair("127.0.0.1", Settings.get("misara.port", ""));
    }
}
