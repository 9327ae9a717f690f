/*
 * Holds two extra root-cause details, one string and a list of strings, which Jackson maps to the
 * JSON keys downWeakOnus and abandonsCables through the annotated fields.
 */
package com.huawei.misara.cbb.alarm.rootcause;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class CauseAppendInfo {
    @JsonProperty("downWeakOnus")
    private String downWeakOnus;

    @JsonProperty("abandonsCables")
    private List<String> abandonsCables;

    public String getDownWeakOnus() {
        return downWeakOnus;
    }

    public void setDownWeakOnus(String downWeakOnus) {
        this.downWeakOnus = downWeakOnus;
    }

    /**
     * Returns the stored list reference itself, so changes by a caller show up in this object.
     */
    public List<String> getAbandonsCables() {
        return abandonsCables;
    }

    public void setAbandonsCables(List<String> abandonsCables) {
        this.abandonsCables = abandonsCables;
    }
}
