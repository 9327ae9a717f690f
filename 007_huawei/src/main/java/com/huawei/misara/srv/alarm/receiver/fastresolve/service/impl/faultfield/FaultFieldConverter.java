/*
 * Contract for turning a FaultDetail plus a device IP into a topology position and an
 * extended-attribute string; FaultFieldConverterEnum holds one implementation per fault type.
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.service.impl.faultfield;

import com.huawei.cloudsop.proactivemaintainservice.model.FaultDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultPosition;

public interface FaultFieldConverter {
    FaultPosition getFaultPosition(FaultDetail faultDetail, String ip);

    String getFaultExtAttr(FaultDetail faultDetail, String ip);

    /**
     * The ip argument is ignored here and the detail's fault point is returned unchanged;
     * NeFaultConverter overrides this to return the IP.
     */
    default String getSelfLearnFaultPosition(FaultDetail faultDetail, String ip) {
        return faultDetail.getFaultPoint();
    }
}
