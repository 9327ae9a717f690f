/*
 * Pairs a list of port performance records with a list of offline state points for one chart; both
 * lists stay null until their setters run, and the getters return the stored lists directly.
 */
package com.huawei.utraffic.srv.pathview.groupfault.model;

import com.huawei.cloudsop.videoexpanalyseservice.model.PortPerformance;

import java.util.List;

public class ChartModel {

    private List<PortPerformance> portPerfList;

    private List<OfflineStatePoint> offlineStateList;

    public ChartModel() {

    }

    public List<PortPerformance> getPortPerfList() {
        return this.portPerfList;
    }

    public List<OfflineStatePoint> getOfflineStateList() {
        return this.offlineStateList;
    }

    public void setPortPerfList(List<PortPerformance> portPerfList) {
        this.portPerfList = portPerfList;
    }

    public void setOfflineStateList(List<OfflineStatePoint> offlineStateList) {
        this.offlineStateList = offlineStateList;
    }
}
