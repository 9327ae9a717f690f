/*
 * Maps numeric fault IDs to intermediate-layer fault handlers; each constant creates its handler
 * once when the enum loads, so every lookup for an ID returns that same shared instance.
 */
package com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.util;

import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.impl.RogueONTHandler;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.inf.IntermediaFaultHandler;

/**
 * 中间层故障枚举类
 *
 */
public enum ImFaultHandlerEnum {
    /**
     * 非法光猫
     */
    ROGUE_FAULT_HANDLER(1050, new RogueONTHandler());

    private int faultId;
    private IntermediaFaultHandler intermediaFaultHandler;

    /**
     * 构造方法
     *
     * @param faultId faultId
     * @param intermediaFaultHandler 中间层处理类
     */
    ImFaultHandlerEnum(final int faultId, IntermediaFaultHandler intermediaFaultHandler) {
        this.faultId = faultId;
        this.intermediaFaultHandler = intermediaFaultHandler;
    }

    private int getFaultId() {
        return faultId;
    }

    private IntermediaFaultHandler getIntermediaFaultHandler() {
        return intermediaFaultHandler;
    }

    /**
     * 中间层枚举类
     *
     * @param faultId faultId
     * @return 枚举类
     */
    public static IntermediaFaultHandler getImFaultHandler(int faultId) {
        // Linear scan in declaration order; if two constants shared an ID, the first declared
        // would win.
        for (ImFaultHandlerEnum faultHandlerEnum : ImFaultHandlerEnum.values()) {
            if (faultHandlerEnum.getFaultId() == faultId) {
                return faultHandlerEnum.getIntermediaFaultHandler();
            }
        }
        // Unknown IDs, such as 1051, yield null rather than an exception, so callers must check
        // the result.
        return null;
    }
}
