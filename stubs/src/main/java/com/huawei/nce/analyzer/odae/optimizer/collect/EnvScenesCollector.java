/*
 * Stand-in for the NCE analyzer ODAE optimizer collector of environment/scene values. The NETSTREAM analyzer
 * scene comes from stubs.Settings.netstream(); any other key from the setting misara.<type>.<group>.<key>
 * (default "0").
 */
package com.huawei.nce.analyzer.odae.optimizer.collect;

import stubs.Settings;

/**
 * Environment and scene values.
 */
public class EnvScenesCollector {
    /**
     * Reads one value.
     *
     * @param type value type, e.g. "env"
     * @param group group, e.g. "Analyzer_Scene"
     * @param key key, e.g. "NETSTREAM"
     * @return "1"/"0" for scenes, else the value
     */
    public String collect(String type, String group, String key) {
        if ("env".equals(type) && "Analyzer_Scene".equals(group) && "NETSTREAM".equals(key)) {
            return Settings.netstream() ? "1" : "0";
        }
        return Settings.get("misara." + type + "." + group + "." + key, "0");
    }
}
