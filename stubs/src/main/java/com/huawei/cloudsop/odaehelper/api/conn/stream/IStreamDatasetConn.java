/* Stand-in for the ODAE helper stream dataset connection: reads and sends events of a stream dataset. */
package com.huawei.cloudsop.odaehelper.api.conn.stream;

import com.huawei.cloudsop.odaehelper.api.exception.DatasetNotFoundException;
import com.huawei.cloudsop.odaehelper.api.exception.ServerException;

import java.util.List;

/**
 * Connection to one stream dataset.
 *
 * @param <K> key type
 * @param <V> value type
 */
public interface IStreamDatasetConn<K, V> {
    /**
     * Reads the next events.
     *
     * @param maxEvents most events to return
     * @return the events, maybe empty
     * @throws ServerException when the stream cannot be read
     * @throws DatasetNotFoundException when the dataset is gone
     */
    List<StreamEvent<K, V>> readEvents(int maxEvents) throws ServerException, DatasetNotFoundException;

    /**
     * Sends one event asynchronously.
     *
     * @param event the event
     * @param callback called when the send completed
     * @throws ServerException when the event cannot be handed over
     * @throws DatasetNotFoundException when the dataset is gone
     */
    void sendEvent(StreamEvent<K, V> event, IStreamCallback<K, V> callback)
        throws ServerException, DatasetNotFoundException;

    /**
     * Releases the connection.
     */
    void close();
}
