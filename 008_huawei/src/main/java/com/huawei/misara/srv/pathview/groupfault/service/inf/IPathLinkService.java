/*
 * Declares link lookups by network element: all links for an OLT IP with a VOD flag, and direct
 * links for any NE IP, both as GroupFaultLinkModel. It also looks up NE names by IP and PathLink
 * lists by NE uuid.
 */
package com.huawei.misara.srv.pathview.groupfault.service.inf;

import com.huawei.misara.cbb.pathview.groupfault.GroupFaultLinkModel;
import com.huawei.misara.cbb.pathview.groupfault.PathLink;

import java.util.List;

/**
 * description:链路分析功能中短链路（PTN、传输和数通）以及TCP、ICSSession的相应查询功能
 */
public interface IPathLinkService
{
        
    GroupFaultLinkModel getAllLinksByOltIp(String ip, boolean isVod);
    
    /**
     * 功能描述：给定任意一个设备的管理IP，除了ISSession、TCP会话之外的其余短链路合并展示成mo的格式输出
     * @param neIp
     * @return
     */
    GroupFaultLinkModel getDirectLinks(String neIp);
    
    String getNeNameByIp(String neIPAddress);
    
    List<PathLink> getLinkInfoByNeUuid(String neUuid);

}
