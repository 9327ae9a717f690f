/*
 * Resolves a trunk fault's location text using the same rule as the fiber and unknown parsers:
 * JSON-derived for source 5 or reason "10", otherwise the stored text.
 */
package com.huawei.misara.srv.alarm.receiver.ponagg.rootcauseparser.impl;

import com.huawei.misara.srv.alarm.receiver.ponagg.model.PonFaultPosition;
import com.huawei.misara.srv.alarm.receiver.ponagg.model.PonOpticalModel;
import com.huawei.misara.srv.alarm.receiver.ponagg.rootcauseparser.Cause2GuassParser;
import com.huawei.misara.srv.alarm.receiver.ponagg.util.PonFaultUtil;

/**
 * parser query result with fault reason equal 2, that is fault located in the trunk part.
 */
public class TrunkCauseParser implements Cause2GuassParser {
    @Override
    public String getFaultPoint(PonOpticalModel opticalModel, PonFaultPosition faultPosition) {
        // Reads opticalModel without a null check. When this branch is taken, faultPosition must
        // be non-null because getFaultLocation reads it.
        if (PonFaultUtil.isJsonFaultPoint(opticalModel.getFaultSource(), opticalModel.getFaultReason())) {
            return PonFaultUtil.getFaultLocation(faultPosition);
        }
        // Otherwise the model's faultPoint is returned unchanged.
        return opticalModel.getFaultPoint();
    }
}
