/*
 * Declares one void operation over a list of NeInvRoleRsp records and a set of NeInvLinkRsp
 * records, so any outcome comes from an implementation's side effects.
 */
package com.huawei.misara.srv.neinvmgr.ring.service.inf;

import com.huawei.misara.srv.neinvmgr.neinvsync.model.NeInvLinkRsp;
import com.huawei.misara.srv.neinvmgr.neinvsync.model.NeInvRoleRsp;

import java.util.List;
import java.util.Set;

/**
 *
 * 环路发现接口类
 *
 */
public interface IRingDiscoveryService {

    void discoverMinRing(List<NeInvRoleRsp> neRoles, Set<NeInvLinkRsp> links);

}
