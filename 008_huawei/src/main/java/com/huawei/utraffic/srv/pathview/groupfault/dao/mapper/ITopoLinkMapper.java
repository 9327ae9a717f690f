/*
 * Declares MyBatis mapper statements that insert, list and delete topology nodes and links and set
 * element status; the uuid sets returned by the two getters have the same element type as the
 * collections the uuid-based deletes accept.
 */
package com.huawei.utraffic.srv.pathview.groupfault.dao.mapper;

import com.huawei.misara.srv.pathview.groupfault.model.TopoLinkBean;
import com.huawei.misara.srv.pathview.groupfault.model.VideoPathNode;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

public interface ITopoLinkMapper {
    void insertTopoNodes(@Param("list") List<VideoPathNode> neNodeList);

    void insertTopoLinks(@Param("list") List<TopoLinkBean> topoLinkList);

    void deleteAllTopoLinks();

    void deleteAllTopoNodes();

    Set<String> getAllTopoNodeUuids();

    Set<String> getAllTopoLinkUuids();

    void deleteTopoNodeByUuid(@Param("nodeUuids") Collection<String> nodeUuids);

    void deleteTopoLinkByUuid(@Param("linkUuids") Collection<String> linkUuids);

    /**
     * Status is a primitive int, so a null value cannot be passed; the element ids are bound as
     * neIds.
     */
    void updateNeStatus(@Param("status") int status,
                                @Param("neIds") Collection<String> neIds);
}
