/* Stand-in for the MISA RA CBB system environment: folders under the app root and the locale, from Settings. */
package com.misara.cbb.common.util;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;

import stubs.Settings;

import java.util.Locale;

/**
 * Environment of the running service.
 */
public final class SysEnvironment {
    private SysEnvironment() {
    }

    /**
     * @return locale of the system (setting misara.lang, e.g. en_US)
     */
    public static Locale getLocale() {
        return Locale.forLanguageTag(DefaultEnvUtil.getOssLang().replace('_', '-'));
    }

    /**
     * @return var folder of the service
     */
    public static String getVarPath() {
        return Settings.homeDir("var");
    }
}
