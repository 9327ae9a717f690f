/*
 * Maps a single-ONT fiber fault to a node position keyed by the device ip and the fault point, and
 * removes that ip prefix again when producing the self-learning position.
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.service.impl.faultfield.impl;

import com.huawei.cloudsop.proactivemaintainservice.model.FaultDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultPosition;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.impl.faultfield.FaultFieldConverter;
import com.huawei.misara.srv.alarm.receiver.utils.TopoUtil;

public class SingleOntFaultFiberConverter implements FaultFieldConverter {
    @Override
    public FaultPosition getFaultPosition(FaultDetail faultDetail, String ip) {
        // With ip "olt1" and fault point "0/1/2", the node is "olt1/0/1/2". The self-learning
        // method strips this prefix only when it is given the same ip.
        String faultPoint = ip + "/" + faultDetail.getFaultPoint();
        return TopoUtil.createNodePosition(faultPoint);
    }

    @Override
    public String getFaultExtAttr(FaultDetail faultDetail, String ip) {
        return TopoUtil.getNewExtAttr(faultDetail.getExtAttr(), faultDetail.getFaultObjectId());
    }

    @Override
    public String getSelfLearnFaultPosition(FaultDetail faultDetail, String ip) {
        String faultPoint = faultDetail.getFaultPoint();
        // strip the leading "ip/" prefix
        if (faultPoint.startsWith(ip) && !faultPoint.equals(ip)) {
            return faultDetail.getFaultPoint().substring(ip.length() + 1);
        }
        return faultDetail.getFaultPoint();
    }
}
