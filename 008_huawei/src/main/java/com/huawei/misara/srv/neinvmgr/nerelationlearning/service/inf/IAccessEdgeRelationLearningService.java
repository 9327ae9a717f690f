/*
 * Declares a single learning operation that takes a list of local access strings, network element
 * role responses and a set of link responses.
 */
package com.huawei.misara.srv.neinvmgr.nerelationlearning.service.inf;

import com.huawei.misara.srv.neinvmgr.neinvsync.model.NeInvLinkRsp;
import com.huawei.misara.srv.neinvmgr.neinvsync.model.NeInvRoleRsp;

import java.util.List;
import java.util.Set;

/**
 *
 * 基站接入边缘学习接口
 *
 */
public interface IAccessEdgeRelationLearningService {

    void learningAccessEdgeRelation(List<String> localAccessList, List<NeInvRoleRsp> roleRspList, Set<NeInvLinkRsp> linkRspSet);
}
