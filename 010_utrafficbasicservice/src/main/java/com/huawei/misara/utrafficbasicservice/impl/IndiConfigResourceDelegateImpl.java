/*
 * Stores and reads a per-user indicator selection, keyed by user id, type id and time level. Both
 * directions go to the indicator store after the same blank check.
 */
package com.huawei.misara.utrafficbasicservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.dao.IndicatorDBMgr;
import com.huawei.misara.utrafficbasicservice.delegate.IndiConfigResourceDelegate;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 报表指标配置：按用户、类型、时间粒度保存和查询选中的指标
 */
@Component
public class IndiConfigResourceDelegateImpl implements IndiConfigResourceDelegate {
    @Autowired
    private IndicatorDBMgr indicatorDBMgr;

    @Override
    public void saveIndiConfig(HttpContext context, String ngisId, String funcId, String indicators, int timeLevel)
        throws ServiceException {
        // Both ids must be non-blank; otherwise a 400 is thrown before the store is touched.
        check(ngisId, funcId);
        // A null indicator list is written as an empty string.
        indicatorDBMgr.saveIndiConfig(ngisId, funcId, timeLevel, StringUtils.defaultString(indicators));
    }

    @Override
    public String selectIndiConfig(HttpContext context, String ngisId, String funcId, int timeLevel)
        throws ServiceException {
        check(ngisId, funcId);
        // A missing row comes back as an empty string instead of null.
        return StringUtils.defaultString(indicatorDBMgr.getIndiConfig(ngisId, funcId, timeLevel));
    }

    /**
     * Whitespace-only values count as blank, so " " fails just like null.
     */
    private static void check(String user, String type) throws ServiceException {
        if (StringUtils.isAnyBlank(user, type)) {
            throw ImplUtil.error(400, "user and type are required");
        }
    }
}
