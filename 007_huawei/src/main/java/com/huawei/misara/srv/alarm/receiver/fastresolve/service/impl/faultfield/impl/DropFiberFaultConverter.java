/*
 * Places drop-fiber faults. A fault point that splits on " - " becomes a link between its first
 * two parts. Otherwise the position is the node of the PON named in the extended attributes.
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.service.impl.faultfield.impl;

import com.huawei.cloudsop.proactivemaintainservice.model.FaultDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultPosition;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.impl.faultfield.FaultFieldConverter;
import com.huawei.misara.srv.alarm.receiver.utils.TopoUtil;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class DropFiberFaultConverter implements FaultFieldConverter {
    @Override
    public FaultPosition getFaultPosition(FaultDetail faultDetail, String ip) {
        List<String> point = TopoUtil.splitPoint(faultDetail.getFaultPoint(), " - ");
        // An empty or null split means there are no endpoints to link, so the PON node is used
        // instead.
        if (CollectionUtils.isEmpty(point)) {
            return TopoUtil.createNodePosition(TopoUtil.getPonNameOfOnt(faultDetail.getExtAttr()));
        }
        // A non-empty split must hold at least two entries because both get(0) and get(1) are
        // read; any further entries are ignored.
        return TopoUtil.createLinkPosition(point.get(0), point.get(1));
    }

    @Override
    public String getFaultExtAttr(FaultDetail faultDetail, String ip) {
        // The fault object ID, not the IP, goes into the rebuilt extended attributes, unlike the
        // NE and PON converters.
        return TopoUtil.getNewExtAttr(faultDetail.getExtAttr(), faultDetail.getFaultObjectId());
    }
}
