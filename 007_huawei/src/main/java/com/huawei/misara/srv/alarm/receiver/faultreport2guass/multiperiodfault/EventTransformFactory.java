/*
 * Maps fault ids to the handler that converts events with that id into faults. Each constant holds
 * one handler instance, created once and reused for every matching event.
 */
package com.huawei.misara.srv.alarm.receiver.faultreport2guass.multiperiodfault;

import com.huawei.misara.srv.alarm.receiver.faultreport2guass.multiperiodfault.impl.SecPeakRxEventAdapter;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.multiperiodfault.inf.Event2FaultAdapterInf;

import java.util.Optional;

/**
 * 事件转故障的适配器工厂
 * 
 */
public enum EventTransformFactory {
    /**
     * pon端口接收光功率过高 故障适配器
     */
    PON_HANDLER(1034, new SecPeakRxEventAdapter());

    private transient int faultId;

    private transient Event2FaultAdapterInf event2FaultHandler;

    EventTransformFactory(int faultId, Event2FaultAdapterInf event2FaultHandler) {
        this.faultId = faultId;
        this.event2FaultHandler = event2FaultHandler;
    }

    public int getFaultId() {
        return faultId;
    }

    public Event2FaultAdapterInf getEvent2FaultHandler() {
        return event2FaultHandler;
    }

    /**
     * 获取故障适配器handler
     */
    public static Optional<Event2FaultAdapterInf> getSyncHandlerWithResIdType(int faultId) {
        // The lookup scans constants in declaration order and returns the first match. An unknown
        // id, or a matching constant with a null handler, gives an empty Optional, which the
        // adapter logs and skips.
        for (EventTransformFactory t : values()) {
            if (t.getFaultId() == faultId) {
                return Optional.ofNullable(t.getEvent2FaultHandler());
            }
        }
        return Optional.empty();
    }
}
