/* Stand-in for the CloudSOP BSP deploy system helper: deployment variables from Settings or the environment. */
package com.huawei.bsp.deploy.util;

import stubs.Settings;

/**
 * Deployment variables.
 */
public final class SystemUtil {
    private SystemUtil() {
    }

    /**
     * Reads a deployment variable: the system property of that name, else the environment variable.
     *
     * @param name variable name
     * @return value or null
     */
    public static String getenv(String name) {
        return Settings.get(name, System.getenv(name));
    }
}
