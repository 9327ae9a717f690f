/*
 * Stand-in for the NCE analyzer inventory CBB deployment scenario check: co-deployment comes from
 * stubs.Settings.coDeployment().
 */
package com.huawei.nce.anly.inv.cbb.nativekey;

import stubs.Settings;

/**
 * Deployment scenario.
 */
public final class DeployScenariosUtil {
    private static final DeployScenariosUtil INSTANCE = new DeployScenariosUtil();

    private DeployScenariosUtil() {
    }

    public static DeployScenariosUtil getInstance() {
        return INSTANCE;
    }

    /** @return whether the analyzer runs co-deployed with the access-network products */
    public boolean isCoDeployment() {
        return Settings.coDeployment();
    }
}
