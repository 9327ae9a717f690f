/*
 * Resolves the location text for a branch fault, and is the only parser here that also accepts a
 * null optical model.
 */
package com.huawei.misara.srv.alarm.receiver.ponagg.rootcauseparser.impl;

import com.huawei.misara.srv.alarm.receiver.ponagg.model.PonFaultPosition;
import com.huawei.misara.srv.alarm.receiver.ponagg.model.PonOpticalModel;
import com.huawei.misara.srv.alarm.receiver.ponagg.rootcauseparser.Cause2GuassParser;
import com.huawei.misara.srv.alarm.receiver.ponagg.util.PonFaultUtil;

/**
 * query结果中的faultReason=3，即故障定位在分支（branch）部分
 */
public class BranchCauseParser implements Cause2GuassParser {
    @Override
    public String getFaultPoint(PonOpticalModel opticalModel, PonFaultPosition faultPosition) {
        // For fault source 5 or reason "10" the location is built from the parsed position, which
        // must then be non-null because getFaultLocation reads it.
        if (null != opticalModel && PonFaultUtil.isJsonFaultPoint(opticalModel.getFaultSource(), opticalModel.getFaultReason())) {
            return PonFaultUtil.getFaultLocation(faultPosition);
        }
        // Otherwise the model's stored faultPoint text is returned as is, and a null model gives
        // "".
        return null == opticalModel ? "" : opticalModel.getFaultPoint();
    }
}
