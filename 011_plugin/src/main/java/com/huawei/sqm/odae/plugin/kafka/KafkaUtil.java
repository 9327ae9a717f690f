/*
 * Builds a mutable map of Kafka producer settings by copying every entry of KafkaConf's producer
 * properties, with each key and value turned into a string.
 */
package com.huawei.sqm.odae.plugin.kafka;

import com.huawei.cloudsop.odae.sparkcore.v2.plugins.v1.common.KafkaConf;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class KafkaUtil {

    private KafkaUtil() {

    }

    public static Map<String, Object> getKafkaConf() {
        Map<String, Object> kafkaConfig = new HashMap<>();
        Properties producerParams = KafkaConf.getProducerParams();
        producerParams.forEach((key, value) -> kafkaConfig.putIfAbsent(key.toString(), value.toString()));
        return kafkaConfig;
    }

}
