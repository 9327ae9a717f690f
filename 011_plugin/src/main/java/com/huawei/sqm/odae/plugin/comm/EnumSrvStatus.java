/*
 * Maps counts of service states to a severity code, where larger means worse.
 */
package com.huawei.sqm.odae.plugin.comm;

import java.util.stream.IntStream;

public enum EnumSrvStatus {
    SHUT_DOWN(2), POOR_QUALITY(1), NORMAL(0);

    private int status;

    public int getStatus() {
        return status;
    }

    /**
     * Shutdown outranks poor quality: (0, 3) gives 1.
     */
    public static int getStatus(int shutdown, int poorQuality) {
        return shutdown > 0 ? SHUT_DOWN.getStatus() :
            poorQuality > 0 ? POOR_QUALITY.getStatus() : NORMAL.getStatus();
    }
    /**
     * Takes the worst code; an empty stream gives 0, equal to NORMAL.
     */
    public static int getStatus(IntStream statusStream) {
        return statusStream.max().orElse(0);
    }

    EnumSrvStatus(int status) {
        this.status = status;
    }
}
