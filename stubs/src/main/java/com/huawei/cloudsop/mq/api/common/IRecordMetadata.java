/* Stand-in for the CloudSOP MQ SDK record metadata: where a sent record was stored. */
package com.huawei.cloudsop.mq.api.common;

/**
 * Metadata of a record the broker acknowledged.
 */
public interface IRecordMetadata {
    /** @return offset of the record in its partition */
    long offset();

    /** @return partition the record went to */
    int partition();
}
