/*
 * Gives static callers access to key-value configuration storage held by a Spring-managed bean.
 * Each static method first puts the bean named configDaoUtil from the Spring context into a shared
 * static field. It then passes reads and writes to the KeyValueDBMgr injected into that bean.
 */
package com.huawei.misara.srv.alarm.receiver.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.proactivemaintainservice.model.KeyValueEntry;
import com.huawei.misara.srv.alarm.receiver.common.SpringContextUtils;
import com.huawei.misara.srv.alarm.receiver.common.dao.KeyValueDBMgr;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 抽取dao函数.
 *
 */
@Component
public class ConfigDaoUtil {
    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(ConfigDaoUtil.class);

    /**
     * Shared across threads. The static methods set it on first use, not Spring, and reuse it once
     * it is non-null.
     */
    private static volatile ConfigDaoUtil configDaoUtils;

    private KeyValueDBMgr keyValueDBMgr;

    private KeyValueDBMgr getKeyValueDBMgr() {
        return keyValueDBMgr;
    }

    /**
     * Setter injection fills this instance field. The static methods reach it only through the
     * bean fetched from the context.
     */
    @Autowired
    public void setKeyValueDBMgr(KeyValueDBMgr keyValueDBMgr) {
        this.keyValueDBMgr = keyValueDBMgr;
    }

    /**
     * 获取配置号.
     *
     * @param key 配置项.
     * @return 配置对应的value.
     */
    public static String getConfigValueByKey(String key) {
        KeyValueEntry entry = getConfigByKey(key);
        // A key with no stored entry yields null rather than an exception.
        if (entry == null) {
            return null;
        }
        return entry.getAttrValue();
    }

    private static KeyValueEntry getConfigByKey(String key) {
        // The lookup repeats, logging a warning each time, until the context returns an instance.
        while (null == configDaoUtils) {
            RUNLOGGER.warn("[getConfigByKey]init field configDaoUtils");
            configDaoUtils = (ConfigDaoUtil) SpringContextUtils.getBean("configDaoUtil");
        }

        return configDaoUtils.getKeyValueDBMgr().getKeyValue(key);
    }

    /**
     * 保存或者更新配置项.
     *
     * @param config 配置项对象.
     */
    public static void saveConfig(KeyValueEntry config) {
        while (null == configDaoUtils) {
            RUNLOGGER.warn("[saveConfig]init field configDaoUtils");
            configDaoUtils = (ConfigDaoUtil) SpringContextUtils.getBean("configDaoUtil");
        }
        // A null config is ignored, though the bean lookup above still runs.
        if (null != config) {
            configDaoUtils.getKeyValueDBMgr().updateKeyValue(config);
        }
    }

    /**
     * 保存或者更新配置项.
     *
     * @param map 配置项map.
     */
    public static void saveConfigValueByKey(Map<String, String> map) {

        if (null == map) {
            return;
        }

        // Each pair becomes its own entry and its own save call. A map {a=1, b=2} gives two
        // updateKeyValue calls, and an empty map gives none.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            KeyValueEntry config = new KeyValueEntry();
            config.setAttrName(entry.getKey());
            config.setAttrValue(entry.getValue());
            saveConfig(config);
        }
    }
}
