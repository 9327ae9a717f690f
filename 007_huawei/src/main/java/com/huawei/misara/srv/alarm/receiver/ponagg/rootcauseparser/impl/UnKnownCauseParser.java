/*
 * Resolves the location text when the fault reason is unknown ("0"), using the same two-way rule
 * as the trunk parser.
 */
package com.huawei.misara.srv.alarm.receiver.ponagg.rootcauseparser.impl;

import com.huawei.misara.srv.alarm.receiver.ponagg.model.PonFaultPosition;
import com.huawei.misara.srv.alarm.receiver.ponagg.model.PonOpticalModel;
import com.huawei.misara.srv.alarm.receiver.ponagg.rootcauseparser.Cause2GuassParser;
import com.huawei.misara.srv.alarm.receiver.ponagg.util.PonFaultUtil;

public class UnKnownCauseParser implements Cause2GuassParser {

    @Override
    public String getFaultPoint(PonOpticalModel opticalModel, PonFaultPosition faultPosition) {
        // Needs a non-null opticalModel. When this branch is taken, it also needs a non-null
        // faultPosition.
        if (PonFaultUtil.isJsonFaultPoint(opticalModel.getFaultSource(), opticalModel.getFaultReason())) {
            return PonFaultUtil.getFaultLocation(faultPosition);
        }
        // The stored faultPoint text is returned unchanged.
        return opticalModel.getFaultPoint();
    }
}
