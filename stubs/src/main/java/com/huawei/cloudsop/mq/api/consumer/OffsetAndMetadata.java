/* Stand-in for the CloudSOP MQ SDK offset to commit. */
package com.huawei.cloudsop.mq.api.consumer;

/**
 * Offset to commit for one partition (the next record to read).
 */
public final class OffsetAndMetadata {
    private final long offset;

    /**
     * Creates the offset.
     *
     * @param offset next offset to read
     */
    public OffsetAndMetadata(long offset) {
        this.offset = offset;
    }

    /** @return next offset to read */
    public long offset() {
        return offset;
    }
}
