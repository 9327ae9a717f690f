/*
 * Maps each alarm ID to a fixed severity number. getSeverityByType scans all constants in
 * declaration order and returns the severity of the one whose ID matches, or 0 when none does.
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.service.impl.faultfield;

public enum AlarmSeverityEnum {
    LOS(1, 2),
    LOSI(2, 4),
    LOFI(3, 4),
    DGI(9999, 4),
    SFI(4, 4),
    LOAMI(6, 4),
    ROGUE(41, 2),
    PONABSENT(42, 2);
    private int alarmId;
    private int severity;

    AlarmSeverityEnum(int alarmId, int severity) {
        this.alarmId = alarmId;
        this.severity = severity;
    }

    public int getAlarmId() {
        return alarmId;
    }

    public int getSeverity() {
        return severity;
    }

    /**
     * The shown IDs are all distinct, so at most one constant can match.
     */
    public static int getSeverityByType(int alarmEnumId) {
        AlarmSeverityEnum[] alarmSeverityEnum = AlarmSeverityEnum.values();
        for (AlarmSeverityEnum value : alarmSeverityEnum) {
            if (value.alarmId == alarmEnumId) {
                return value.getSeverity();
            }
        }
        // An ID absent from the table, such as 7, falls through to 0.
        return 0;
    }

}
