/*
 * Subscribes one named performance dataset through a shared ODAE Kafka consumer and reads events
 * from it. regSubscribe must be called first: it stores the dataset name on the instance and
 * registers a single connection entry for it. pollOriginPerfData then checks that the stored name
 * is registered, looks up its connection, and reads up to maxEvents events. Any missing
 * registration, connection or read failure is logged and yields an empty list rather than an
 * exception.
 */
package com.misara.cbb.calculation.sdk.util;

import com.huawei.cloudsop.odaehelper.api.conn.stream.IStreamDatasetConn;
import com.huawei.cloudsop.odaehelper.api.conn.stream.StreamEvent;
import com.huawei.cloudsop.odaehelper.api.exception.DatasetNotFoundException;
import com.huawei.cloudsop.odaehelper.api.exception.ServerException;
import com.misara.cbb.calculation.sdk.perfdata.bean.KafkaDataSetConnInfo;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;

import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 性能采集kafka消费者
 */
public class SQMKafkaConsumer {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getQuantityLogger(SQMKafkaConsumer.class);

    /**
     * Static, so every instance registers with and reads through this same consumer object.
     */
    private static final ODAEKafkaConsumer CONSUMER = new ODAEKafkaConsumer();

    /**
     * 只有一个dataset kafka订阅
     */
    private static final int DATASET_COUNT = 1;

    /**
     * Stays null until regSubscribe receives a non-empty name; polling before that finds no
     * registration and returns an empty list.
     */
    private String dataset = null;

    /**
     * 注册订阅
     *
     * @param dataset 数据集名称
     * @return 注册是否成功，数据集为空时返回false
     * @throws FileNotFoundException FileNotFoundException
     */
    public boolean regSubscribe(String dataset) throws FileNotFoundException {
        if (StringUtils.isEmpty(dataset)) {
            return false;
        }
        // Stored before the registration result is known, so a failed registration still replaces
        // the name that later polls use.
        this.dataset = dataset;
        // Sized for the one entry, keyed by the dataset name, that this call registers.
        Map<String, KafkaDataSetConnInfo> waitRegdataSetConnInfoMap = new HashMap<>(DATASET_COUNT);
        KafkaDataSetConnInfo dataSetConnInfo = new KafkaDataSetConnInfo();
        dataSetConnInfo.setDataSetName(dataset);
        waitRegdataSetConnInfoMap.put(dataset, dataSetConnInfo);
        boolean regSuccess = CONSUMER.commonRegSubscribe(waitRegdataSetConnInfoMap);
        if (!regSuccess) {
            LOGGER.error("regSubscribe failed, {}", CONSUMER.getErrorMsg());
        }

        return regSuccess;
    }

    /**
     * poll流
     *
     * @param maxEvents 最多读取的事件数
     * @return 读取到的事件，失败时返回空列表
     */
    public List<StreamEvent<Object, Object>> pollOriginPerfData(int maxEvents) {
        Set<String> regDataSetNames = CONSUMER.getHadRegDataSetNames();
        // Guards against polling a dataset that was never registered or whose registration failed.
        if (CollectionUtils.isEmpty(regDataSetNames) || !regDataSetNames.contains(dataset)) {
            LOGGER.error("not reg datasets");
            return Collections.emptyList();
        }
        KafkaDataSetConnInfo dataSetConnInfo = (KafkaDataSetConnInfo) CONSUMER.getKafkaDataSetConnMap().get(dataset);
        if (null == dataSetConnInfo) {
            LOGGER.error("getKafkaDataSetConn error, dataSetConnInfo is null {}", CONSUMER.getErrorMsg());
            return Collections.emptyList();
        }
        IStreamDatasetConn<Object, Object> streamConn = dataSetConnInfo.getDataSetConn();
        if (null == streamConn) {
            LOGGER.error("getDataSetConn error, streamConn is null, {}", CONSUMER.getErrorMsg());
            return Collections.emptyList();
        }
        try {
            // ServerException and DatasetNotFoundException are swallowed after logging, so callers
            // get the same empty list for a failure as for no data.
            return streamConn.readEvents(maxEvents);
        } catch (ServerException | DatasetNotFoundException e) {
            LOGGER.error("readEvents error", e);
        }
        return Collections.emptyList();
    }
}
