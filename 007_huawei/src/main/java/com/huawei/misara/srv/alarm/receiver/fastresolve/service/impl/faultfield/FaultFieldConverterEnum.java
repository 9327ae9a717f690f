/*
 * Binds each numeric fault type code to one converter instance, created once when the enum is
 * loaded and then shared. Callers match a code through getType and delegate position and
 * extended-attribute building through getConverter. PonFaultConverter calls back into this enum to
 * hand branch and trunk cases to their converters. The constants are not declared in code order
 * (PON_FAULT has ordinal 1 but type 5), so a lookup must compare getType and cannot rely on
 * ordinal().
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.service.impl.faultfield;

import com.huawei.misara.srv.alarm.receiver.fastresolve.service.impl.faultfield.impl.BranchFaultConverter;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.impl.faultfield.impl.DropFiberFaultConverter;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.impl.faultfield.impl.NeFaultConverter;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.impl.faultfield.impl.PonFaultConverter;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.impl.faultfield.impl.SingleOntFaultConverter;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.impl.faultfield.impl.SingleOntFaultFiberConverter;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.impl.faultfield.impl.TrunkFaultConverter;

public enum FaultFieldConverterEnum {
    /**
     * NE故障
     */
    NE_FAULT(0, new NeFaultConverter()),
    /**
     * PON口故障
     */
    PON_FAULT(5, new PonFaultConverter()),
    /**
     * 主干故障
     */
    TRUNK_FAULT(1, new TrunkFaultConverter()),
    /**
     * 分支故障
     */
    BRANCH_FAULT(3, new BranchFaultConverter()),
    /**
     * 单ONT故障
     */
    SINGLE_ONT_FAULT(2, new SingleOntFaultConverter()),
    /**
     * 皮线故障
     */
    DROP_FIBER_FAULT(4, new DropFiberFaultConverter()),
    /**
     * 单ONT光纤故障
     */
    SINGLE_ONT_FAULT_FIBER(6, new SingleOntFaultFiberConverter());


    /**
     * Distinct across all seven constants; together the codes cover 0 to 6 with no gaps.
     */
    private int type;
    /**
     * A single instance is shared by every caller of this constant, so converters placed here
     * should keep no per-call state.
     */
    private FaultFieldConverter converter;

    FaultFieldConverterEnum(int type, FaultFieldConverter converter) {
        this.type = type;
        this.converter = converter;
    }

    public int getType() {
        return type;
    }

    public FaultFieldConverter getConverter() {
        return converter;
    }
}
