/* Stand-in for the CloudSOP BSP deploy environment helper: paths and names of the running service from Settings. */
package com.huawei.bsp.deploy.util;

import stubs.Settings;

/**
 * Environment of the running service.
 */
public final class DefaultEnvUtil {
    private DefaultEnvUtil() {
    }

    /**
     * @return app root of the service
     */
    public static String getAppRoot() {
        return Settings.home();
    }

    /**
     * @return temp folder of the service
     */
    public static String getAppTmpDir() {
        return Settings.homeDir("temp");
    }

    /**
     * @return language of the system, e.g. en_US
     */
    public static String getOssLang() {
        return Settings.get("misara.lang", "en_US");
    }

    /**
     * @return name of the running process
     */
    public static String getProcessName() {
        return Settings.get("misara.service", "misara");
    }
}
