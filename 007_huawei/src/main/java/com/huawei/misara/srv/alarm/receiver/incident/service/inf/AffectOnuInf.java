package com.huawei.misara.srv.alarm.receiver.incident.service.inf;

import com.huawei.cloudsop.proactivemaintainservice.model.IncidentRecord;
import com.huawei.misara.srv.alarm.receiver.incident.model.IncidentModel;

public interface AffectOnuInf {
    /**
     * AddAffectOnu
     *
     * @param detail   incident detail
     * @param incident incident paras
     */
    void addAffectOnu(IncidentModel detail, IncidentRecord incident);
}
