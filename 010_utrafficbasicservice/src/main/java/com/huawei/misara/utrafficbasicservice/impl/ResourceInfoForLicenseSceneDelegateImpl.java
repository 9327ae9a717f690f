/*
 * Lists the resources a function uses within a solution. Each row from the license store supplies
 * a resource id, its license keys and an optional JSON specification. The specification's
 * indicators are flattened into one entry per indicator, each carrying the solution, specification
 * and indicator ids.
 */
package com.huawei.misara.utrafficbasicservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.dao.LicenseDBMgr;
import com.huawei.misara.utrafficbasicservice.delegate.ResourceInfoForLicenseSceneDelegate;
import com.huawei.misara.utrafficbasicservice.model.Indicator;
import com.huawei.misara.utrafficbasicservice.model.IndicatorForFunction;
import com.huawei.misara.utrafficbasicservice.model.ResourceForFunction;
import com.huawei.misara.utrafficbasicservice.model.ResourceSpecification;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 场景（方案）下功能使用的资源：资源名、所需License项和资源规格中的指标
 */
@Component
public class ResourceInfoForLicenseSceneDelegateImpl implements ResourceInfoForLicenseSceneDelegate {
    @Autowired
    private LicenseDBMgr licenseDBMgr;

    @Override
    public List<ResourceForFunction> getResourceInfo(HttpContext context, String scene, int functionId)
        throws ServiceException {
        if (StringUtils.isBlank(scene)) {
            throw ImplUtil.error(400, "no solution given");
        }
        List<ResourceForFunction> result = new ArrayList<>();
        // Each row is a map. resourceID is read as any Number, so both integer and long values
        // work, and licenses is read as a String.
        for (Map<String, Object> row : licenseDBMgr.getFunctionResources(scene, functionId)) {
            ResourceForFunction resource = new ResourceForFunction();
            resource.setResourceID(((Number) row.get("resourceID")).intValue());
            resource.setLicenses((String) row.get("licenses"));
            String spec = (String) row.get("spec");
            // Without a spec, the resource has no name and no indicators but is still returned.
            if (spec != null) {
                ResourceSpecification specification = ImplUtil.fromJson(spec, ResourceSpecification.class);
                resource.setResourceName(specification.getName());
                // Each indicator becomes one IndicatorForFunction, so a spec with two indicators
                // adds two entries that share the solution and specification ids.
                for (Indicator indicator : specification.getIndicatorSpecification()) {
                    IndicatorForFunction item = new IndicatorForFunction();
                    item.setSolutionID(specification.getSolutionID());
                    item.setResourceSpecificationID(specification.getId());
                    item.setIndicatorID(indicator.getId());
                    item.setIndicatorName(indicator.getName());
                    resource.getIndicatorSpecification().add(item);
                }
            }
            result.add(resource);
        }
        return result;
    }
}
