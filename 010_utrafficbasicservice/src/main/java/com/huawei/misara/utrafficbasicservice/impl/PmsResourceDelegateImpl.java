/*
 * Maps PMS indicator ids or resource type ids to LJ entries. Each method pulls the ids out of the
 * request objects, drops nulls and duplicates, and hands the set to the indicator store.
 */
package com.huawei.misara.utrafficbasicservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.dao.IndicatorDBMgr;
import com.huawei.misara.utrafficbasicservice.delegate.PmsResourceDelegate;
import com.huawei.misara.utrafficbasicservice.model.PmsIndicatorInfo;
import com.huawei.misara.utrafficbasicservice.model.PmsLjInfo;
import com.huawei.misara.utrafficbasicservice.model.PmsResTypeInfo;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * PMS指标、资源类型到LJ指标、资源的映射查询（tbl_pms_lj_map）
 */
@Component
public class PmsResourceDelegateImpl implements PmsResourceDelegate {
    @Autowired
    private IndicatorDBMgr indicatorDBMgr;

    @Override
    public List<PmsLjInfo> queryLjIdByIndicator(HttpContext context, List<PmsIndicatorInfo> pmsIndicatorInfoList)
        throws ServiceException {
        // A null list becomes an empty set rather than an error. LinkedHashSet keeps first-seen
        // order, so ids [a, null, b, a] become {a, b}. Only nulls are removed; an empty string
        // stays in the set.
        Set<String> ids = pmsIndicatorInfoList == null ? new LinkedHashSet<>() : pmsIndicatorInfoList.stream()
            .map(PmsIndicatorInfo::getPmsIndId).filter(Objects::nonNull)
            .collect(Collectors.toCollection(LinkedHashSet::new));
        return indicatorDBMgr.ljByIndicator(ids);
    }

    @Override
    public List<PmsLjInfo> queryLjIdByResType(HttpContext context, List<PmsResTypeInfo> pmsResTypeInfoList)
        throws ServiceException {
        // Uses the same extraction as for indicators, but with the resource type id.
        Set<String> ids = pmsResTypeInfoList == null ? new LinkedHashSet<>() : pmsResTypeInfoList.stream()
            .map(PmsResTypeInfo::getPmsResTypeId).filter(Objects::nonNull)
            .collect(Collectors.toCollection(LinkedHashSet::new));
        return indicatorDBMgr.ljByResType(ids);
    }
}
