/*
 * Base class for pushing inventory changes to RSS. The add, update and delete entry points look up
 * the RSS resource type in SyncConstant's mapping. Each then hands the data to a new change
 * executor with the matching operator. changeModel separately reshapes collected records into RSS
 * maps from per-resource property configuration. Subclasses supply appendField and mdyField, which
 * this class never calls itself.
 */
package com.huawei.misara.srv.collect2rss.impl;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.misara.srv.collect2rss.inf.ISyncInvResToRSS;
import com.huawei.misara.srv.collect2rss.model.Resource;
import com.huawei.misara.srv.collect2rss.service.ConfigMgr;
import com.huawei.misara.srv.collect2rss.syncconstants.SyncConstant;
import com.huawei.misara.srv.rssinvutil.RssInvChangeExcutor;
import com.huawei.misara.srv.rssinvutil.RssInvOperator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public abstract class AbstractSyncHandler implements ISyncInvResToRSS {

    private static final OssLog LOGGER = OssLogFactory.getLogger(AbstractSyncHandler.class);

    private static final String ADD = "ADD";

    private static final String UPDATE = "UPDATE";

    private static final String DELETE = "DELETE";

    @Override
    public void syncAddedRes(String rssResType, List<Map<String, Object>> data) {
        // Callers pass the key of the mapping; the value found there is the type actually sent.
        sendDataToRss(ADD, (String) SyncConstant.getResMapping().get(rssResType), data);
    }

    @Override
    public void syncUpdateRes(String rssResType, List<Map<String, Object>> data) {
        sendDataToRss(UPDATE, (String) SyncConstant.getResMapping().get(rssResType), data);
    }

    @Override
    public void syncDeleteRes(String rssResType, List<Map<String, Object>> data) {
        sendDataToRss(DELETE, (String) SyncConstant.getResMapping().get(rssResType), data);
    }

    /**
     * 需要添加的相同属性字段
     *
     * @param data 数据
     * @return 数据
     */
    public abstract List<Map<String, Object>> appendField(List<Map<String, Object>> data);

    /**
     * 修改或者删除的相同属性字段
     *
     * @param data 数据
     */
    public abstract void mdyField(List<Map<String, Object>> data);

    /**
     * 发送资源变更到RSS
     *
     * @param method 资源变更类型
     * @param rssResType  RSS资源类型
     * @param data  资源数据
     */
    private void sendDataToRss(String method, String rssResType, List<Map<String, Object>> data) {
        // A new executor per call means no state is shared between sync requests.
        RssInvChangeExcutor rssInvChangeExcutor = new RssInvChangeExcutor();
        // Enum valueOf needs an exact constant name. Only the three ADD/UPDATE/DELETE constants
        // reach here.
        rssInvChangeExcutor.apply(data, rssResType, RssInvOperator.valueOf(method));
    }

    /**
     *  change format from collect model to rss model
     *
     */
    public List<Map<String, Object>> changeModel(String collectResType, List<Map<String, Object>> data) {
        List<Map<String, Object>> rssList = new ArrayList<>();
        // A missing config becomes an empty Resource, so getProperties can be called safely and
        // the empty-config check below handles it.
        Optional<Resource> nullableResource = Optional.of(Optional.ofNullable(ConfigMgr.getInstance().getResourceWithRole(collectResType)).orElse(new Resource()));
        Map<String, String> configs = nullableResource.get().getProperties();
        // not configured
        if (MapUtils.isEmpty(configs)) {
            LOGGER.warn("can not get config for {}", collectResType);
            return rssList;
        }

        for (Map<String, Object> origin: data) {
            Map<String, Object> map = new HashMap<>(configs.size());
            for (Map.Entry<String, String> entry : configs.entrySet()) {
                // Entries with an empty source name are skipped, so that RSS key is left out
                // rather than set to "".
                if (StringUtils.isEmpty(entry.getValue())) {
                    continue;
                }
                // Config maps an RSS key to a collected key, and absent source fields become "".
                // For example, config {name: devName}, record {devName: A, ip: X} and type ONT
                // give {name: A, ONT_devName: A, ONT_ip: X}.
                map.put(entry.getKey(), origin.getOrDefault(entry.getValue(), ""));
            }
            // 获取特有属性，添加前缀
            origin.forEach((key, value) -> map.put(collectResType + "_" + key, value));
            rssList.add(map);
        }
        // One output map per input record, in input order; an empty input gives an empty list.
        return rssList;
    }
}
