/* Stand-in for the CloudSOP MQ SDK send callback: called once the broker acknowledged or refused a record. */
package com.huawei.cloudsop.mq.api.producer;

import com.huawei.cloudsop.mq.api.common.IRecordMetadata;

/**
 * Callback of an asynchronous send.
 *
 * @param <K> key type
 * @param <V> value type
 */
public abstract class IProducerCallback<K, V> {
    /**
     * Creates the callback.
     *
     * @param record the record being sent
     */
    protected IProducerCallback(IProducerRecord<K, V> record) {
        // the record comes back as the last argument of onCompletion
    }

    /**
     * Called when the send completed.
     *
     * @param metadata where the record went, null on failure
     * @param exception the failure, null on success
     * @param record the record sent
     */
    public abstract void onCompletion(IRecordMetadata metadata, Exception exception, IProducerRecord<K, V> record);
}
