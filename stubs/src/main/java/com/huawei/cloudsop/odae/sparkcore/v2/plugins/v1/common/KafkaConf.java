/* Stand-in for the ODAE spark-core Kafka settings: the local broker (stubs.Settings.kafka()) over plain text. */
package com.huawei.cloudsop.odae.sparkcore.v2.plugins.v1.common;

import java.util.Map;
import java.util.Properties;

import org.apache.kafka.clients.CommonClientConfigs;
import org.apache.kafka.clients.producer.ProducerConfig;

import stubs.Settings;

/**
 * Kafka client settings of the platform.
 */
public final class KafkaConf {
    private static final String PROTOCOL = "PLAINTEXT";

    private KafkaConf() {
    }

    /**
     * Adds the broker address and the security protocol to client settings (keeps values already set).
     *
     * @param params kafka-clients settings, changed in place
     */
    public static void addKafkaProtocolParams(Map<String, Object> params) {
        params.putIfAbsent(CommonClientConfigs.BOOTSTRAP_SERVERS_CONFIG, Settings.kafka());
        params.putIfAbsent(CommonClientConfigs.SECURITY_PROTOCOL_CONFIG, PROTOCOL);
    }

    /** @return producer settings for the platform broker */
    public static Properties getProducerParams() {
        Properties props = new Properties();
        props.setProperty(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, Settings.kafka());
        props.setProperty(CommonClientConfigs.SECURITY_PROTOCOL_CONFIG, PROTOCOL);
        props.setProperty(ProducerConfig.ACKS_CONFIG, "all");
        return props;
    }
}
