/*
 * Resolves PON-port faults by first deriving a PON name. If that PON shows a branch or trunk
 * fault, the matching converter from FaultFieldConverterEnum places it; otherwise the fault sits
 * on the PON node. Extended attributes are always rebuilt with the device IP.
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.service.impl.faultfield.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultPosition;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.impl.faultfield.FaultFieldConverter;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.impl.faultfield.FaultFieldConverterEnum;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.ponagg.util.PonFaultUtil;
import com.huawei.misara.srv.alarm.receiver.utils.TopoUtil;

import org.apache.commons.lang3.StringUtils;

public class PonFaultConverter implements FaultFieldConverter {
    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(PonFaultConverter.class);

    @Override
    public FaultPosition getFaultPosition(FaultDetail faultDetail, String ip) {
        String ponName = getPonName(faultDetail);
        // An empty name is only logged, not rejected; the branch, trunk and node steps below still
        // run with it.
        if (StringUtils.isEmpty(ponName)) {
            RUNLOGGER.warn("get empty pon name,faultId:{},faultObjectId:{},faultPointId:{}", faultDetail.getFaultId(), faultDetail.getFaultObjectId(), faultDetail.getFaultPointId());
        }

        // Branch is tested before trunk, so a fault that passes both checks is placed by the
        // branch converter.
        if (TopoUtil.isBranchFault(faultDetail, ponName)) {
            return FaultFieldConverterEnum.BRANCH_FAULT.getConverter().getFaultPosition(faultDetail, ip);
        }

        if (TopoUtil.isTrunkFault(faultDetail, ponName)) {
            return FaultFieldConverterEnum.TRUNK_FAULT.getConverter().getFaultPosition(faultDetail, ip);
        }

        // Neither branch nor trunk: the PON node itself, which may be built from an empty name.
        return TopoUtil.createNodePosition(ponName);
    }

    @Override
    public String getFaultExtAttr(FaultDetail faultDetail, String ip) {
        return TopoUtil.getNewExtAttr(faultDetail.getExtAttr(), ip);
    }

    private String getPonName(FaultDetail faultDetail) {
        // Non-cable faults carry the PON name directly in the fault point ID; cable incidents take
        // it from the fault location in the extended attributes.
        if (!PonFaultUtil.isCableIncident(faultDetail.getFaultReason())) {
            return faultDetail.getFaultPointId();
        }
        return TopoUtil.getFaultLocation(faultDetail.getExtAttr());
    }
}
