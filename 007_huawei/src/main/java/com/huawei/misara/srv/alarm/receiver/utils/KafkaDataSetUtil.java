/*
 * Publishes a list of strings to a stream dataset connection, one event per string, and logs any
 * delivery failure message by message. The static send method wraps each string in a StreamEvent
 * and pairs it with a StreamCallback that keeps the same string. When the connection reports an
 * exception in onCompletion, the callback can then log exactly which content failed.
 */
package com.huawei.misara.srv.alarm.receiver.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.odaehelper.api.conn.stream.IEventMetadata;
import com.huawei.cloudsop.odaehelper.api.conn.stream.IStreamCallback;
import com.huawei.cloudsop.odaehelper.api.conn.stream.IStreamDatasetConn;
import com.huawei.cloudsop.odaehelper.api.conn.stream.StreamEvent;
import com.huawei.cloudsop.odaehelper.api.exception.DatasetNotFoundException;
import com.huawei.cloudsop.odaehelper.api.exception.ServerException;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;

import java.util.List;

/**
 * <p>Kafka dataset utils.</p>
 */
public abstract class KafkaDataSetUtil {
    /**
     * LOG.
     */
    protected static final Logger LOGGER = MisaraLogFactory.getRunLogger(KafkaDataSetUtil.class);

    /**
     * send data to kafka.
     *
     * @param streamDataSetConn IStreamDatasetConn
     * @param contents Send content
     * @throws ServerException ServerException
     * @throws DatasetNotFoundException DatasetNotFoundException
     */
    public static synchronized void sendDataToKafka(IStreamDatasetConn<String, String> streamDataSetConn,
            List<String> contents) throws ServerException, DatasetNotFoundException {
        // Because the method is static synchronized, concurrent calls run one after another on the
        // class lock. An empty list sends nothing and logs a size of 0.
        for (String content : contents) {
            StreamEvent<String, String> event = new StreamEvent<>(content);
            streamDataSetConn.sendEvent((event), new StreamCallback(event, content));
        }
        // This line is written once sendEvent has returned for every item. Per-message errors
        // surface only through the callbacks, which never throw, so the line appears even when
        // some sends failed.
        LOGGER.warn("sendEvent Completed to Conn {}, size: {}", streamDataSetConn, contents.size());
    }

    private static class StreamCallback extends IStreamCallback<String, String> {
        private final String content;

        StreamCallback(StreamEvent<String, String> event, String content) {
            super(event);
            this.content = content;
        }

        @Override
        public void onCompletion(IEventMetadata iEventMetadata, Exception e, StreamEvent<String, String> streamEvent) {
            // A null exception means the event completed without error, and nothing is logged.
            // Otherwise the error and the original string are logged, and the failure is neither
            // retried nor rethrown.
            if (e != null) {
                LOGGER.error("Error sending message to kafka exception: {}, Failed content: {}", e, content);
            }
        }
    }
}
