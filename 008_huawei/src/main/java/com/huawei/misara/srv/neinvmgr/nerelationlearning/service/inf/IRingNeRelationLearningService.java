/*
 * Declares a single operation that learns network element relations from a list of role responses
 * and a set of link responses.
 */
package com.huawei.misara.srv.neinvmgr.nerelationlearning.service.inf;

import com.huawei.misara.srv.neinvmgr.neinvsync.model.NeInvLinkRsp;
import com.huawei.misara.srv.neinvmgr.neinvsync.model.NeInvRoleRsp;

import java.util.List;
import java.util.Set;

/**
 *
 * 基于环学习接口
 *
 */
public interface IRingNeRelationLearningService {

    void learningNeRealtion(List<NeInvRoleRsp> roleRspList, Set<NeInvLinkRsp> linkRspSet);

}
