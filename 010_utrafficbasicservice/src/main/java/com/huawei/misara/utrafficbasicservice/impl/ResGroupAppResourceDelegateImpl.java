/*
 * Manages resource groups held by the group store: saving with a unique trimmed name, lookups by
 * id or name, deletion, listing, and collecting the distinct objects of several groups. Most
 * failures come back as a GroupResponse with code FAILED and a message, while the single-group
 * getters throw 404 instead. Requests that name several groups go through groupIds, which removes
 * blank and duplicate ids and rejects an empty selection with 400. Export counts the distinct
 * objects and switches to per-group counts when they exceed the request's row limit.
 */
package com.huawei.misara.utrafficbasicservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.dao.ResGroupDBMgr;
import com.huawei.misara.utrafficbasicservice.delegate.ResGroupAppResourceDelegate;
import com.huawei.misara.utrafficbasicservice.model.ExportQueryDataReq;
import com.huawei.misara.utrafficbasicservice.model.GroupRequest;
import com.huawei.misara.utrafficbasicservice.model.GroupResponse;
import com.huawei.misara.utrafficbasicservice.model.ResGroup;
import com.misara.cbb.common.util.JsonUtil;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 资源组：保存、删除、查询组及组内对象、聚合多个组的对象、导出前的二次聚合。组名唯一。
 */
@Component
public class ResGroupAppResourceDelegateImpl implements ResGroupAppResourceDelegate {
    /**
     * Result code for failed operations; success uses 0.
     */
    private static final int FAILED = 1;

    @Autowired
    private ResGroupDBMgr resGroupDBMgr;

    @Override
    public GroupResponse saveOrUpdateResGroup(HttpContext context, ResGroup resGroup) throws ServiceException {
        if (resGroup == null || StringUtils.isBlank(resGroup.getGroupName())) {
            return response(FAILED, "no group name given");
        }
        // The name is trimmed before the uniqueness check, so " A " and "A" collide.
        resGroup.setGroupName(resGroup.getGroupName().trim());
        ResGroup sameName = resGroupDBMgr.getGroupByName(resGroup.getGroupName());
        // A group with the same name is accepted only when it has the same id as the group being
        // saved; a new group with a taken name fails.
        if (sameName != null && !sameName.getGroupID().equals(resGroup.getGroupID())) {
            return response(FAILED, "group name " + resGroup.getGroupName() + " is used by another group");
        }
        // Only a missing id gets a random UUID, so a supplied id is kept.
        if (StringUtils.isEmpty(resGroup.getGroupID())) {
            resGroup.setGroupID(UUID.randomUUID().toString());
        }
        resGroupDBMgr.saveGroup(resGroup);
        GroupResponse response = response(0, "success");
        response.setGroupID(resGroup.getGroupID());
        return response;
    }

    @Override
    public GroupResponse getTreeObjectList(HttpContext context, GroupRequest groupRequest) throws ServiceException {
        GroupResponse response = response(0, "success");
        // Stops at the first unknown id and returns only the failure, dropping the groups already
        // collected.
        for (String groupId : groupIds(groupRequest == null ? null : groupRequest.getGroupIDs())) {
            ResGroup group = resGroupDBMgr.getGroup(groupId);
            if (group == null) {
                return response(FAILED, "group " + groupId + " not found");
            }
            response.getGroups().add(group);
        }
        return response;
    }

    @Override
    public GroupResponse deleteResGroup(HttpContext context, String resGroupId) throws ServiceException {
        // A false result from deleteGroup becomes a FAILED response naming the id.
        if (!resGroupDBMgr.deleteGroup(resGroupId)) {
            return response(FAILED, "group " + resGroupId + " not found");
        }
        GroupResponse response = response(0, "success");
        response.setGroupID(resGroupId);
        return response;
    }

    @Override
    public List<ResGroup> getAllGroup(HttpContext context) throws ServiceException {
        return resGroupDBMgr.getGroups(null);
    }

    @Override
    public GroupResponse getAggregateDate(HttpContext context, GroupRequest groupRequest) throws ServiceException {
        GroupResponse response = response(0, "success");
        response.setObjects(resGroupDBMgr.distinctObjects(groupIds(groupRequest == null ? null
            : groupRequest.getGroupIDs())));
        return response;
    }

    @Override
    public ResGroup getResGroup(HttpContext context, String groupId) throws ServiceException {
        ResGroup group = resGroupDBMgr.getGroup(groupId);
        if (group == null) {
            throw ImplUtil.error(404, "group " + groupId + " not found");
        }
        return group;
    }

    @Override
    public ResGroup getResGroupByName(HttpContext context, String groupName, String groupType)
        throws ServiceException {
        // The name is trimmed as it is on save, and a null name becomes an empty string.
        ResGroup group = resGroupDBMgr.getGroupByName(StringUtils.trimToEmpty(groupName));
        // A non-empty groupType must match exactly, otherwise the lookup counts as not found; an
        // empty type accepts any group.
        if (group == null || StringUtils.isNotEmpty(groupType) && !groupType.equals(group.getGroupType())) {
            throw ImplUtil.error(404, "group " + groupName + " not found");
        }
        return group;
    }

    @Override
    public String exportQueryData(HttpContext context, ExportQueryDataReq exportQueryDataReq)
        throws ServiceException {
        // For a null request, groupIds throws 400 before getMaxRows is reached.
        Set<String> ids = groupIds(exportQueryDataReq == null ? null : exportQueryDataReq.getGroupIDs());
        List<String> objects = resGroupDBMgr.distinctObjects(ids);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("total", objects.size());
        // 对象数超过maxRows时按组二次聚合（每组一行：组名和对象数），否则逐个列出对象
        if (exportQueryDataReq.getMaxRows() > 0 && objects.size() > exportQueryDataReq.getMaxRows()) {
            answer.put("aggregated", true);
            answer.put("rows", resGroupDBMgr.countObjects(ids));
        } else {
            answer.put("aggregated", false);
            answer.put("rows", objects);
        }
        return JsonUtil.toJson(answer);
    }

    private static Set<String> groupIds(List<String> ids) throws ServiceException {
        // Keeps non-blank ids in first-seen order without trimming, so ["g1", "", "g1", "g2"]
        // gives {g1, g2}.
        Set<String> result = new LinkedHashSet<>();
        if (ids != null) {
            ids.stream().filter(StringUtils::isNotBlank).forEach(result::add);
        }
        if (result.isEmpty()) {
            throw ImplUtil.error(400, "no groupIDs given");
        }
        return result;
    }

    /**
     * Builds a response that carries only code and message; callers add the group id, groups or
     * objects.
     */
    private static GroupResponse response(int code, String message) {
        GroupResponse response = new GroupResponse();
        response.setCode(code);
        response.setMessage(message);
        return response;
    }
}
