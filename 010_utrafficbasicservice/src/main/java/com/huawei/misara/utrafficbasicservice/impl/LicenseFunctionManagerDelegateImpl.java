/*
 * Reads and updates which domains belong to a solution. The boolean passed to the license store
 * splits them into selected domains and all supported ones. Every entry point first normalises the
 * solution id through requireSolution. Updates check the whole map before writing anything.
 */
package com.huawei.misara.utrafficbasicservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.dao.LicenseDBMgr;
import com.huawei.misara.utrafficbasicservice.delegate.LicenseFunctionManagerDelegate;
import com.huawei.misara.utrafficbasicservice.model.SolutionMap;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 方案（solution）支持的域及其选中状态
 */
@Component
public class LicenseFunctionManagerDelegateImpl implements LicenseFunctionManagerDelegate {
    @Autowired
    private LicenseDBMgr licenseDBMgr;

    @Override
    public List<String> getSelectDomainlist(HttpContext context, String solutionId) throws ServiceException {
        // true asks the store for the selected domains; the sibling method passes false for the
        // supported ones.
        return licenseDBMgr.getDomains(requireSolution(solutionId), true);
    }

    @Override
    public List<String> getSupportDomainlist(HttpContext context, String solutionId) throws ServiceException {
        return licenseDBMgr.getDomains(requireSolution(solutionId), false);
    }

    @Override
    public void updateDomainByMap(HttpContext context, SolutionMap map, String solutionId) throws ServiceException {
        String solution = requireSolution(solutionId);
        if (map == null || map.getDomainMap() == null || map.getDomainMap().isEmpty()) {
            throw ImplUtil.error(400, "no domains given");
        }
        // All keys are checked in a first pass, so one blank name rejects the request before any
        // domain is saved.
        for (Map.Entry<String, Boolean> entry : map.getDomainMap().entrySet()) {
            if (StringUtils.isBlank(entry.getKey())) {
                throw ImplUtil.error(400, "empty domain name");
            }
        }
        for (Map.Entry<String, Boolean> entry : map.getDomainMap().entrySet()) {
            // Keys are trimmed on save. A null flag is saved as unselected, because only
            // Boolean.TRUE maps to true.
            licenseDBMgr.saveDomain(solution, entry.getKey().trim(), Boolean.TRUE.equals(entry.getValue()));
        }
    }

    /**
     * Returns the trimmed id, so " 3 " becomes "3"; a blank or null id gives a 400.
     */
    private static String requireSolution(String solutionId) throws ServiceException {
        if (StringUtils.isBlank(solutionId)) {
            throw ImplUtil.error(400, "no solutionType given");
        }
        return solutionId.trim();
    }
}
