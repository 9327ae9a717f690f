/*
 * Exposes resource-group operations to service callers as JSON text, mostly by forwarding to the
 * web-side delegate and converting its non-zero response codes into ServiceExceptions with a
 * chosen status. Listing all groups and lookup by name read the database manager directly instead.
 */
package com.huawei.misara.utrafficbasicservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.dao.ResGroupDBMgr;
import com.huawei.misara.utrafficbasicservice.delegate.ResGroupAppResourceDelegate;
import com.huawei.misara.utrafficbasicservice.delegate.ResGroupSrvResourceDelegate;
import com.huawei.misara.utrafficbasicservice.model.GroupRequest;
import com.huawei.misara.utrafficbasicservice.model.GroupResponse;
import com.huawei.misara.utrafficbasicservice.model.ResGroup;
import com.misara.cbb.common.util.JsonUtil;

import java.util.Collections;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 服务侧的资源组接口：与网站侧相同的资源组，参数和结果为JSON文本，失败时抛出异常
 */
@Component
public class ResGroupSrvResourceDelegateImpl implements ResGroupSrvResourceDelegate {
    @Autowired
    private ResGroupAppResourceDelegate appDelegate;

    @Autowired
    private ResGroupDBMgr resGroupDBMgr;

    @Override
    public void saveOrUpdateResGroup(HttpContext context, ResGroup resGroup) throws ServiceException {
        // A failed save maps to status 400, while failed lookups and deletes below map to 404.
        check(appDelegate.saveOrUpdateResGroup(context, resGroup), 400);
    }

    @Override
    public String getTreeObjectList(HttpContext context, String groupId) throws ServiceException {
        GroupRequest request = new GroupRequest();
        // The web-side call takes a GroupRequest of IDs, so the single ID is wrapped in a
        // one-element list.
        request.setGroupIDs(Collections.singletonList(groupId));
        // Only the groups part of the checked response is serialized, not its code or message.
        return JsonUtil.toJson(check(appDelegate.getTreeObjectList(context, request), 404).getGroups());
    }

    @Override
    public void deleteResGroup(HttpContext context, String groupId) throws ServiceException {
        check(appDelegate.deleteResGroup(context, groupId), 404);
    }

    @Override
    public String getAllGroup(HttpContext context, String domain) throws ServiceException {
        return JsonUtil.toJson(resGroupDBMgr.getGroups(domain));
    }

    @Override
    public String getAggregateDate(HttpContext context, String resGroupObjects) throws ServiceException {
        // Null, empty or whitespace-only input is rejected with 400 before any JSON parsing.
        if (StringUtils.isBlank(resGroupObjects)) {
            throw ImplUtil.error(400, "no request given");
        }
        GroupRequest request = ImplUtil.fromJson(resGroupObjects, GroupRequest.class);
        return JsonUtil.toJson(check(appDelegate.getAggregateDate(context, request), 404).getObjects());
    }

    @Override
    public String getResGroup(HttpContext context, String groupId) throws ServiceException {
        // The result is serialized as returned, with no code check.
        return JsonUtil.toJson(appDelegate.getResGroup(context, groupId));
    }

    @Override
    public String getResGroupByName(HttpContext context, String groupName, String domain) throws ServiceException {
        // trimToEmpty turns null into an empty name and strips spaces, so " g1 " looks up "g1".
        ResGroup group = resGroupDBMgr.getGroupByName(StringUtils.trimToEmpty(groupName));
        // && binds tighter than ||, so the domain filter applies only when a domain is given: a
        // group in "ip" fails for "ptn" but passes for null or "".
        if (group == null || StringUtils.isNotEmpty(domain) && !domain.equals(group.getDomain())) {
            throw ImplUtil.error(404, "group " + groupName + " not found");
        }
        return JsonUtil.toJson(group);
    }

    /**
     * Code 0 means success; the response is returned so callers can read its data directly.
     */
    private static GroupResponse check(GroupResponse response, int status) throws ServiceException {
        if (response.getCode() != 0) {
            throw ImplUtil.error(status, response.getMessage());
        }
        return response;
    }
}
