/*
 * Builds a cable fault's location only from the parsed position and never reads the optical model.
 */
package com.huawei.misara.srv.alarm.receiver.ponagg.rootcauseparser.impl;

import com.huawei.misara.srv.alarm.receiver.ponagg.model.PonFaultPosition;
import com.huawei.misara.srv.alarm.receiver.ponagg.model.PonOpticalModel;
import com.huawei.misara.srv.alarm.receiver.ponagg.rootcauseparser.Cause2GuassParser;
import com.huawei.misara.srv.alarm.receiver.ponagg.util.PonFaultUtil;

/**
 * query结果中的faultReason=10，即pon光纤光缆故障
 */
public class CableCauseParser implements Cause2GuassParser {
    @Override
    public String getFaultPoint(PonOpticalModel opticalModel, PonFaultPosition faultPosition) {
        // The model may be null here because it is unused, but faultPosition must not be, because
        // its links and nodes are read.
        return PonFaultUtil.getFaultLocation(faultPosition);
    }
}
