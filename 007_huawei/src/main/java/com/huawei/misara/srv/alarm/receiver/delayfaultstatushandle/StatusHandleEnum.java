/*
 * Maps each integer report status stored in the database (0 to 3) to the handler object that
 * processes a fault in that status.
 */
package com.huawei.misara.srv.alarm.receiver.delayfaultstatushandle;

// define the handle of status transition （0 <-> 1, 2(send to kafka) <-> 3）
public enum StatusHandleEnum {

    REPORT_STATUS_ZERO(0, new ZeroOfFaultStatus()),

    REPORT_STATUS_ONE(1, new OneOfFaultStatus()),

    REPORT_STATUS_TWO(2, new TwoOfFaultStatus()),

    REPORT_STATUS_THREE(3, new ThreeOfFaultStatus());

    // define the report status in db
    private transient int reportStatus;

    // define handler
    private transient IStatusHandle handler;

    StatusHandleEnum(int reportStatus, IStatusHandle handler) {
        this.reportStatus = reportStatus;
        this.handler = handler;
    }

    /**
     * Scans the constants in order and returns the first matching handler. Any status outside 0 to
     * 3, such as 4, returns null, so callers must check for it.
     */
    public static IStatusHandle getHandlerWithStatus(int reportStaus) {

        for (StatusHandleEnum t : StatusHandleEnum.values()) {
            if (t.getReportStatus() == reportStaus) {
                return t.getHandler();
            }
        }
        return null;
    }

    private int getReportStatus() {
        return reportStatus;
    }

    private IStatusHandle getHandler() {
        return handler;
    }
}
