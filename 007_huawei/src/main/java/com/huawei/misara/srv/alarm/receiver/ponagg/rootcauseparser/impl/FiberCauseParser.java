/*
 * Resolves a fiber fault's location text: it is rebuilt from the parsed position when the fault is
 * access-side or a cable fault, and otherwise it is the model's stored faultPoint.
 */
package com.huawei.misara.srv.alarm.receiver.ponagg.rootcauseparser.impl;

import com.huawei.misara.srv.alarm.receiver.ponagg.model.PonFaultPosition;
import com.huawei.misara.srv.alarm.receiver.ponagg.model.PonOpticalModel;
import com.huawei.misara.srv.alarm.receiver.ponagg.rootcauseparser.Cause2GuassParser;
import com.huawei.misara.srv.alarm.receiver.ponagg.util.PonFaultUtil;

/**
 * query结果中的faultReason=4，即故障定位在Feeder fiber上；并且返回的Node faultPoint中包括 Splitter，
 * 则呈现为Fiber故障；否则即为Cable 故障。
 * 上述定义中，就模型内容而言， Fiber与 Cable故障表现相同，区别在于模型是否能辨别Splitter类型。
 */
public class FiberCauseParser implements Cause2GuassParser {
    @Override
    public String getFaultPoint(PonOpticalModel opticalModel, PonFaultPosition faultPosition) {
        // opticalModel is read with no null check, so a null model throws NullPointerException.
        // For source 5 or reason "10", faultPosition must be non-null.
        if (PonFaultUtil.isJsonFaultPoint(opticalModel.getFaultSource(), opticalModel.getFaultReason())) {
            return PonFaultUtil.getFaultLocation(faultPosition);
        }
        // Neither case applies, so the model's own faultPoint text is passed through unchanged.
        return opticalModel.getFaultPoint();
    }
}
