/*
 * Declares a single void operation taking a check time, link, node and region quality lists, and a
 * multithread flag; it may throw ServiceException.
 */
package com.huawei.misara.srv.pathview.groupfault.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.misara.cbb.pathview.groupfault.PathLink;
import com.huawei.misara.cbb.pathview.groupfault.PathNode;
import com.huawei.misara.cbb.pathview.groupfault.RegionInvQuality;

import java.util.List;

public interface IOtherNeService
{
    
    void addOtherNeLink(long checkTime, List<PathLink> links, List<PathNode> nodes,
            List<RegionInvQuality> regionInvQualitys, boolean isMultiThread) throws ServiceException;
}
