/* Stand-in for the ODAE helper stream send callback: called once the event is stored or refused. */
package com.huawei.cloudsop.odaehelper.api.conn.stream;

/**
 * Callback of an asynchronous stream send.
 *
 * @param <K> key type
 * @param <V> value type
 */
public abstract class IStreamCallback<K, V> {
    /**
     * Creates the callback.
     *
     * @param event the event being sent (it comes back as the last argument of onCompletion)
     */
    protected IStreamCallback(StreamEvent<K, V> event) {
    }

    /**
     * Called when the send completed.
     *
     * @param metadata where the event went, null on failure
     * @param exception the failure, null on success
     * @param event the event sent
     */
    public abstract void onCompletion(IEventMetadata metadata, Exception exception, StreamEvent<K, V> event);
}
