/*
 * Serves configuration reads and writes backed by a key-value store. A read key that names a group
 * (faultThresholds or rogueOntConfigs) expands to a fixed list of stored attribute names that are
 * fetched together, and any other key is looked up on its own. A write takes a JSON array of
 * entries, stamps them all with one update time and stores them in a single batch. The inventory
 * sync runs only after that batch update returns.
 */
package com.huawei.cloudsop.videoexpanalyseservice.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.videoexpanalyseservice.delegate.ConfigResourceDelegate;
import com.huawei.cloudsop.videoexpanalyseservice.model.VideoKeyValueEntry;
import com.huawei.misara.srv.common.dao.VideoKeyValueDBMgr;
import com.huawei.misara.srv.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.odae.InventorySynchronizer;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * This class mainly implement operations for the config resources
 *
 */
@Component
public class ConfigResourceDelegateImpl implements ConfigResourceDelegate {
    private static final Logger RUN_LOGGER = MisaraLogFactory.getRunLogger(ConfigResourceDelegateImpl.class);

    private static final String FAULT_THRESHOLDS = "faultThresholds";

    private static final String ROGUE_ONT_CONFIGS = "rogueOntConfigs";

    /**
     * Stored attribute names that are returned together when a caller reads the faultThresholds
     * group.
     */
    private static final List<String> FAULT_THRESHOLD_NAME = Arrays
            .asList("UP_EVENNESS_THRESHOLD", "byClass", "OntMax", "OntMin", "bipUpErrorFrameThreshold",
                    "bipDownErrorFrameThreshold", "fecErrorFrameThreshold", "ponOpticalRange",
                    "downFecErrorFrameThreshold");

    private static final List<String> ROGUE_ONT_KEYS = Arrays.asList("DELTA_RSSI_THRESHOLD",
            "ROGUE_DELTA_RSSI_LAST_UPDATED", "ROGUE_OFFLINE_NUM", "ROGUE_NEW_RECOVER_NUM", "ROGUE_BER_NUM",
            "ROGUE_DELTA_RSSI_RX_NUM");

    /**
     * Maps each group key to its attribute names. It is filled once in the static block and only
     * read afterwards.
     */
    private static final Map<String, List<String>> KEY_LIST_MAP = new HashMap<String, List<String>>();

    static {
        KEY_LIST_MAP.put(FAULT_THRESHOLDS, FAULT_THRESHOLD_NAME);
        KEY_LIST_MAP.put(ROGUE_ONT_CONFIGS, ROGUE_ONT_KEYS);
    }

    @Autowired
    private VideoKeyValueDBMgr videoKeyValueDBMgr;

    @Override
    public List<VideoKeyValueEntry> getConfigByKey(HttpContext httpContext, String key) throws ServiceException {
        List<VideoKeyValueEntry> configs = new ArrayList<VideoKeyValueEntry>();
        // A group key returns whatever entries the store holds for its names; for example,
        // "rogueOntConfigs" queries all six rogue names in one call. A plain key returns a list of
        // at most one entry, which is empty when the store returns null.
        if (KEY_LIST_MAP.containsKey(key)) {
            configs.addAll(videoKeyValueDBMgr.getKeyValueList(KEY_LIST_MAP.get(key)));
        } else {
            VideoKeyValueEntry config = videoKeyValueDBMgr.getKeyValue(key);
            if (config != null) {
                configs.add(config);
            }
        }
        return configs;
    }

    @Override
    public Boolean modifyConfig(HttpContext httpContext, String keyValueEntry) throws ServiceException {

        // A null or empty body yields false without touching the store, and so does JSON that
        // parses to an empty list.
        if (StringUtils.isEmpty(keyValueEntry)) {
            return false;
        }
        try {
            List<VideoKeyValueEntry> keyValueList = JsonUtil.jsonToList(keyValueEntry, VideoKeyValueEntry.class);
            if (CollectionUtils.isEmpty(keyValueList)) {
                return false;
            }

            // One timestamp is taken before the loop, so every entry in a batch carries the same
            // update time.
            Long currentTime = System.currentTimeMillis();
            List<VideoKeyValueEntry> updateList = new ArrayList<VideoKeyValueEntry>(keyValueList.size());
            for (VideoKeyValueEntry keyValue : keyValueList) {
                keyValue.setUpdateTime(currentTime);
                updateList.add(keyValue);
            }
            // The sync is reached only if the batch update returns normally. Only
            // SecurityException is caught and turned into false; other exceptions from parsing,
            // the update or the sync reach the caller.
            videoKeyValueDBMgr.batchUpdateConfig(updateList);
            InventorySynchronizer.INSTANCE.sync();
        } catch (SecurityException e) {
            RUN_LOGGER.error("modifyConfig error.{}", e);
            return false;
        }
        return true;
    }
}
