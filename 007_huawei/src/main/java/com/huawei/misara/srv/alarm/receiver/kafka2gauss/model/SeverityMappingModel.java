/*
 * Carries three int values, impact, urgency and severity, each 0 until set. Nothing here derives
 * severity from the other two, so callers must set all three, and toString prints them in that
 * order.
 */
package com.huawei.misara.srv.alarm.receiver.kafka2gauss.model;

public class SeverityMappingModel {
    private int impact;
    private int urgency;
    private int severity;


    public int getImpact() {
        return impact;
    }

    public int getUrgency() {
        return urgency;
    }

    public int getSeverity() {
        return severity;
    }

    public void setImpact(int impact) {
        this.impact = impact;
    }

    public void setUrgency(int urgency) {
        this.urgency = urgency;
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }

    @Override
    public String toString() {
        return "SeverityMappingModel(impact=" + this.getImpact() + ", urgency=" + this.getUrgency() + ", severity=" + this.getSeverity() + ")";
    }
}
