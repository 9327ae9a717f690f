/*
 * Serves the license records of decoupled domains: the checked domain list per app id, resource
 * specifications stored as JSON, and per-domain resource usage counters. Reads and writes go
 * through the license store, and ImplUtil.fromJson turns specifications into ResourceSpecification
 * objects. Raising usage requires the resource key to be licensed, while lowering it does not, and
 * usage never goes below zero. Numeric ids in requests go through parseId, which turns malformed
 * input into a 400.
 */
package com.huawei.misara.utrafficbasicservice.impl;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.dao.LicenseDBMgr;
import com.huawei.misara.utrafficbasicservice.delegate.MisaRaLicenseDelegate;
import com.huawei.misara.utrafficbasicservice.model.CheckedDomainsInfo;
import com.huawei.misara.utrafficbasicservice.model.ResourceSpecification;
import com.huawei.misara.utrafficbasicservice.model.Response;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 解耦域勾选信息、资源规格和License资源使用量。资源使用量的增加需要平台License授权。
 */
@Component
public class MisaRaLicenseDelegateImpl implements MisaRaLicenseDelegate {
    private static final OssLog LOGGER = OssLogFactory.getLogger(MisaRaLicenseDelegateImpl.class);

    @Autowired
    private LicenseDBMgr licenseDBMgr;

    @Override
    public String getCheckedDomainsInfo(HttpContext context, String scene) throws ServiceException {
        if (StringUtils.isEmpty(scene)) {
            throw ImplUtil.error(400, "no appId given");
        }
        // Returns an empty string when the app id has no stored domains.
        return StringUtils.defaultString(licenseDBMgr.getCheckedDomains(scene));
    }

    @Override
    public void updateCheckedDomainsInfo(HttpContext context, CheckedDomainsInfo domainInfo) throws ServiceException {
        if (domainInfo == null || StringUtils.isEmpty(domainInfo.getAppId())) {
            throw ImplUtil.error(400, "no appId given");
        }
        // A LinkedHashSet drops blank and duplicate names while keeping first-seen order, so ["b",
        // " a ", "b", ""] is saved as "b,a".
        Set<String> domains = new LinkedHashSet<>();
        // A null domain list is accepted and saves an empty string.
        if (domainInfo.getCheckedDomains() != null) {
            for (String domain : domainInfo.getCheckedDomains()) {
                if (StringUtils.isNotBlank(domain)) {
                    domains.add(domain.trim());
                }
            }
        }
        licenseDBMgr.saveCheckedDomains(domainInfo.getAppId(), String.join(",", domains));
        LOGGER.info("checked domains of {}: {}", domainInfo.getAppId(), domains);
    }

    @Override
    public Response getResourceSpecifications(HttpContext context, String scene) throws ServiceException {
        List<Integer> solutionIds = new ArrayList<>();
        // scene is a comma-separated list of numeric solution ids, so "1, 2" gives [1, 2]. A null
        // or empty scene gives an empty list, and one bad id fails the whole call with 400.
        for (String id : StringUtils.split(StringUtils.defaultString(scene), ',')) {
            solutionIds.add(parseId(id));
        }
        // The response data follows store order, with one parsed specification per stored JSON
        // string.
        Response response = new Response();
        for (String spec : licenseDBMgr.getResSpecs(solutionIds)) {
            response.getData().add(ImplUtil.fromJson(spec, ResourceSpecification.class));
        }
        response.setMessage("success");
        return response;
    }

    @Override
    public ResourceSpecification getResourceSpec(HttpContext context, String resourceId) throws ServiceException {
        String spec = licenseDBMgr.getResSpec(parseId(resourceId));
        // A null spec from the store means the id is unknown, which becomes a 404.
        if (spec == null) {
            throw ImplUtil.error(404, "resource specification " + resourceId + " not found");
        }
        return ImplUtil.fromJson(spec, ResourceSpecification.class);
    }

    @Override
    public String getResource(HttpContext context, String scene) throws ServiceException {
        if (StringUtils.isEmpty(scene)) {
            throw ImplUtil.error(400, "no resourceKey given");
        }
        // The scene parameter carries the resource key here. The answer combines its license state
        // with the usage total, e.g. {"resourceKey":"k","licensed":true,"used":5}.
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("resourceKey", scene);
        answer.put("licensed", ImplUtil.isLicensed(scene));
        answer.put("used", licenseDBMgr.getTotalUsage(scene));
        return JsonUtil.toJson(answer);
    }

    @Override
    public String setResourceInfo(HttpContext context, String domainId, String resourceId, int addValue)
        throws ServiceException {
        if (StringUtils.isEmpty(domainId) || StringUtils.isEmpty(resourceId)) {
            throw ImplUtil.error(400, "type and resourceKey are required");
        }
        // 释放资源无需License，占用资源需要平台授权该资源项
        if (addValue > 0 && !ImplUtil.isLicensed(resourceId)) {
            throw ImplUtil.error(403, "licence " + resourceId + " is not granted");
        }
        // New usage is old usage plus addValue, floored at zero: 3 with addValue -5 stores 0, not
        // -2.
        long used = Math.max(0, licenseDBMgr.getUsage(domainId, resourceId) + addValue);
        licenseDBMgr.saveUsage(domainId, resourceId, used);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("type", domainId);
        answer.put("resourceKey", resourceId);
        answer.put("used", used);
        return JsonUtil.toJson(answer);
    }

    /**
     * Trims before parsing, so " 7 " gives 7; text such as "x" becomes a 400 naming the id.
     */
    private static int parseId(String id) throws ServiceException {
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            throw ImplUtil.error(400, "bad id: " + id);
        }
    }
}
