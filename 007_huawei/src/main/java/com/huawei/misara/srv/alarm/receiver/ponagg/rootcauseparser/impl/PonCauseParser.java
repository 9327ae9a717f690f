package com.huawei.misara.srv.alarm.receiver.ponagg.rootcauseparser.impl;

import com.huawei.misara.srv.alarm.receiver.ponagg.model.PonFaultPosition;
import com.huawei.misara.srv.alarm.receiver.ponagg.model.PonOpticalModel;
import com.huawei.misara.srv.alarm.receiver.ponagg.rootcauseparser.Cause2GuassParser;

/**
 * parser query result with fault reason equal 1, that is fault cause pointed to the pon port.
 */
public class PonCauseParser implements Cause2GuassParser {
    @Override
    public String getFaultPoint(PonOpticalModel opticalModel, PonFaultPosition causePoint) {
        return opticalModel.getPonName();
    }
}
