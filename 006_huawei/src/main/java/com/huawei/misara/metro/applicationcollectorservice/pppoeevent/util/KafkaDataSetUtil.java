/*
 * Sends lists of strings as stream events to named datasets through the dataset connection helper,
 * caching one connection per dataset name in a shared map. saveDataToKafkaTopic looks up the
 * cached connection, creates one through connectKafka on first use and stores it, then sends each
 * string as its own event with a StreamCallback attached. If sending throws, the connection for
 * that name is removed from the cache and closed, so the next call reconnects. A failed connection
 * attempt is only logged, so nothing is cached and those contents are not sent.
 */
package com.huawei.misara.metro.applicationcollectorservice.pppoeevent.util;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.odaehelper.api.conn.DatasetConnHelper;
import com.huawei.cloudsop.odaehelper.api.conn.stream.IEventMetadata;
import com.huawei.cloudsop.odaehelper.api.conn.stream.IStreamCallback;
import com.huawei.cloudsop.odaehelper.api.conn.stream.IStreamDatasetConn;
import com.huawei.cloudsop.odaehelper.api.conn.stream.StreamEvent;
import com.huawei.cloudsop.odaehelper.api.exception.DatasetNotFoundException;
import com.huawei.cloudsop.odaehelper.api.exception.ServerException;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class KafkaDataSetUtil {
    /**
     * Keyed by dataset name; the synchronized wrapper makes each single get, put or remove
     * thread-safe across callers.
     */
    private static Map<String, IStreamDatasetConn<String, String>> streamConnections =
            Collections.synchronizedMap(new HashMap<>());

    private static final String KEY_SERIALIZER = "key.serializer";

    private static final String KEY_SERIALIZER_CLASS = "org.apache.kafka.common.serialization.StringSerializer";

    private static final String VALUE_SERIALIZER = "value.serializer";

    private static final String VALUE_SERIALIZER_CLASS = "org.apache.kafka.common.serialization.StringSerializer";

    private static final String VALUE_DESERIALIZER = "value.deserializer";

    private static final String VALUE_DESERIALIZER_CLASS = "org.apache.kafka.common.serialization.StringDeserializer";

    private static final String KEY_DESERIALIZER = "key.deserializer";

    private static final String KEY_DESERIALIZER_CLASS = "org.apache.kafka.common.serialization.StringDeserializer";

    private static DatasetConnHelper helper = DatasetConnHelper.getInstance();

    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(KafkaDataSetUtil.class);

    private KafkaDataSetUtil() {
    }

    /**
     * connectKafka
     *
     * @param dataSetName DataSetName
     * @return IStreamDatasetConn
     */
    private static IStreamDatasetConn<String, String> connectKafka(String dataSetName) {
        // String serializers and deserializers are set for both key and value, matching the
        // String, String type of the connection.
        Map<String, Object> config = new HashMap<>();
        config.put(KEY_SERIALIZER, KEY_SERIALIZER_CLASS);
        config.put(VALUE_SERIALIZER, VALUE_SERIALIZER_CLASS);
        config.put(VALUE_DESERIALIZER, VALUE_DESERIALIZER_CLASS);
        config.put(KEY_DESERIALIZER, KEY_DESERIALIZER_CLASS);
        // Stays null if either exception is caught, so callers must check the result before using
        // it.
        IStreamDatasetConn<String, String> streamDataSetConn = null;
        try {
            streamDataSetConn = helper.createStreamConn(dataSetName, config);
        } catch (ServerException e) {
            LOGGER.error("[connectKafka]createStreamConn  failed.");
        } catch (DatasetNotFoundException e) {
            LOGGER.error("[connectKafka]DataSetNotFound.");
        }
        return streamDataSetConn;
    }

    /**
     * close Kafka connection
     *
     * @param topicName topicName
     */
    private static void closeKafka(String topicName) {
        // Removing before closing keeps later calls from reusing the closed connection; a name
        // with no cached connection does nothing.
        IStreamDatasetConn<String, String> conn = streamConnections.remove(topicName);
        if (conn != null) {
            conn.close();
        }
    }

    /**
     * sendDataToKafka
     *
     * @param streamDataSetConn streamDataSetConn
     * @param contents          contents
     */
    private static void sendDataToKafka(IStreamDatasetConn<String, String> streamDataSetConn,
                                        List<String> contents)
            throws ServerException, DatasetNotFoundException {
        for (String content : contents) {
            // Each string in the list becomes one event, sent in list order.
            StreamEvent<String, String> event = new StreamEvent<String, String>(content);
            // A new callback is built per event so any failure reported for it can be logged.
            streamDataSetConn.sendEvent(event, new StreamCallback(event));
        }
        LOGGER.info("sendEvent Completed ");
    }

    /**
     * send Data To Kafka Topic
     *
     * @param dataSetName   dataSetName
     * @param contents      contents
     */
    public static void saveDataToKafkaTopic(String dataSetName,
                                            List<String> contents) {
        // The list must not be null; an empty list returns before any connection is created or
        // looked up.
        if (contents.isEmpty()) {
            LOGGER.warn("[saveDataToKafkaTopic]no contents to send to {}", dataSetName);
            return;
        }
        try {
            IStreamDatasetConn<String, String> conn = streamConnections.get(dataSetName);
            // First use for a dataset name: connect, cache, then send; later calls skip straight
            // to sending on the cached connection.
            if (conn == null) {
                conn = connectKafka(dataSetName);
                if (conn != null) {
                    streamConnections.put(dataSetName, conn);
                    sendDataToKafka(conn, contents);
                } else {
                    LOGGER.error("[saveDataToKafkaTopic]createStreamConn failed: {}", dataSetName);
                }
            } else {
                sendDataToKafka(conn, contents);
            }
        } catch (ServerException | DatasetNotFoundException e) {
            LOGGER.error("[saveDataToKafkaTopic]sendEvent Kafka failed.");
            closeKafka(dataSetName);
        }
    }

    private static class StreamCallback extends IStreamCallback<String, String> {
        /**
         * contruct
         *
         * @param event message
         */
        StreamCallback(StreamEvent<String, String> event) {
            super(event);
        }

        @Override
        public void onCompletion(IEventMetadata iEventMetadata, Exception e, StreamEvent<String, String> streamEvent) {
            // A null exception means the send succeeded, so nothing is logged; the failed content
            // itself is not written to the log.
            if (e != null) {
                LOGGER.error("Error sending message to kafka  Failed content.");
            }
        }
    }
}
