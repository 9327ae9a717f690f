/*
 * Keeps one stream connection per ODAE dataset and reads events from them in batches. Registration
 * opens a connection with String key and value deserializers and stores its connection info by
 * dataset name; pollOriginPerfData then reads from each named, registered dataset. Neither path
 * throws on a dataset failure: each records it in errorMsg, so callers check the boolean result or
 * getErrorMsg.
 */
package com.misara.cbb.calculation.sdk.util;

import com.huawei.cloudsop.odaehelper.api.conn.DatasetConnHelper;
import com.huawei.cloudsop.odaehelper.api.conn.stream.IStreamDatasetConn;
import com.huawei.cloudsop.odaehelper.api.conn.stream.StreamEvent;
import com.huawei.cloudsop.odaehelper.api.exception.DatasetNotFoundException;
import com.huawei.cloudsop.odaehelper.api.exception.ServerException;
import com.misara.cbb.calculation.sdk.perfdata.bean.KafkaDataSetConnInfo;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ODAE流数据集(kafka topic)消费者: 注册订阅数据集并拉取事件
 */
public class ODAEKafkaConsumer {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getQuantityLogger(ODAEKafkaConsumer.class);

    /**
     * 每个数据集每次最多拉取的事件数
     */
    private static final int MAX_EVENTS = 1000;

    private static final String DESERIALIZER = "org.apache.kafka.common.serialization.StringDeserializer";

    /**
     * Values are KafkaDataSetConnInfo, typed as Object; getConn treats any other value, or a
     * missing key, as unregistered.
     */
    private final Map<String, Object> kafkaDataSetConnMap = new ConcurrentHashMap<>();

    /**
     * Holds only the most recent failure; volatile so a write on one thread is visible to readers
     * on another.
     */
    private volatile String errorMsg = "";

    /**
     * 按数据集名称注册订阅
     *
     * @param dataSetNames 数据集名称
     * @return 全部注册成功返回true
     */
    public boolean regSubscribe(Set<String> dataSetNames) {
        // Each connection info carries only the dataset name until registration fills in its
        // connection.
        Map<String, KafkaDataSetConnInfo> waitRegMap = new HashMap<>(dataSetNames.size());
        for (String name : dataSetNames) {
            KafkaDataSetConnInfo connInfo = new KafkaDataSetConnInfo();
            connInfo.setDataSetName(name);
            waitRegMap.put(name, connInfo);
        }
        return commonRegSubscribe(waitRegMap);
    }

    /**
     * 注册订阅: 为每个数据集打开流连接, 已注册的数据集重新打开
     *
     * @param waitRegDataSetConnInfoMap 数据集名称 -> 连接信息
     * @return 全部注册成功返回true, 否则错误信息见getErrorMsg
     */
    public synchronized boolean commonRegSubscribe(Map<String, KafkaDataSetConnInfo> waitRegDataSetConnInfoMap) {
        // Registrations are serialized by the method lock, but pollOriginPerfData takes no lock
        // and can run alongside.
        boolean allSuccess = true;
        for (Map.Entry<String, KafkaDataSetConnInfo> entry : waitRegDataSetConnInfoMap.entrySet()) {
            String name = entry.getKey();
            KafkaDataSetConnInfo connInfo = entry.getValue();
            Map<String, Object> config = new HashMap<>();
            config.put("key.deserializer", DESERIALIZER);
            config.put("value.deserializer", DESERIALIZER);
            // Fetched before the new connection is made so it can be closed once the replacement
            // is stored.
            IStreamDatasetConn<Object, Object> oldConn = getConn(kafkaDataSetConnMap.get(name));
            try {
                IStreamDatasetConn<Object, Object> conn =
                        DatasetConnHelper.getInstance().<Object, Object>createStreamConn(name, config);
                connInfo.setDataSetConn(conn);
                // The caller's connInfo object is stored itself, not copied.
                kafkaDataSetConnMap.put(name, connInfo);
                if (oldConn != null) {
                    // Closing happens only after a successful replacement, so a failed
                    // re-registration leaves the old connection registered and open.
                    oldConn.close();
                }
                LOGGER.warn("regSubscribe dataset {} success", name);
            } catch (ServerException | DatasetNotFoundException e) {
                errorMsg = "regSubscribe dataset " + name + " failed: " + e.getMessage();
                LOGGER.error(errorMsg);
                // One failure does not stop the loop; later datasets are still tried, and errorMsg
                // keeps the last failure only.
                allSuccess = false;
            }
        }
        if (allSuccess) {
            // Cleared only when every dataset in this call succeeded; polling never clears it.
            errorMsg = "";
        }
        return allSuccess;
    }

    /**
     * 拉取已注册数据集的事件
     *
     * @param dataSetNames 数据集名称
     * @return 读取到的事件, 失败的数据集不返回事件
     */
    public List<StreamEvent<Object, Object>> pollOriginPerfData(Set<String> dataSetNames) {
        List<StreamEvent<Object, Object>> events = new ArrayList<>();
        for (String name : dataSetNames) {
            IStreamDatasetConn<Object, Object> conn = getConn(kafkaDataSetConnMap.get(name));
            if (conn == null) {
                errorMsg = "dataset " + name + " not registered";
                LOGGER.error(errorMsg);
                continue;
            }
            try {
                // Caps each dataset at MAX_EVENTS, so three datasets yield at most 3000 events per
                // call.
                events.addAll(conn.readEvents(MAX_EVENTS));
            } catch (ServerException | DatasetNotFoundException e) {
                errorMsg = "read dataset " + name + " failed: " + e.getMessage();
                LOGGER.error(errorMsg);
            }
        }
        return events;
    }

    /**
     * 获取已注册的数据集名称
     *
     * @return 数据集名称
     */
    public Set<String> getHadRegDataSetNames() {
        // Returns a copy, so later registrations do not change the set the caller holds.
        return new HashSet<>(kafkaDataSetConnMap.keySet());
    }

    /**
     * 获取数据集连接信息
     *
     * @return 数据集名称 -> KafkaDataSetConnInfo
     */
    public Map<String, Object> getKafkaDataSetConnMap() {
        // Returns the live map, not a copy; changes through it alter what polling sees.
        return kafkaDataSetConnMap;
    }

    /**
     * 获取最近一次错误信息
     *
     * @return 错误信息, 无错误时为空串
     */
    public String getErrorMsg() {
        return errorMsg;
    }

    private static IStreamDatasetConn<Object, Object> getConn(Object connInfo) {
        return connInfo instanceof KafkaDataSetConnInfo ? ((KafkaDataSetConnInfo) connInfo).getDataSetConn() : null;
    }
}
