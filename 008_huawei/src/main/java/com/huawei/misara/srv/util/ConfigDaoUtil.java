/*
 * Static facade that reads and writes key/value configuration entries through a Spring-managed
 * VideoKeyValueDBMgr. Each static method lazily fetches this class's bean from the activator,
 * caches it in a shared volatile field, and delegates to the manager injected into that bean. Map
 * saving turns each pair into an entry and routes it through saveConfig.
 */
package com.huawei.misara.srv.util;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.videoexpanalyseservice.model.VideoKeyValueEntry;
import com.huawei.misara.srv.common.dao.VideoKeyValueDBMgr;
import com.huawei.misara.srv.pathview.VideoExpAnalyseServiceActivator;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConfigDaoUtil {
    private static final OssLog LOGGER = OssLogFactory.getLog(ConfigDaoUtil.class);
    /**
     * Shared by all static methods; volatile so a bean assigned by one thread is visible to
     * others.
     */
    private static volatile ConfigDaoUtil configDaoUtilInstance;
    private VideoKeyValueDBMgr keyValueDBMgr;

    /**
     * Static methods only work once Spring has injected this, since they reach the manager through
     * the cached bean.
     */
    @Autowired
    public void setKeyValueDBMgr(VideoKeyValueDBMgr keyValueDBMgr) {
        this.keyValueDBMgr = keyValueDBMgr;
    }

    /**
     * get once config value by  key
     *
     * @param key config key
     * @return config value
     */
    public static String getConfigValueByKey(String key) {
        VideoKeyValueEntry entry = getConfigByKey(key);
        // A missing key gives an empty string with a warning, so callers cannot tell it apart from
        // a stored empty value.
        if (entry == null) {
            LOGGER.warn("no matching value of key [{}]", key);
            return "";
        }
        return entry.getAttrValue();
    }

    /**
     * get once config by key
     *
     * @param key config key
     * @return config
     */
    public static VideoKeyValueEntry getConfigByKey(String key) {
        // Repeats the activator lookup until it returns a bean, so this call does not proceed
        // before one exists.
        while (configDaoUtilInstance == null) {
            configDaoUtilInstance = VideoExpAnalyseServiceActivator.getBean(ConfigDaoUtil.class);
        }
        return configDaoUtilInstance.getKeyValueDBMgr().getKeyValue(key);
    }

    /**
     * save config
     *
     * @param keyValueEntry config
     */
    public static void saveConfig(VideoKeyValueEntry keyValueEntry) {
        // A null entry is logged and nothing is written.
        if (keyValueEntry == null) {
            LOGGER.warn("VideoKeyValueEntry is null");
            return;
        }
        while (configDaoUtilInstance == null) {
            configDaoUtilInstance = VideoExpAnalyseServiceActivator.getBean(ConfigDaoUtil.class);
        }
        configDaoUtilInstance.getKeyValueDBMgr().updateKeyValue(keyValueEntry);
    }

    /**
     * save config by map
     *
     * @param map map
     */
    public static void saveConfigValueByKey(Map<String, String> map) {
        if (map == null) {
            LOGGER.warn("VideoKeyValueEntry map is null");
            return;
        }
        // Each pair is saved separately, so {"a":"1","b":"2"} makes two update calls; an empty map
        // writes nothing.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            VideoKeyValueEntry config = new VideoKeyValueEntry();
            config.setAttrName(entry.getKey());
            config.setAttrValue(entry.getValue());
            saveConfig(config);
        }
    }

    public VideoKeyValueDBMgr getKeyValueDBMgr() {
        return keyValueDBMgr;
    }

}
