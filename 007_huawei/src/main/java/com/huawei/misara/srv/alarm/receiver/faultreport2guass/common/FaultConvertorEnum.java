/*
 * Maps fault IDs to the converter that turns a report into a fault detail. The single constant
 * pairs the port fault ID list with one shared PortFaultConvertor instance, created when the enum
 * is first loaded.
 */
package com.huawei.misara.srv.alarm.receiver.faultreport2guass.common;

import com.huawei.misara.srv.alarm.receiver.faultreport2guass.impl.PortFaultConvertor;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.inf.FaultConvertor;

import java.util.List;

public enum FaultConvertorEnum {
    PORT_FAULT_CONVERTOR(ReportConstants.FaultClassify.PORT_FAULT_IDS, new PortFaultConvertor());

    private transient List<Integer> faultIds;

    private transient FaultConvertor faultConvertor;

    private FaultConvertorEnum(List<Integer> faultIds, FaultConvertor faultConvertor) {
        this.faultIds = faultIds;
        this.faultConvertor = faultConvertor;
    }

    /**
     * Scans the constants in declaration order and returns the converter of the first one whose ID
     * list contains the fault ID. It returns null when nothing matches, for example for 5001.
     */
    public static FaultConvertor getFaultConvertorWithFaultId(int faultId) {
        for (FaultConvertorEnum f : FaultConvertorEnum.values()) {
            if (f.getFaultIds().contains(faultId)) {
                return f.getFaultConvertor();
            }
        }

        return null;
    }

    private List<Integer> getFaultIds() {
        return faultIds;
    }

    private FaultConvertor getFaultConvertor() {
        return faultConvertor;
    }
}
