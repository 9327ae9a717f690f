/*
 * Enumerates multi-cycle counting actions for recovery and produce counts, each with an integer
 * code from 0 to 7, and adds two predicates that group them.
 */
package com.huawei.misara.srv.alarm.receiver.faultreport2guass.common;

public enum MultiCycleTypeEnum {
    REVOCERY_COUNT_ALARM_ADD(0),

    REVOCERY_COUNT_CLEARING(1),

    REVOCERY_CHANGE_WAITINT_UPDATE(2),

    REVOCERY_COUNT_KQI_ADD(3),

    REVOCERY_COUNT_ALARAM_AND_KQI_ADD(4),

    PRODUCE_COUNT_ADD(5),

    PRODUCE_COUNT_CLEARING(6),

    PRODUCE_COUNT_CLEARING_AND_RECOVER(7);

    private int multiCycleType;

    private MultiCycleTypeEnum(int cycleType) {
        this.multiCycleType = cycleType;
    }

    public int getMultiCycleType() {
        return multiCycleType;
    }

    /**
     * True only for the three recovery-count add constants, with codes 0, 3 and 4. Because equals
     * is called on the constant, a null argument returns false rather than throwing.
     */
    public static boolean isAddClearedCountEnum(MultiCycleTypeEnum cycleTypeEnum) {
        return REVOCERY_COUNT_ALARAM_AND_KQI_ADD.equals(cycleTypeEnum) || REVOCERY_COUNT_KQI_ADD.equals(cycleTypeEnum)
            || REVOCERY_COUNT_ALARM_ADD.equals(cycleTypeEnum);
    }

    public static boolean isAddProduceCountEnum(MultiCycleTypeEnum cycleTypeEnum) {
        return PRODUCE_COUNT_ADD.equals(cycleTypeEnum);
    }
}
