/* Stand-in for the CloudSOP instance-id generator SDK: random UUIDs. */
package com.huawei.cloudsop.invidgenerator.sdk;

import java.util.UUID;

/**
 * Makes unique ids.
 */
public final class IDGenerator {
    private static final IDGenerator INSTANCE = new IDGenerator();

    private IDGenerator() {
    }

    /**
     * @return the instance
     */
    public static IDGenerator getInstance() {
        return INSTANCE;
    }

    /**
     * @return a new unique id
     */
    public String createID() {
        return UUID.randomUUID().toString();
    }
}
