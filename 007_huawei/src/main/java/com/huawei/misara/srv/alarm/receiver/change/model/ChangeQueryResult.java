/*
 * Binds one page of a change query with Jackson, ignoring unknown properties, so only the list and
 * hasNext keys are taken from a response.
 */
package com.huawei.misara.srv.alarm.receiver.change.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.huawei.cloudsop.proactivemaintainservice.model.ChangeRecord;

import java.util.List;

/**
 * one page of changes queried from the NBI, and whether more pages follow
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChangeQueryResult {
    private List<ChangeRecord> list;

    /**
     * Defaults to false when the response omits it, which reads as no further page.
     */
    private boolean hasNext;

    public void setList(List<ChangeRecord> list) {
        this.list = list;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    /**
     * Null if the response carried no list key.
     */
    public List<ChangeRecord> getList() {
        return list;
    }

    public boolean isHasNext() {
        return hasNext;
    }
}
