package com.huawei.misara.metro.applicationcollectorservice.pppoeevent.model;

import lombok.Data;
import lombok.ToString;

@Data
public class FailReasonInfo {
    @ToString.Exclude
    private String bandaccount;

    /**
     * The user offline time
     */
    private String offlineTime;

    /**
     * User online time
     */
    private String onlineTime;

    /**
     * User offline cause
     */
    private String offlineReason;

    /**
     * Online failure cause
     */
    private String onlineReason;

    public String getBandAccount() {
        return bandaccount;
    }

    public void setBandAccount(String bandaccount) {
        this.bandaccount = bandaccount;
    }
}
