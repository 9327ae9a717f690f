/*
 * Answers network element relation queries and runs a sync workflow over a key-value store.
 * Relation queries take a JSON list of uuids, drop duplicates, and fetch either all relations or
 * only those for the set. sync with "0" runs a topology audit at once and resets SyncStatus to
 * "0". Any other value takes the timer path: it audits only when SyncStatus reads "1", as set by
 * updateSyncStatus, and then reconciles the performance topic switches. Reconciliation compares
 * switch values cached from the store with the topics that running northbound Kafka channels
 * subscribe to; when they differ, it writes the new values back and syncs the inventory. Both
 * switch maps are static, so every instance and call shares them.
 */
package com.huawei.cloudsop.videoexpanalyseservice.impl;

import com.alibaba.fastjson.JSON;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.videoexpanalyseservice.delegate.NeInvMgrResourceDelegate;
import com.huawei.cloudsop.videoexpanalyseservice.model.AccessEdgeRelation;
import com.huawei.cloudsop.videoexpanalyseservice.model.KafkaInstance;
import com.huawei.cloudsop.videoexpanalyseservice.model.NeRelation;
import com.huawei.cloudsop.videoexpanalyseservice.model.SubscriptionInfo;
import com.huawei.cloudsop.videoexpanalyseservice.model.VideoKeyValueEntry;
import com.huawei.misara.srv.common.dao.VideoKeyValueDBMgr;
import com.huawei.misara.srv.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.neinvmgr.nerelationlearning.dao.NeRelationLearningDBMgr;
import com.huawei.misara.srv.odae.InventorySynchronizer;
import com.huawei.misara.srv.pathview.groupfault.dao.PathLinkDBMgr;
import com.huawei.misara.srv.pathview.topoaudit.service.inf.ITopoAuditService;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.binding.BindingException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class NeInvMgrResourceDelegateImpl implements NeInvMgrResourceDelegate {
    /**
     * SyncStatus holds "1" after updateSyncStatus to request an audit on the next timer run, and
     * "0" after an audit has run.
     */
    public static final String SYNC_STATUS = "SyncStatus";
    public static final String VALUE_ONE = "1";
    public static final int FIVE = 5;
    public static final String VALUE_ZERO = "0";

    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(NeInvMgrResourceDelegateImpl.class);

    private static final String QUERY_NORTH_TOPIC_URL = "/rest/v1/nbikafka/kafkachannel";
    /**
     * videoTopicSwitch caches the switch values as stored. It is loaded from the store only while
     * it is empty and is updated after a successful write-back. northTopicSwitch is rebuilt from
     * the Kafka channel query on every reconciliation.
     */
    private static Map<String, String> videoTopicSwitch = new HashMap<>(FIVE);
    private static Map<String, String> northTopicSwitch = new HashMap<>(FIVE);
    private static final String PERFORMANCE_OLT_ETHERNET_PORT_5MIN_SWITCH = "isOutOltEthernetData15Min";
    private static final String PERFORMANCE_OLT_PON_PORT_15MIN_SWITCH = "isOutOLTData15Min";
    private static final String PERFORMANCE_ONU_PON_PORT_15MIN_SWITCH = "isOutOnuData15Min";
    private static final String PERFORMANCE_ONU_PON_PORT_60MIN_SWITCH = "isOutOnuData60Min";
    private static final String PERFORMANCE_BOARD_15MIN_SWITCH = "isOutBoardData15Min";
    /**
     * The five switch attribute names. checkTopic maps each one to one subscription topic, and
     * isSwitchChanged compares them in this order.
     */
    private static final List<String> TOPIC_SWITCH_LIST = Arrays.asList(PERFORMANCE_OLT_ETHERNET_PORT_5MIN_SWITCH,
            PERFORMANCE_OLT_PON_PORT_15MIN_SWITCH, PERFORMANCE_ONU_PON_PORT_15MIN_SWITCH,
            PERFORMANCE_ONU_PON_PORT_60MIN_SWITCH, PERFORMANCE_BOARD_15MIN_SWITCH);
    private static final String TOPIC_SWITCH_OPEN = "1";

    @Autowired
    private ITopoAuditService topoAuditService;

    @Autowired
    private NeRelationLearningDBMgr neRelationLearningDBMgr;

    @Autowired
    private PathLinkDBMgr pathLinkDBMgr;

    @Autowired
    private VideoKeyValueDBMgr videoKeyValueDBMgr;

    /**
     * get the uplink and downlink uuid of the network element
     * @param httpContext the context of the request
     * @param uuids JSON list of network element uuids, all relations are returned when it is empty
     * @return the uplink and downlink uuid of the network element
     * @throws ServiceException Exception of the service
     */
    @Override
    public List<NeRelation> getNeRelation(HttpContext httpContext, String uuids) throws ServiceException {
        // The set removes duplicate uuids; an empty JSON list returns every stored relation.
        List<String> uuidList = JsonUtil.jsonToList(uuids, String.class);
        Set<String> uuidSet = new HashSet<String>(uuidList);

        if (CollectionUtils.isEmpty(uuidSet)) {
            return new ArrayList<NeRelation>(neRelationLearningDBMgr.getAllNeRelation());
        } else {
            return new ArrayList<>(neRelationLearningDBMgr.getNeRelationByUuid(uuidSet));
        }
    }

    @Override
    public void updateSyncStatus(HttpContext httpContext) throws ServiceException {
        RUNLOGGER.warn("[updateSyncStatus]update syncStatus start.vaule is :{}", VALUE_ONE);
        updateStatus(SYNC_STATUS, VALUE_ONE);
    }

    /**
     * Writes one attribute stamped with the current time. A BindingException is logged and
     * swallowed, so callers cannot tell that the write failed.
     */
    private void updateStatus(String attrName, String attrValue) {
        VideoKeyValueEntry keyValue = new VideoKeyValueEntry();
        keyValue.setAttrName(attrName);
        keyValue.setAttrValue(attrValue);
        keyValue.setUpdateTime(System.currentTimeMillis());

        try {
            videoKeyValueDBMgr.updateKeyValue(keyValue);
        } catch (BindingException e) {
            RUNLOGGER.error("[updateStatus]update syncStatus failed! {}.", SYNC_STATUS);
        }
    }

    @Override
    public void sync(HttpContext httpContext, String isTimer) throws ServiceException {
        // The "0" path is the immediate request: it audits regardless of the stored SyncStatus and
        // does not touch the topic switches.
        if (VALUE_ZERO.equals(isTimer)) {
            RUNLOGGER.info("[sync] sync puer data is start.");
            // A true result from topoAudit ends the call without resetting SyncStatus, and on the
            // timer path it also skips topic reconciliation.
            if (topoAuditService.topoAudit()) {
                RUNLOGGER.warn("[sync] another thread processing topo audit, exit sync.");
                return;
            }
            updateStatus(SYNC_STATUS, VALUE_ZERO);
            RUNLOGGER.info("[sync] sync puer data is end.");
        } else {
            RUNLOGGER.info("[sync] timer sync puer data is start.");
            // The timer path audits only when the status is "1". Any other value goes straight to
            // topic reconciliation.
            String syncStatus = getSyncStaus();
            if (VALUE_ONE.equals(syncStatus)) {
                if (topoAuditService.topoAudit()) {
                    RUNLOGGER.warn("[sync] another thread processing topo audit, exit sync.");
                    return;
                }
                updateStatus(SYNC_STATUS, VALUE_ZERO);
                RUNLOGGER.info("[sync] timer sync puer data is end.");
            }
            // Runs on every timer call that the audit check does not stop, whether or not an audit
            // ran.
            updateTopicSwitchIfChanged();
        }
    }

    private void updateTopicSwitchIfChanged() {
        RUNLOGGER.info("[updateTopicSwitchIfChanged] begin updateTopicSwitchIfChanged.");
        //storage video current topic switch to the memory
        if (CollectionUtils.isEmpty(videoTopicSwitch)) {
            for (VideoKeyValueEntry videoKeyValueEntry
                    : videoKeyValueDBMgr.getKeyValueList(TOPIC_SWITCH_LIST)) {
                videoTopicSwitch.put(videoKeyValueEntry.getAttrName(), videoKeyValueEntry.getAttrValue());
            }
        }

        // get topic switch information that north kafka notify, if north kafka topic channel open,
        //it need to call the interface of north kafka and over this KAFKA topic instance channel, get topic types.
        queryNorthKafkaTopic();

        // if switch turns open, and north kafka subscribe the topic, then update the cache and topic switch.
        if (isSwitchChanged()) {
            // use the dictionary table to notify video to open or close north kafka topic
            List<VideoKeyValueEntry> videoKeyValueEntries = new ArrayList<>(FIVE);
            // All of northTopicSwitch is written back, not just the changed names, so all five
            // stored switches are refreshed together.
            northTopicSwitch.forEach((key, value) -> {
                VideoKeyValueEntry videoKeyValueEntry = new VideoKeyValueEntry();
                videoKeyValueEntry.setAttrName(key);
                videoKeyValueEntry.setAttrValue(value);
                videoKeyValueEntries.add(videoKeyValueEntry);
            });
            RUNLOGGER.warn("[updateTopicSwitchIfChanged]topic switch changes to {}", northTopicSwitch.toString());
            // before synchronization, check the existence of dataset
            if (InventorySynchronizer.INSTANCE.isDatasetExist("csv_video_key_value")) {
                videoKeyValueDBMgr.batchUpdateConfig(videoKeyValueEntries);
                InventorySynchronizer.INSTANCE.sync();
                // The cache follows the store only after both the batch write and the inventory
                // sync return.
                videoTopicSwitch.putAll(northTopicSwitch);
                RUNLOGGER.warn("sync success");
            } else {
                RUNLOGGER.error("[updateTopicSwitchIfChanged]csv_video_key_value dataset not exits ");
            }
        }
    }

    private boolean isSwitchChanged() {
        // A size mismatch counts as no change. After a successful query northTopicSwitch always
        // holds five names, so a mismatch means the cache is short. For example, if the store
        // holds four of the names, sizes 4 and 5 differ, and no write-back happens while the cache
        // stays at four; the cache reloads only when it is empty. A failed query leaves
        // northTopicSwitch empty, so the stored switches are kept.
        if (northTopicSwitch.size() != videoTopicSwitch.size()) {
            RUNLOGGER.error("northTopicSwitch.size {} != videoTopicSwitch.size {} because some errors",
                    northTopicSwitch.size(), videoTopicSwitch.size());
            return false;
        }
        for (String topicSwitch: TOPIC_SWITCH_LIST) {
            // With equal sizes both maps hold exactly the five names, so get never misses. For
            // example, if the cache has isOutOnuData60Min="1" and no running channel subscribes to
            // that topic, north holds "0" and the method returns true at the first difference.
            if (!videoTopicSwitch.get(topicSwitch).equals(northTopicSwitch.get(topicSwitch))) {
                return true;
            }
        }
        return false;
    }

    private void queryNorthKafkaTopic() {
        List<KafkaInstance> kafkaInstanceList = new ArrayList<>(FIVE);
        try {
            RestfulParametes restParametes = new RestfulParametes();
            restParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
            RestfulResponse res = RestfulProxy.get(QUERY_NORTH_TOPIC_URL, restParametes);
            // On a ServiceException the list stays empty; an empty or null parse result also ends
            // processing below.
            kafkaInstanceList = JSON.parseArray(res.getResponseContent(), KafkaInstance.class);

        } catch (ServiceException e) {
            RUNLOGGER.error("[queryNorthKafkaTopic]queryNorthKafkaTopic failed.{}", e.getMessage());
        }

        // refresh topic status
        northTopicSwitch.clear();
        if (CollectionUtils.isEmpty(kafkaInstanceList)) {
            return;
        }
        // check whether the status of the channel opened and whether the topic subscribed correctly.
        for (KafkaInstance kafkaInstance : kafkaInstanceList) {
            RUNLOGGER.warn("[queryNorthKafkaTopic] kafkaInstance is {} ", kafkaInstance.getUuid());
            // Only channels in START status count. Topics subscribed by channels in other states
            // are treated as absent and become "0" below.
            if (KafkaInstance.StatusEnum.START.equals(kafkaInstance.getStatus())) {
                for (SubscriptionInfo subscriptionInfo : kafkaInstance.getSubscriptionInfo()) {
                    SubscriptionInfo.TopicEnum topic = subscriptionInfo.getTopic();
                    checkTopic(topic);
                }
            }
        }
        RUNLOGGER.warn("[queryNorthKafkaTopic] northTopicSwitch is {} ", northTopicSwitch.keySet());
        // some switch is lost, but it also needs close.
        for (String topicSwitch: TOPIC_SWITCH_LIST) {
            if (StringUtils.isEmpty(northTopicSwitch.get(topicSwitch))) {
                northTopicSwitch.put(topicSwitch, VALUE_ZERO);
            }
        }
    }

    private void checkTopic(SubscriptionInfo.TopicEnum topic) {
        // A null topic and topics outside the five mapped cases are ignored, leaving their
        // switches to default to "0".
        if (topic == null) {
            return;
        }
        switch (topic) {
            case PERFORMANCE_OLT_ETHERNET_PORT_5MIN:
                northTopicSwitch.put(PERFORMANCE_OLT_ETHERNET_PORT_5MIN_SWITCH, TOPIC_SWITCH_OPEN);
                break;
            case PERFORMANCE_OLT_PON_PORT_15MIN:
                northTopicSwitch.put(PERFORMANCE_OLT_PON_PORT_15MIN_SWITCH, TOPIC_SWITCH_OPEN);
                break;
            case PERFORMANCE_ONU_PON_PORT_15MIN:
                northTopicSwitch.put(PERFORMANCE_ONU_PON_PORT_15MIN_SWITCH, TOPIC_SWITCH_OPEN);
                break;
            case PERFORMANCE_ONU_PON_PORT_60MIN:
                northTopicSwitch.put(PERFORMANCE_ONU_PON_PORT_60MIN_SWITCH, TOPIC_SWITCH_OPEN);
                break;
            case PERFORMANCE_OLT_BOARD_HEALTH_15MIN:
                northTopicSwitch.put(PERFORMANCE_BOARD_15MIN_SWITCH, TOPIC_SWITCH_OPEN);
                break;
            default:
                break;
        }
    }

    private String getSyncStaus() {
        // A null result from the store keeps the "0" default, so the timer path skips the audit.
        // On a BindingException, keyValue still holds the blank entry created above, so the result
        // is that entry's attribute value rather than "0".
        String syncStatus =  VALUE_ZERO;
        VideoKeyValueEntry keyValue = new VideoKeyValueEntry();

        try {
            keyValue = videoKeyValueDBMgr.getKeyValue(SYNC_STATUS);
        } catch (BindingException e) {
            RUNLOGGER.error("[getSyncStaus] get stataus failed!");
        }
        if (keyValue != null) {
            syncStatus = keyValue.getAttrValue();
        }
        RUNLOGGER.info("[getSyncStaus] get syncStatus is :{}", syncStatus);
        return syncStatus;
    }

    /**
     * get the access edge relations of the network elements
     * @param httpContext the context of the request
     * @param uuids JSON list of network element uuids, all relations are returned when it is empty
     * @return the access edge relations, empty when the query fails
     * @throws ServiceException Exception of the service
     */
    @Override
    public List<AccessEdgeRelation> getAccessEdgeRelation(HttpContext httpContext, String uuids) throws ServiceException {
        // Duplicates are removed the same way as in getNeRelation. A BindingException from either
        // query is logged and yields an empty list instead of an error.
        List<String> uuidList = JsonUtil.jsonToList(uuids, String.class);
        Set<String> uuidSet = new HashSet<String>(uuidList);

        List<AccessEdgeRelation> accessEdgeRelations = new ArrayList<AccessEdgeRelation>();
        if (CollectionUtils.isEmpty(uuidSet)) {
            try {
                accessEdgeRelations = new ArrayList<AccessEdgeRelation>(neRelationLearningDBMgr.getAllAccessEdgeRelation());
            } catch (BindingException e) {
                RUNLOGGER.error("Error when getAllAccessEdgeRelation");
                return accessEdgeRelations;
            }

        } else {
            try {
                accessEdgeRelations = new ArrayList<AccessEdgeRelation>(neRelationLearningDBMgr.getAccessEdgeRelationByUuid(uuidSet));
            } catch (BindingException e) {
                RUNLOGGER.error("Error when getAccessEdgeRelationByUuid");
                return accessEdgeRelations;
            }
        }
        return accessEdgeRelations;
    }

    @Override
    public List<AccessEdgeRelation> getAccessEdgeRelationByNePort(HttpContext httpContext, String neUuid, String portUuid) throws ServiceException {
        // The query is skipped only when both uuids are empty. If one of them is given, both are
        // passed to the query as they are.
        if (StringUtils.isEmpty(neUuid) && StringUtils.isEmpty(portUuid)) {
            return new ArrayList<>();
        }
        List<AccessEdgeRelation> accessEdgeRelations = new ArrayList<AccessEdgeRelation>();
        try {
            accessEdgeRelations = new ArrayList<AccessEdgeRelation>(neRelationLearningDBMgr.getAccessEdgeRelationByNePortUuid(neUuid, portUuid));
        } catch (BindingException e) {
            RUNLOGGER.error("Error when getAccessEdgeRelationByNePort");
            return accessEdgeRelations;
        }
        return accessEdgeRelations;
    }

}
