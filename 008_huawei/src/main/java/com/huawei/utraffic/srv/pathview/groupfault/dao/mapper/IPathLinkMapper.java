/*
 * Declares MyBatis mapper queries that read path links, topology links, network-element info, OLT
 * and LSW port pairs and directly connected elements, each argument bound to the mapped SQL by its
 * @Param name.
 */
package com.huawei.utraffic.srv.pathview.groupfault.dao.mapper;

import com.huawei.cloudsop.videoexpanalyseservice.model.NeNodeInfo;
import com.huawei.misara.cbb.pathview.groupfault.OLTAndLSWPort;
import com.huawei.misara.srv.neinvmgr.nerelationlearning.model.Uuid2Uuid;
import com.huawei.utraffic.srv.pathview.groupfault.model.PathLinkModel;
import com.huawei.misara.srv.pathview.groupfault.model.TopoLinkInfo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface IPathLinkMapper {
    /**
     * The role argument reaches the SQL under the name endRole, so the mapped statement must refer
     * to endRole, not role.
     */
    List<PathLinkModel> getAllLinks(@Param("endRole") String role);

    List<TopoLinkInfo> getAllTopoLinkInfo();

    List<NeNodeInfo> getAllNeInfo();

    List<OLTAndLSWPort> queryOltAndLswInfo(@Param("toNodeId") String toNodeId,
                                           @Param("fromNodeIdList") List<String> fromNodeIdList);

    List<Uuid2Uuid> getUnderDirectNes(@Param("toNodeUuids") List<String> toNodeUuids);

    List<PathLinkModel> getLinkInfoByNeUuid(@Param("neUuid") String neUuid);

}
