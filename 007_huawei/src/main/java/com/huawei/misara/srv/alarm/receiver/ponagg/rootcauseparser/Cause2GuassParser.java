package com.huawei.misara.srv.alarm.receiver.ponagg.rootcauseparser;

import com.huawei.misara.srv.alarm.receiver.ponagg.model.PonFaultPosition;
import com.huawei.misara.srv.alarm.receiver.ponagg.model.PonOpticalModel;

public interface Cause2GuassParser {

    /**
     * get fault point show in guass
     *
     * @param ponOpticalModel pon optical model
     * @param faultPosition root cause point
     * @return guass fault point
     */
    String getFaultPoint(PonOpticalModel ponOpticalModel, PonFaultPosition faultPosition);
}
