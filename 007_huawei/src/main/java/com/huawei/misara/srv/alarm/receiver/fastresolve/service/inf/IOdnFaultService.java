package com.huawei.misara.srv.alarm.receiver.fastresolve.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.proactivemaintainservice.model.OdnFaultDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.PMSFaultFilter;

import java.util.List;

public interface IOdnFaultService {
    /**
     * get odn fault details when topo is import type.
     *
     * @param filter filter
     * @return
     */
    List<OdnFaultDetail> getImportTopoFaults(PMSFaultFilter filter) throws ServiceException;

    /**
     * get odn fault details when topo is self learn type.
     *
     * @param filter filter
     * @return
     */
    List<OdnFaultDetail> getSelfLearnTopoFaults(PMSFaultFilter filter) throws ServiceException;
}
