/* Stand-in for the CloudSOP token-helper system environment: folders under the app root from Settings. */
package com.huawei.cloudsop.common.tokenhelper.util.env;

import stubs.Settings;

/**
 * Environment of the running service.
 */
public final class SysEnvironment {
    private SysEnvironment() {
    }

    /**
     * @return etc folder of the service
     */
    public static String getEtcPath() {
        return Settings.homeDir("etc");
    }
}
