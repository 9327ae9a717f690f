/*
 * Lists the license keys that function resources need and that are granted. It collects
 * comma-separated key lists from the store, de-duplicates and sorts them, then keeps those that
 * ImplUtil.isLicensed accepts.
 */
package com.huawei.misara.utrafficbasicservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.dao.LicenseDBMgr;
import com.huawei.misara.utrafficbasicservice.delegate.LicenseWebsiteResourceDelegate;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 网站可用的License资源项：功能资源所需的License项中平台已授权的那些
 */
@Component
public class LicenseWebsiteResourceDelegateImpl implements LicenseWebsiteResourceDelegate {
    @Autowired
    private LicenseDBMgr licenseDBMgr;

    @Override
    public List<String> getResources(HttpContext context) throws ServiceException {
        // A TreeSet removes duplicates across functions and yields a sorted result, so "b,a" and
        // "a" give [a, b].
        Set<String> keys = new TreeSet<>();
        for (String licenses : licenseDBMgr.getFunctionLicenses()) {
            // Whitespace-only tokens are skipped and keys are trimmed, so "a, b" yields "a" and
            // "b".
            for (String key : StringUtils.split(licenses, ',')) {
                if (StringUtils.isNotBlank(key)) {
                    keys.add(key.trim());
                }
            }
        }
        List<String> granted = new ArrayList<>();
        for (String key : keys) {
            if (ImplUtil.isLicensed(key)) {
                granted.add(key);
            }
        }
        return granted;
    }
}
