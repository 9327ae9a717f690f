/*
 * Reads and writes collector configuration entries through ConfigDaoUtil, which holds the stored
 * state shared by both methods. A read can combine one fully loaded entry with a batch of
 * name/value pairs taken from a cache. A write stores each submitted entry in turn and reports
 * success or failure as an integer code. While writing, it logs each change unless the key name is
 * on a fixed list of sensitive keys.
 */
package com.huawei.cloudsop.applicationcollectorservice.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.applicationcollectorservice.delegate.ConfigResourceDelegate;
import com.huawei.cloudsop.applicationcollectorservice.model.ApplicationCollectorKeyValueEntry;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.huawei.misara.metro.applicationcollectorservice.utils.ConfigDaoUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class ConfigResourceDelegateImpl implements ConfigResourceDelegate {

    private static final Logger RUN_LOGGER = MisaraLogFactory.getRunLogger(ConfigResourceDelegateImpl.class);

    /**
     * Result code for a write, where 1 means every entry was passed to saveConfig and 2 means
     * nothing was saved.
     */
    private static final int MODIFY_CONFIG_SUCCESS = 1;

    private static final int MODIFY_CONFIG_ERROR = 2;

    /**
     * Key names whose name and value are kept out of the run log when they are modified, such as
     * account, password, address and port settings.
     */
    private static final Set<String> LOGGER_BLACKLIST = new HashSet<>(
            Arrays.asList("homeApiAccount", "homeApiPassword", "homeAccount", "homePassword", "homeIP", "homeDomain",
                    "homeNativeId", "homePort", "mcUserName", "mcPassword", "mcIp", "mcPort", "isMcConnect"));

  /**
   * Either argument may be empty. With key "a" and keyList "b,c", the result holds the entry for a
   * (if one exists), then b and c, in that order.
   */
  @Override
  public List<ApplicationCollectorKeyValueEntry> getConfigByKey(HttpContext httpContext,String key, String keyList)
            throws ServiceException {
        List<ApplicationCollectorKeyValueEntry> configs = new ArrayList<>(1);
        if (StringUtils.isNotEmpty(key)) {
            ApplicationCollectorKeyValueEntry config = ConfigDaoUtil.getConfigByKey(key);
            if (config != null) {
                configs.add(config);
            }
        }
        if (StringUtils.isNotEmpty(keyList)) {
            // The split does not trim, so "b, c" asks for the key " c". Trailing empty segments
            // are dropped by String.split.
            List<String> keys = Arrays.asList(keyList.split(","));
            List<String> values = ConfigDaoUtil.getConfigValuesFromCache(keys);
            // Each key is paired with the value at the same index in the cached list, and the
            // update time is set to 0 rather than read.
            for (int i = 0; i < keys.size(); i++) {
              ApplicationCollectorKeyValueEntry temp = new ApplicationCollectorKeyValueEntry();
                temp.setAttrName(keys.get(i));
                temp.setAttrValue(values.get(i));
                // 批量获取配置时不返回修改时间
                temp.setUpdateTime(0L);
                configs.add(temp);
            }
        }
        return configs;
    }

    @Override
    public Integer modifyConfig(HttpContext httpContext,List<ApplicationCollectorKeyValueEntry> keyValueEntry)
            throws ServiceException {
        // A null or empty list saves nothing and returns the error code.
        if (CollectionUtils.isEmpty(keyValueEntry)) {
            RUN_LOGGER.error("keyValueEntry is empty");
            return MODIFY_CONFIG_ERROR;
        }

        for (ApplicationCollectorKeyValueEntry applicationCollectorKeyValueEntry : keyValueEntry) {
            String keyName = applicationCollectorKeyValueEntry.getAttrName();
            String keyValue = applicationCollectorKeyValueEntry.getAttrValue();
            if (!LOGGER_BLACKLIST.contains(keyName)) {
                RUN_LOGGER.warn("modifyConfig AttrName={},AttrValue={}", keyName, keyValue);
            }

            // An empty or null value is stored as a single space, for example "" becomes " ". The
            // caller's entry object is changed in place.
            if (StringUtils.isEmpty(keyValue)) {
                // 空值以空格保存
                applicationCollectorKeyValueEntry.setAttrValue(" ");
            }

            // Entries are saved one by one in list order. An exception from a later save leaves
            // the earlier ones already stored.
            ConfigDaoUtil.saveConfig(applicationCollectorKeyValueEntry);
        }

        return MODIFY_CONFIG_SUCCESS;
    }

}
