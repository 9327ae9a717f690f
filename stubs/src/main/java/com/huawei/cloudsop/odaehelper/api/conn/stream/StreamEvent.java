/* Stand-in for the ODAE helper stream event: one message of a stream dataset (a Kafka record). */
package com.huawei.cloudsop.odaehelper.api.conn.stream;

/**
 * One event of a stream dataset.
 *
 * @param <K> key type
 * @param <V> value type
 */
public class StreamEvent<K, V> {
    private final K key;

    private final V value;

    /**
     * Creates an event without key.
     *
     * @param value the value
     */
    public StreamEvent(V value) {
        this(null, value);
    }

    /**
     * Creates an event.
     *
     * @param key the key, may be null
     * @param value the value
     */
    public StreamEvent(K key, V value) {
        this.key = key;
        this.value = value;
    }

    /** @return the key, may be null */
    public K getKey() {
        return key;
    }

    /** @return the value */
    public V getValue() {
        return value;
    }
}
