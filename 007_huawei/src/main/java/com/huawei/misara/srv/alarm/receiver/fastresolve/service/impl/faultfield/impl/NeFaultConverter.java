/*
 * Locates a network-element fault at the device itself: the position, the extended attributes and
 * the self-learn position are all built from the given IP. No fault point fields of the detail are
 * read.
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.service.impl.faultfield.impl;

import com.huawei.cloudsop.proactivemaintainservice.model.FaultDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultPosition;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.impl.faultfield.FaultFieldConverter;
import com.huawei.misara.srv.alarm.receiver.utils.TopoUtil;

public class NeFaultConverter implements FaultFieldConverter {
    @Override
    public FaultPosition getFaultPosition(FaultDetail faultDetail, String ip) {
        return TopoUtil.createNodePosition(ip);
    }

    @Override
    public String getFaultExtAttr(FaultDetail faultDetail, String ip) {
        return TopoUtil.getNewExtAttr(faultDetail.getExtAttr(), ip);
    }

    /**
     * Replaces the default, which returns the fault point, so self-learning also gets the device
     * IP.
     */
    @Override
    public String getSelfLearnFaultPosition(FaultDetail faultDetail, String ip) {
        return ip;
    }
}
