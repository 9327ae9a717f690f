/*
 * Declares board-level queries: PON user info for a port reached from an LSW node, ONU and port
 * KPI performance between a start and end time returned as a ChartModel, and OLT-to-LSW port
 * pairs. Three of the four methods declare ServiceException, but queryOltAndLswPort declares none.
 */
package com.huawei.misara.srv.pathview.groupfault.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.misara.cbb.pathview.groupfault.OLTAndLSWPort;
import com.huawei.misara.cbb.pathview.groupfault.PONUserInfo;
import com.huawei.utraffic.srv.pathview.groupfault.model.ChartModel;

import java.util.List;

public interface IBoardService
{
    
    List<PONUserInfo> queryPonUsersInfoFromOlt(String firstLswNodeDn, String portDn)
            throws ServiceException;
    
    ChartModel queryONUPerfInfo(long startTime, long endTime, String onuIndex, String kpiType)
            throws ServiceException;
    
    ChartModel queryPortKpiPerfInfo(long startTime, long endTime, String elementId, String userPortLabels,
            String kpiType) throws ServiceException;

    List<OLTAndLSWPort> queryOltAndLswPort(String lswAndOlt, List<String> lswLstrawlist);
}
