package com.huawei.misara.srv.alarm.receiver.ponagg.rootcauseparser.impl;

import com.huawei.misara.srv.alarm.receiver.ponagg.model.PonFaultPosition;
import com.huawei.misara.srv.alarm.receiver.ponagg.model.PonOpticalModel;
import com.huawei.misara.srv.alarm.receiver.ponagg.rootcauseparser.Cause2GuassParser;

/**
 * query结果中的faultReason=5，即故障定位单个ONT上，也就是返回结果中brokenOnu有值
 */
public class OntCauseParser implements Cause2GuassParser {

    /**
     * 故障位置 OLT设备名称/PON端口名称/ONU号
     * @param opticalModel pon fault query model
     * @param faultPosition fault point model parsed from fault point json
     * @return fault point
     */
    @Override
    public String getFaultPoint(PonOpticalModel opticalModel, PonFaultPosition faultPosition) {
        return opticalModel.getOltName() + "/" + opticalModel.getPonName() + "/" + opticalModel.getBrokenOnu();
    }
}
